/*
 * Downloads the text at getUrlString() and parses it as a JSON array, running as a BaseTask.
 * Non-ASCII characters in the address are percent-encoded first. Any IO or JSON error is printed
 * and gives null, so the result handed on can be null.
 */
package com.draralia.chpl.model;

import com.weldanor.libasynctask.BaseTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

public class GetData extends BaseTask<JSONArray> {

    @Override
    public JSONArray call() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(asciiUrl(getUrlString())).openConnection();
            connection.setConnectTimeout(20000);
            StringBuilder response = new StringBuilder();
            // Reads the body as UTF-8 and rejoins its lines with "\n" before parsing.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line).append("\n");
                }
            }
            return new JSONArray(response.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Polskie litery w adresie wysyłane jako %XX (UTF-8)
    private static String asciiUrl(String url) {
        StringBuilder result = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // Negative bytes are those of 0x80 and above, i.e. parts of multi-byte UTF-8
            // characters. For example, "ł" (C5 82) becomes "%C5%82", while ASCII bytes, spaces
            // included, pass through unchanged.
            if (b < 0) {
                result.append(String.format("%%%02X", b & 0xFF));
            } else {
                result.append((char) b);
            }
        }
        return result.toString();
    }
}

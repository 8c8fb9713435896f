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
            connection = (HttpURLConnection) new URL(getUrlString()).openConnection();
            connection.setConnectTimeout(20000);
            StringBuilder response = new StringBuilder();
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
}

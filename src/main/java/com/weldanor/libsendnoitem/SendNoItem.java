/*
 * Reports an item the user could not find. call() checks connectivity, then POSTs a JSON body to
 * the URL from getUrlString(). The body holds the system, a numeric app id, the requested name,
 * its lower-cased type, the send time and an optional email. The outcome is stored in reslutToken
 * instead of being returned. setDataAfterLoading then reads reslutToken, so it only reflects a
 * request if call() ran first: on success it shows a confirmation dialog and leaves the screen,
 * otherwise it shows a toast. Failures are also logged through SentryUtils with the same fields.
 */
package com.weldanor.libsendnoitem;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.weldanor.libasynctask.BaseTask;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.api.ApiTokenValues;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class SendNoItem extends BaseTask<String> {
    private static final String RESULT_TAG = "SEND_NO_ITEM";
    private static final String URL_TAG = "SEND_NO_ITEM_URL";
    private static final String JSON_TAG = "SEND_NO_ITEM_JSON_RESP";
    private static final String RESP_TAG = "SEND_NO_ITEM_RESP";
    private static final String SYSTEM_KIND_FIELD = "system_kind";
    private static final String APP_KIND_FIELD = "app_kind";
    private static final String REQUEST_FIELD = "request";
    private static final String REQUEST_TYPE_FIELD = "request_type";
    private static final String SEND_DATE_FIELD = "send_date";
    private static final String EMAIL_FIELD = "email";

    /**
     * Null until call() sets it; a null token falls through to the error toast in
     * setDataAfterLoading.
     */
    private ApiTokenValues reslutToken = null;
    private final Context context;
    private final String noName;
    private final NoItemTypes type;
    /**
     * Must be non-null; an empty string means no email field is sent or logged.
     */
    private final String email;
    /**
     * Set while the body is built. It stays null if the failure happens earlier, for example on a
     * malformed URL, and is then logged as null.
     */
    private String time;

    public SendNoItem(final Context context, final String noName, final NoItemTypes type, final String email) {
        this.context = context;
        this.noName = noName;
        this.type = type;
        this.email = email;
    }

    @Override
    public String call() {
        // Without a network no request is attempted, and the task reports NO_INTERNET_CONNECTION.
        if (!Utils.isNetworkAvailable(context)) {
            reslutToken = ApiTokenValues.NO_INTERNET_CONNECTION;
            return null;
        }

        String urlString = getUrlString();

        Log.d(URL_TAG, urlString);

        HttpURLConnection connection = null;
        try {
            final URL urlObj = new URL(urlString);

            // Both branches yield an HttpURLConnection, so everything below works with either
            // scheme.
            if (urlString.startsWith("https://")) {
                connection = (HttpsURLConnection) urlObj.openConnection();
            } else {
                connection = (HttpURLConnection) urlObj.openConnection();
            }

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestMethod("POST");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(SYSTEM_KIND_FIELD, "Android");
            jsonObject.put(APP_KIND_FIELD, appIdToSend());
            jsonObject.put(REQUEST_FIELD, noName);
            // The enum name is lower-cased; for example, NORM_OR_SCALE becomes norm_or_scale.
            jsonObject.put(REQUEST_TYPE_FIELD, type.name().toLowerCase());
            // The timestamp is formatted when the body is built, and logSentryError reuses the
            // same value.
            time = Utils.STANDARD_DATE_FORMAT_WITHOUT_SECS.format(System.currentTimeMillis());
            jsonObject.put(SEND_DATE_FIELD, time);
            if (!email.isEmpty()) {
                jsonObject.put(EMAIL_FIELD, email);
            }

            final DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            final BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(dataOutputStream, StandardCharsets.UTF_8));
            bufferedWriter.write(jsonObject.toString());
            bufferedWriter.flush();

            final StringBuilder sb = new StringBuilder();
            final int HttpResult = connection.getResponseCode();
            // Only 200 counts as success, and only after the body parses as a JSONObject. A
            // non-JSON body throws and ends in UNKNOWN_ERROR_TOKEN, because the token is assigned
            // after parsing.
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                final BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                br.close();

                final JSONObject response = new JSONObject(sb.toString());
                reslutToken = ApiTokenValues.SUCCESS_TOKEN;
                Log.d(JSON_TAG, response.toString());
            } else if (HttpResult == HttpURLConnection.HTTP_UNAUTHORIZED) {
                reslutToken = ApiTokenValues.UNAUTHORIZED_TOKEN;
            } else if (HttpResult == HttpURLConnection.HTTP_BAD_GATEWAY || HttpResult == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                reslutToken = ApiTokenValues.SERVER_ERROR_TOKEN;
            } else if (HttpResult == HttpURLConnection.HTTP_BAD_REQUEST || HttpResult == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                reslutToken = ApiTokenValues.SERVER_ERROR_TOKEN;
            } else if (HttpResult == HttpURLConnection.HTTP_FORBIDDEN) {
                reslutToken = ApiTokenValues.SERVER_ERROR_TOKEN;
            } else if (HttpResult == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                reslutToken = ApiTokenValues.SERVER_ERROR_TOKEN;
            } else if (HttpResult == HttpURLConnection.HTTP_UNAVAILABLE) {
                reslutToken = ApiTokenValues.SERVER_ERROR_TOKEN;
            } else {
                reslutToken = ApiTokenValues.UNKNOWN_ERROR_TOKEN;
            }

            dataOutputStream.close();

            // Logs the status code and message after the token is decided; the token does not
            // depend on this line.
            Log.d(RESP_TAG, String.format("%d: %s", connection.getResponseCode(), connection.getResponseMessage()));
        } catch (UnknownHostException e) {
            e.printStackTrace();
            reslutToken = ApiTokenValues.NO_INTERNET_CONNECTION;
            logSentryError(urlString, e);
        } catch (IOException e) {
            e.printStackTrace();
            reslutToken = ApiTokenValues.SERVER_ERROR_TOKEN;
            logSentryError(urlString, e);
        } catch (Exception e) {
            e.printStackTrace();
            reslutToken = ApiTokenValues.UNKNOWN_ERROR_TOKEN;
            logSentryError(urlString, e);
        } finally {
            // Disconnect runs on every path once a connection object exists.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    /**
     * Mirrors the request fields as strings, plus the URL, so the error report shows what was
     * being sent.
     */
    private void logSentryError(final String urlString, final Exception e) {
        HashMap<String, String> data = new HashMap<>();
        data.put("url", urlString);
        data.put(SYSTEM_KIND_FIELD, "Android");
        data.put(APP_KIND_FIELD, String.valueOf(appIdToSend()));
        data.put(REQUEST_FIELD, noName);
        data.put(REQUEST_TYPE_FIELD, type.name().toLowerCase());
        data.put(SEND_DATE_FIELD, time);
        if (!email.isEmpty()) {
            data.put(EMAIL_FIELD, email);
        }

        SentryUtils.logSentryHttpError(context, e,
                "Błąd wysyłania danych",
                "Błąd wysyłania informacji o brakującym elemencie",
                data);
    }

    /**
     * Maps the running application to the integer sent as app_kind; applications not listed, for
     * example ICD9, LEP or PES, get 0.
     */
    private int appIdToSend() {
        UpdateUtils.Application application = UpdateUtils.Application.fromContext(context);

        switch (application) {
            case DRUG_BASE_POLPHARMA:
                return 4;
            case INTERACT:
                return 5;
            case MED_CALC:
                return 6;
            case ICD10:
                return 7;
            case CHPL:
                return 8;
            case WEZ_DAWKE:
                return 9;
            case SENIOR:
                return 10;
            case DRUG_BASE_DRARALIA:
                return 11;
            case CENY_LEKOW:
                return 12;
            case DRUG_BASE_LEAFLETS:
                return 13;
            case STANDARD_AND_SCALES:
                return 16;
            case CIAZA_PLUS:
                return 22;
            default:
                return 0;
        }
    }

    @Override
    public void setDataAfterLoading(final String str) {
        if (reslutToken == ApiTokenValues.SUCCESS_TOKEN) {
            FragmentDialogUtil.showOneAnswerInfoDialogWithTitle(context,
                    context.getString(com.weldanor.utils.R.string.sendem),
                    context.getString(com.weldanor.utils.R.string.dataWasSended), null, Gravity.CENTER);

            if (UpdateUtils.Application.fromContext(context) == UpdateUtils.Application.ICD10) {
                ((Activity) context).finish();
            } else {
                ((NavigateActivity) context).backToLevel(NavigationLevel.FIRST);
            }
        } else {
            if (str !=null) {
                Log.d(RESULT_TAG, str);
            }
            Toast.makeText(context, context.getString(com.weldanor.utils.R.string.unexpectedError), Toast.LENGTH_SHORT).show();
        }
    }
}

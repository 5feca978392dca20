package com.postmark.java;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Replacement for the mail API's client, whose served build cannot send under the host here.
 * It POSTs a message as JSON, with the server token in its header, to the address set in the
 * system property "postmark.url" (on this machine by default, where the stand-in
 * MailApiStandIn listens).
 */
public class PostmarkClient {

    public static final String URL_PROPERTY = "postmark.url";
    public static final String TOKEN_HEADER = "X-Postmark-Server-Token";

    private final String serverToken;

    public PostmarkClient(String serverToken) {
        this.serverToken = serverToken;
    }

    public void sendMessage(PostmarkMessage message) throws PostmarkException {
        try {
            // Unlike the Postmark client, which sends to Postmark's own API, this posts to
            // "postmark.url" or localhost:8025.
            URL url = new URL(System.getProperty(URL_PROPERTY, "http://localhost:8025/email"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty(TOKEN_HEADER, serverToken);
            OutputStream out = connection.getOutputStream();
            out.write(message.toJson().getBytes("UTF-8"));
            out.close();

            int status = connection.getResponseCode();
            String answer = readAll(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status != HttpURLConnection.HTTP_OK) {
                throw new PostmarkException(status + " " + new JSONObject(answer).optString("Message"));
            }
        } catch (IOException | JSONException e) {
            throw new PostmarkException(e.toString());
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}

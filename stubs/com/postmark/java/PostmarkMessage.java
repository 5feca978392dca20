package com.postmark.java;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Replacement for the mail API client's message (see PostmarkClient): one mail, written as JSON
 * in the mail API's fields. Empty fields are left out.
 */
public class PostmarkMessage {

    private final JSONObject json = new JSONObject();

    public PostmarkMessage(String from, String to, String replyTo, String cc, String subject,
                           String body, boolean isHTML, String tag, List<NameValuePair> headers) {
        try {
            json.put("From", from).put("To", to).put("ReplyTo", replyTo).put("Cc", cc)
                    .put("Subject", subject).put(isHTML ? "HtmlBody" : "TextBody", body).put("Tag", tag);
            if (headers != null) {
                JSONArray headerArray = new JSONArray();
                for (NameValuePair header : headers) {
                    headerArray.put(new JSONObject().put("Name", header.name).put("Value", header.value));
                }
                json.put("Headers", headerArray);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    String toJson() {
        return json.toString();
    }
}

package com.postmark.java;

/**
 * Replacement for the mail API client's error (see PostmarkClient): a refused request or a failed
 * connection, with its reason.
 */
public class PostmarkException extends Exception {

    public PostmarkException(String message) {
        super(message);
    }
}

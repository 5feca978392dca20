package com.postmark.java;

/**
 * Replacement for the mail API client's header pair (see PostmarkClient): one mail header.
 */
public class NameValuePair {

    final String name;
    final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

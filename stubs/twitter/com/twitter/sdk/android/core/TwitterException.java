// Stand-in for the Twitter client library for Android, which no registry here serves (see README).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}

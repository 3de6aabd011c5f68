// Stand-in for the Twitter client library for Android, which no registry here serves (see README).
package com.twitter.sdk.android.core.models;

/**
 * Only what TweetView shows: the author's name and the text.
 */
public class Tweet {
    public final String authorName;
    public final String text;

    public Tweet(String authorName, String text) {
        this.authorName = authorName;
        this.text = text;
    }
}

// Stand-in for the Twitter client library for Android, which no registry here serves (see README).
package com.twitter.sdk.android.core.models;

import java.util.List;

public class Search {
    public final List<Tweet> tweets;

    public Search(List<Tweet> tweets) {
        this.tweets = tweets;
    }
}

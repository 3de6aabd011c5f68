// Stand-in for the Twitter client library for Android, which no registry here serves (see README).
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

/**
 * A plain text view: the author's name over the tweet's text.
 */
public class TweetView extends TextView {
    public TweetView(Context context, Tweet tweet) {
        super(context);
        setPadding(16, 16, 16, 16);
        setText(tweet.authorName + "\n" + tweet.text);
    }
}

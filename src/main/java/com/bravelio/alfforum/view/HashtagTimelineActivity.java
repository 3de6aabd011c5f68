/*
 * Builds its layout in code, a vertical LinearLayout inside a ScrollView. It then runs one
 * asynchronous Twitter search for the hashtag from the intent and adds a TweetView for each result
 * when the search returns. The same hashtag string serves as both the window title and the search
 * query.
 */
package com.bravelio.alfforum.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetView;

/**
 * Lists the tweets found for the hashtag passed as "hashtag", as many as the search returns.
 */
public class HashtagTimelineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null if the extra is absent; the value goes unchanged to setTitle and to the search.
        String hashtag = getIntent().getStringExtra("hashtag");
        setTitle(hashtag);

        final LinearLayout tweetLayout = new LinearLayout(this);
        tweetLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(tweetLayout);
        setContentView(scrollView);

        // Asks for up to 100 results. No further pages are requested, so tweets beyond the first
        // response are never shown.
        TwitterCore.getInstance().getApiClient().getSearchService()
                .tweets(hashtag, null, null, null, null, 100, null, null, null, true)
                .enqueue(new Callback<Search>() {
                    @Override
                    public void success(Result<Search> result) {
                        // Views are added in the order the search returns the tweets.
                        for (Tweet tweet : result.data.tweets) {
                            tweetLayout.addView(new TweetView(HashtagTimelineActivity.this, tweet));
                        }
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        // On failure the layout stays empty and a toast is the only report.
                        Toast.makeText(HashtagTimelineActivity.this, "Unable to load Tweets", Toast.LENGTH_LONG).show();
                    }
                });
    }
}

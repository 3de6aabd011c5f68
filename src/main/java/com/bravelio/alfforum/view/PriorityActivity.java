/*
 * Shows one priority item, looked up by the "priority_hashtag" extra, with its hashtag, details
 * and image, followed by up to five tweets found by a Twitter search for that hashtag. The search
 * runs asynchronously. On success the tweets are inserted at the top of the tweet layout and the
 * loading view is removed. On failure only the loading view is removed and a toast is shown. Both
 * buttons open HashtagTimelineActivity, but only once tweetList is non-empty, which needs a
 * successful search that returned tweets.
 */
package com.bravelio.alfforum.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelio.alfforum.R;
import com.bravelio.alfforum.controller.PriorityProvider;
import com.bravelio.alfforum.model.PriorityItem;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.SearchService;
import com.twitter.sdk.android.tweetui.TweetView;

import java.util.List;

import retrofit2.Call;

public class PriorityActivity extends AppCompatActivity {
    /**
     * Extra read in onCreate and passed on unchanged to the timeline screen.
     */
    private String mPriorityHashtag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_priority);

        mPriorityHashtag = getIntent().getStringExtra("priority_hashtag");
        final PriorityItem priority = PriorityProvider.getInstance().findPriority(mPriorityHashtag);
        // With no matching priority, nothing is filled in and no search is made.
        if (priority != null) {
            setTitle(priority.hashtag);

            TextView detailsText = (TextView) findViewById(R.id.priority_text_view);
            detailsText.setText(priority.details);

            // priority.image is used as a drawable resource id.
            Drawable image = ResourcesCompat.getDrawable(getResources(), priority.image, null);
            ImageView imageView = (ImageView) findViewById(R.id.priorty_item_image_view);
            imageView.setImageDrawable(image);

            Button hashtagButton = (Button) findViewById(R.id.hashtag_title_button);
            hashtagButton.setText(priority.hashtag);
            hashtagButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // tweetList stays null until the search succeeds, so taps before then, after a
                    // failure, or with zero results do nothing.
                    if (tweetList != null && tweetList.size() > 0) {
                        Intent timelineIntent = new Intent(view.getContext(), HashtagTimelineActivity.class);
                        timelineIntent.putExtra("hashtag", mPriorityHashtag);
                        startActivity(timelineIntent);
                    }
                }
            });


            final Button moreButton = (Button) findViewById(R.id.view_more_button);
            // For a hashtag such as "#x" this reads "View all #x Tweets >".
            moreButton.setText("View all ".concat(priority.hashtag).concat(" Tweets >"));
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tweetList != null && tweetList.size() > 0) {
                        Intent timelineIntent = new Intent(view.getContext(), HashtagTimelineActivity.class);
                        timelineIntent.putExtra("hashtag", mPriorityHashtag);
                        startActivity(timelineIntent);
                    }
                }
            });

// Fetch some Tweets
            TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient();
            SearchService searchService = twitterApiClient.getSearchService();
            // Searches for the hashtag text with a result count of 5. The other optional search
            // parameters are left null, and the last argument is true.
            Call<Search> call = searchService.tweets(priority.hashtag, null, null, null, null, 5, null, null, null, true);
            call.enqueue(new Callback<Search>() {
                @Override
                public void success(Result<Search> result) {
                    LinearLayout ll = (LinearLayout)findViewById(R.id.tweet_vertical_layout);
                    LinearLayout loading = (LinearLayout)findViewById(R.id.loading_layout);
                    ll.removeView(loading);
                    tweetList = result.data.tweets;
                    // index counts the tweets inserted so far, so they go in result order at
                    // positions 0, 1, 2 and so on. With three tweets, they fill positions 0 to 2
                    // and the layout's existing children, such as the more button, follow them.
                    int index = 0;
                    for (Tweet tweet: tweetList) {
                        TweetView tv = new TweetView(PriorityActivity.this, tweet);
                        ll.addView(tv, index);
                        index+=1;
                    }
                    // With no results, the more button is removed and a centred "No Tweets Found"
                    // label is appended. The label is 100 pixels high with a 20 pixel top margin.
                    if (tweetList.size() < 1) {
                        ll.removeView(moreButton);
                        TextView noTweets = new TextView(PriorityActivity.this);
                        noTweets.setText("No Tweets Found");
                        noTweets.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
                        params.setMargins(0, 20, 0, 0);
                        noTweets.setLayoutParams(params);
                        ll.addView(noTweets);
                    }
                }

                @Override
                public void failure(TwitterException exception) {
                    LinearLayout ll = (LinearLayout)findViewById(R.id.tweet_vertical_layout);
                    ll.removeView(findViewById(R.id.loading_layout));
                    Toast.makeText(PriorityActivity.this, "Unable to load Tweets", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Set by the search callback and read by both button listeners.
     */
    List<Tweet> tweetList;
}

// Stand-in for the Twitter client library for Android, which no registry here serves (see README).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.mock.Calls;

/**
 * Searches tweets.json beside this class, newest first, instead of the search server. Only query
 * and count are used.
 */
public class SearchService {

    public Call<Search> tweets(String query, String geocode, String lang, String locale, String resultType,
                               Integer count, String until, Long sinceId, Long maxId, Boolean includeEntities) {
        List<Tweet> found = new ArrayList<>();
        try (InputStream input = SearchService.class.getResourceAsStream("tweets.json")) {
            JSONArray all = new JSONArray(new Scanner(input, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < all.length() && found.size() < count; i++) {
                JSONObject tweet = all.getJSONObject(i);
                if (tweet.getString("text").toLowerCase().contains(query.toLowerCase())) {
                    found.add(new Tweet(tweet.getString("name"), tweet.getString("text")));
                }
            }
        } catch (Exception e) {
            return Calls.failure(e);
        }
        return Calls.response(new Search(found));
    }
}

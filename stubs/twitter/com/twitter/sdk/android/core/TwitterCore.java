// Stand-in for the Twitter client library for Android, which no registry here serves (see README).
package com.twitter.sdk.android.core;

/**
 * Entry point to the API client. No sign-in or keys.
 */
public class TwitterCore {

    private static TwitterCore ourInstance = new TwitterCore();

    private TwitterApiClient apiClient = new TwitterApiClient();

    public static TwitterCore getInstance() {
        return ourInstance;
    }

    public TwitterApiClient getApiClient() {
        return apiClient;
    }
}

// Stand-in for the Twitter client library for Android, which no registry here serves (see README).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.SearchService;

public class TwitterApiClient {

    private SearchService searchService = new SearchService();

    public SearchService getSearchService() {
        return searchService;
    }
}

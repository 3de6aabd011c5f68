// Stand-in for the Twitter client library for Android, which no registry here serves (see README).
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Turns retrofit's callbacks into success with the response body, or failure.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        success(new Result<>(response.body()));
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException(t.toString()));
    }
}

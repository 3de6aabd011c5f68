// Stand-in for the Twitter client library for Android, which no registry here serves (see README).
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}

/*
 * Retrofit call that downloads from a URL given at call time, streaming the body instead of
 * buffering it.
 */
package com.torritor.sy.sdk.core.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * @description app api
 */
public interface AppApi {

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}

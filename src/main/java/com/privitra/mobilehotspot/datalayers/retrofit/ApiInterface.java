/*
 * Retrofit service with one GET call that fetches ad data for the given appKey query value.
 */
package com.privitra.mobilehotspot.datalayers.retrofit;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.common.module.model.AdDataResponse;

import retrofit2.Call;

public interface ApiInterface {

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);

}

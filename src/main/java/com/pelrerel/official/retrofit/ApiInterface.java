package com.pelrerel.official.retrofit;

import com.pelrerel.official.model.adsget;
import com.pelrerel.official.model.liveget;
import com.pelrerel.official.model.sectioncategorymodel;
import com.pelrerel.official.model.videoget;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Backend calls. Each takes the endpoint path (decoded from AppData) as url, relative to
 * RetrofitClient's base URL. Calls with parameters post them as form fields.
 */
public interface ApiInterface {

    // a page of videos
    @FormUrlEncoded
    @POST
    Call<videoget> Parameter(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<videoget> GetArray(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<videoget> loadVideos(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<videoget> getVideoData(@Url String url, @FieldMap Map<String, String> params);

    // report, user edit and download count: only the status of the reply is read
    @FormUrlEncoded
    @POST
    Call<Void> Submit(@Url String url, @FieldMap Map<String, String> params);

    // a page of live rooms
    @FormUrlEncoded
    @POST
    Call<liveget> VideoListLive(@Url String url, @FieldMap Map<String, String> params);

    // a category list
    @GET
    Call<List<sectioncategorymodel>> Categorynew(@Url String url);

    // the house ad
    @GET
    Call<adsget> Myads(@Url String url);

    @GET
    Call<adsget> NativeMyads(@Url String url);
}

package com.brirario.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Rating calls. Every answer is the server's {"code", "msg", "data"} text.
 */
public interface RateService {

    @GET("rate/queryTagCloudByNumber")
    Observable<String> queryTagCloudByNumber(@Query("phoneNumber") String phoneNumber);

    @GET("rate/queryPopCommentsByNumber")
    Observable<String> queryPopCommentsByNumber(@Query("phoneNumber") String phoneNumber);

    @GET("rate/queryRateTagsByNumber")
    Observable<String> queryRateTagsByNumber(@Query("phoneNumber") String phoneNumber);

    @FormUrlEncoded
    @POST("rate/submitRateContent")
    Observable<String> submitRateContent(@Field("userId") String userId, @Field("phoneNumber") String phoneNumber,
                                         @Field("phoneName") String phoneName, @Field("rating") float rating,
                                         @Field("tags") String tags, @Field("comment") String comment,
                                         @Field("anonymous") boolean anonymous);

    @GET("rate/queryRateDetail")
    Observable<String> queryRateDetail(@Query("userId") String userId, @Query("rateDataId") String rateDataId);

    @GET("rate/queryReminds")
    Observable<String> queryReminds(@Query("userId") String userId, @Query("days") long days);

    /**
     * The page of the flow of the given type whose ratings are older than beforeMs, newest first.
     */
    @GET("rate/queryFlow")
    Observable<String> queryFlow(@Query("userId") String userId, @Query("type") String type, @Query("beforeMs") long beforeMs);

    @GET("rate/queryComments")
    Observable<String> queryComments(@Query("userId") String userId, @Query("rateDataId") String rateDataId);

    @FormUrlEncoded
    @POST("rate/sendComment")
    Observable<String> sendComment(@Field("userId") String userId, @Field("rateDataId") String rateDataId, @Field("content") String content);

    @FormUrlEncoded
    @POST("rate/likeRate")
    Observable<String> likeRate(@Field("userId") String userId, @Field("rateDataId") String rateDataId);

    @FormUrlEncoded
    @POST("rate/unlikeRate")
    Observable<String> unlikeRate(@Field("userId") String userId, @Field("rateDataId") String rateDataId);
}

package com.brirario.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Account calls. Every answer is the server's {"code", "msg", "data"} text, read by
 * JsonResultSubscriber or StringResultSubscriber.
 */
public interface AccountService {

    @FormUrlEncoded
    @POST("account/requestVerifyCode")
    Observable<String> requestVerifyCode(@Field("phoneNumber") String phoneNumber);

    @FormUrlEncoded
    @POST("account/loginByVerifyCode")
    Observable<String> loginByVerifyCode(@Field("phoneNumber") String phoneNumber, @Field("verifyCode") String verifyCode);

    @GET("account/queryUserInfoByNumber")
    Observable<String> queryUserInfoByNumber(@Query("phoneNumber") String phoneNumber);

    /**
     * contacts is a JSON array of {"phoneNumber", "phoneName"}.
     */
    @FormUrlEncoded
    @POST("account/uploadContacts")
    Observable<String> uploadContacts(@Field("userId") String userId, @Field("contacts") String contacts);
}

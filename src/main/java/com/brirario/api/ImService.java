package com.brirario.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Chat calls. The answer is the server's {"code", "msg", "data"} text.
 */
public interface ImService {

    @FormUrlEncoded
    @POST("im/sendAnonyMsg")
    Observable<String> sendAnonyMsg(@Field("userId") String userId, @Field("phoneNumber") String phoneNumber, @Field("msg") String msg);
}

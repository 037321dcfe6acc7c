package com.brirario.api;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Reads the server's {"code", "msg", "data"} answer: code 0 gives onSuccess with data as text
 * ("" when absent), any other code, a network error or an unreadable answer gives onFailure.
 */
public abstract class StringResultSubscriber<T> extends Subscriber<String> {

    public abstract void onSuccess(String data);

    public abstract void onFailure(int errCode, String errMsg);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(-1, String.valueOf(e.getMessage()));
        onCompleted();
    }

    @Override
    public void onNext(String body) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            onFailure(-1, e.getMessage());
            return;
        }
        int code = json.optInt("code", -1);
        if (code == 0) {
            onSuccess(json.isNull("data") ? "" : json.opt("data").toString());
        } else {
            onFailure(code, json.optString("msg"));
        }
    }
}

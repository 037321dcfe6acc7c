package com.brirario.api;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Reads the server's {"code", "msg", "data"} answer: code 0 gives onSuccess with data as an
 * object (empty when absent), any other code, a network error or an unreadable answer gives
 * onFailure.
 */
public abstract class JsonResultSubscriber<T> extends Subscriber<String> {

    public abstract void onSuccess(JSONObject data) throws JSONException;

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
        try {
            JSONObject json = new JSONObject(body);
            int code = json.optInt("code", -1);
            if (code == 0) {
                JSONObject data = json.optJSONObject("data");
                onSuccess(data != null ? data : new JSONObject());
            } else {
                onFailure(code, json.optString("msg"));
            }
        } catch (JSONException e) {
            onFailure(-1, e.getMessage());
        }
    }
}

package com.brirario;

import com.brirario.api.ApiClient;
import com.brirario.api.JsonResultSubscriber;
import com.brirario.api.StringResultSubscriber;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The server's answers as the app's subscribers read them, and the server's rules behind the
 * scores and tag clouds the screens show.
 */
public class ApiTest extends AppTestBase {

    /**
     * What a subscriber was told, in order.
     */
    static List<String> calls(Observable<String> call, boolean json) {
        final List<String> calls = new ArrayList<>();
        if (json) {
            call.subscribe(new JsonResultSubscriber<Void>() {
                @Override
                public void onSuccess(JSONObject data) {
                    calls.add("success " + data.optString("userId").isEmpty());
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    calls.add("failure " + errCode);
                }

                @Override
                public void onCompleted() {
                    calls.add("completed");
                }
            });
        } else {
            call.subscribe(new StringResultSubscriber<Void>() {
                @Override
                public void onSuccess(String data) {
                    calls.add("success " + data);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    calls.add("failure " + errCode);
                }

                @Override
                public void onCompleted() {
                    calls.add("completed");
                }
            });
        }
        return calls;
    }

    @Test
    public void subscribersTellSuccessErrorCodeAndNetworkFailure() {
        String phone = "13800138000";
        assertEquals("[success , completed]", calls(ApiClient.getAccountService().requestVerifyCode(phone), false).toString());
        assertEquals("[failure 401, completed]", calls(ApiClient.getAccountService().loginByVerifyCode(phone, "000000x"), true).toString());
        assertEquals("[success false, completed]", calls(ApiClient.getAccountService().loginByVerifyCode(phone, server.lastCode(phone)), true).toString());
        assertEquals("[failure 400, completed]", calls(ApiClient.getRateService().queryTagCloudByNumber(""), false).toString());

        server.stop();
        assertEquals("[failure -1, completed]", calls(ApiClient.getAccountService().requestVerifyCode(phone), false).toString());
        assertEquals("[failure -1, completed]", calls(ApiClient.getAccountService().queryUserInfoByNumber(phone), true).toString());
    }

    @Test
    public void ratingsMoveScoresAndCountTags() throws Exception {
        String userId = login("13900139000").getString("userId");
        String ratee = "13700137000";
        JSONObject before = data(ApiClient.getAccountService().queryUserInfoByNumber(ratee));
        assertEquals(3.0, before.getDouble("rateScore"), 1e-9);
        assertEquals(0, before.getLong("rateCount"));

        JSONObject first = data(ApiClient.getRateService().submitRateContent(userId, ratee, "Ann", 5f, "Kind\u0001Calm\u0001", "", true));
        assertEquals(60.0, first.getDouble("beforeRateDetailScore"), 1e-9);
        assertEquals(80.0, first.getDouble("afterRateDetailScore"), 1e-9);
        JSONObject second = data(ApiClient.getRateService().submitRateContent(userId, ratee, "Ann", 2f, "Kind\u0001", "late", false));
        assertEquals(80.0, second.getDouble("beforeRateDetailScore"), 1e-9);
        assertEquals(20.0 * (5 + 2 + 3) / 3, second.getDouble("afterRateDetailScore"), 1e-9);

        JSONObject after = data(ApiClient.getAccountService().queryUserInfoByNumber(ratee));
        assertEquals((5 + 2 + 3) / 3.0, after.getDouble("rateScore"), 1e-9);
        assertEquals(2, after.getLong("rateCount"));

        JSONArray cloud = new JSONArray(new JSONObject(ApiClient.getRateService().queryTagCloudByNumber(ratee).toBlocking().single()).getString("data"));
        assertEquals("Kind", cloud.getJSONObject(0).getString("tag"));
        assertEquals(2, cloud.getJSONObject(0).getLong("count"));
        assertEquals("Calm", cloud.getJSONObject(1).getString("tag"));
        assertEquals(1, cloud.getJSONObject(1).getLong("count"));

        // A rating with neither tags nor comment is refused and moves nothing.
        assertTrue(calls(ApiClient.getRateService().submitRateContent(userId, ratee, "Ann", 4f, "", "", true), true).get(0).startsWith("failure"));
        assertEquals(2, data(ApiClient.getAccountService().queryUserInfoByNumber(ratee)).getLong("rateCount"));
    }

    static JSONObject data(Observable<String> call) throws Exception {
        return new JSONObject(call.toBlocking().single()).getJSONObject("data");
    }
}

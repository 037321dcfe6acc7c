package com.brirario;

import android.os.Looper;

import com.brirario.api.ApiClient;
import com.brirario.manager.PreferenceUtil;
import com.brirario.server.StandInServer;
import com.brirario.util.UserStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server on 127.0.0.1, to which the app's services point.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServer() {
        server = new StandInServer(0);
        server.start();
        System.setProperty("brirario.server", server.getBaseUrl());
        ApiClient.init();
    }

    @After
    public void stopServer() {
        // Runs what clicks left queued, such as the click debouncer's reset, before the next test.
        idleMain();
        server.stop();
    }

    /**
     * Runs the main thread, moving its clock on, until the condition holds or 10 s have passed.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Logs the number in as LoginActivity does, with the code the server sent, and returns the user.
     */
    protected JSONObject login(String phoneNumber) throws Exception {
        ApiClient.getAccountService().requestVerifyCode(phoneNumber).toBlocking().single();
        String answer = ApiClient.getAccountService().loginByVerifyCode(phoneNumber, server.lastCode(phoneNumber)).toBlocking().single();
        JSONObject user = new JSONObject(answer).getJSONObject("data");
        UserStore.saveUser(user.toString());
        PreferenceUtil.putString("pre_im_token", user.optString("imToken"));
        PreferenceUtil.putBoolean("pre_has_login", true);
        return user;
    }

    protected static void idleMain() {
        ShadowLooper.idleMainLooper();
    }
}

package com.brirario;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.brirario.api.ApiClient;
import com.brirario.manager.PreferenceUtil;
import com.brirario.server.StandInServer;
import com.brirario.util.UserStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /**
     * The phone's contacts: content://com.brirario.test.contacts/NUMBER/NAME is a picked contact,
     * and the phone book (ContactsContract's authority) holds two mobile numbers, written as people
     * write them, and a landline.
     */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
            if (ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
                cursor.addRow(new Object[]{"+86 138-0013-8001", "Ann"});
                cursor.addRow(new Object[]{"139 0013 9002", "Bob"});
                cursor.addRow(new Object[]{"010 6552 9988", "Office"});
            } else {
                cursor.addRow(new Object[]{uri.getPathSegments().get(0), uri.getPathSegments().get(1)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The Uri a contacts picker answers with for the contact NUMBER, NAME.
     */
    protected static Uri contact(String number, String name) {
        return Uri.parse("content://com.brirario.test.contacts").buildUpon().appendPath(number).appendPath(name).build();
    }

    @Before
    public void startServer() {
        server = new StandInServer(0);
        server.start();
        Robolectric.setupContentProvider(PhoneContacts.class, "com.brirario.test.contacts");
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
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

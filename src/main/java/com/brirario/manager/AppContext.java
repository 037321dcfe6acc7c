package com.brirario.manager;

import android.app.Application;
import android.content.ContentResolver;

import com.brirario.api.ApiClient;

/**
 * The app's context for code that has none at hand, set up by the application when it starts.
 */
public class AppContext {

    static Application instance;

    /**
     * The application: it sets up the server's services and the database before any screen.
     */
    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            instance = this;
            ApiClient.init();
            DbManager.init(this);
        }
    }

    public static Application getInstance() {
        return instance;
    }

    public static String getString(int resId) {
        return instance.getString(resId);
    }

    public static ContentResolver getContentResolver() {
        return instance.getContentResolver();
    }
}

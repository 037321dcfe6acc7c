// Stand-in for the Rong Cloud IM kit, which is not served here: RongIMClient, of which only the
// connect callback is used.
package io.rong.imlib;

public class RongIMClient {

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);
    }
}

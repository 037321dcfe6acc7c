// Stand-in for the Rong Cloud IM kit, which is not served here: the user shown in conversations.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    String userId;
    String name;
    Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }
}

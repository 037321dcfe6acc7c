// Stand-in for the Rong Cloud IM kit, which is not served here: hears the unread message count.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}

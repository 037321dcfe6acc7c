package io.rong.imkit.manager;

// SKELETON: to be written (issue 10).
public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}

package com.brirario.rxbus;

/**
 * An app-wide event, told apart by its code: 101 chat unread, 102 rate tab, 103 reminds, 104 rate
 * done, 105 new version, 106 and 107 contact sync start and end.
 */
public class RxEvent {

    int code;

    public RxEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "RxEvent{" +
                "code=" + code +
                '}';
    }
}

package com.brirario.manager;

// SKELETON: to be written (issue 10).
public class RongImManager {

    static final RongImManager instance = new RongImManager();

    public static RongImManager getInstance() {
        return instance;
    }

    public void setCurrentUserInfo() {
    }

    public void connect() {
    }
}

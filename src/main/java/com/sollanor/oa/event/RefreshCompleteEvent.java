package com.sollanor.oa.event;

/**
 * 通讯录更新结束的消息: state 1 or more means new data was loaded, -1 that the load failed.
 */
public class RefreshCompleteEvent {
    private int state;

    public RefreshCompleteEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}

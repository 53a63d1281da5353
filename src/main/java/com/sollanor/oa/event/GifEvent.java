/*
 * Carries one int duration value, 2000 when built without an argument, which the setter can change
 * afterwards.
 */
package com.sollanor.oa.event;

/**
 * 闪屏时间操作
 */
public class GifEvent {

    private int showSecond = 2000;

    public GifEvent(){
        this.showSecond = 2000;
    }
    public GifEvent(int showSecond){
        this.showSecond = showSecond;
    }
    public int getShowSecond() {
        return showSecond;
    }

    public void setShowSecond(int showSecond) {
        this.showSecond = showSecond;
    }
}

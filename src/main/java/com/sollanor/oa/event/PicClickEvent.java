/*
 * Immutable event holding the clicked picture's position, set once in the constructor.
 */
package com.sollanor.oa.event;

/**
 * 点击的图片位置
 */
public class PicClickEvent {

    private int position;

    public PicClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

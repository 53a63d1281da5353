/*
 * Immutable event with the clicked row's position, an index into the door list.
 */
package com.sollanor.oa.event;

/**
 * 点击门禁列表中的一行，开门
 */
public class OpenDoorEvent {

    private int position;

    public OpenDoorEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

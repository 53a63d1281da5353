/*
 * Carries one mutable boolean flag, which the constructor sets and the accessors read or change.
 */
package com.sollanor.oa.event;

public class ClearEvent {

    private boolean blClear;

    public ClearEvent(boolean bl) {
        blClear = bl;
    }

    public boolean isBlClear() {
        return blClear;
    }

    public void setBlClear(boolean blClear) {
        this.blClear = blClear;
    }
}

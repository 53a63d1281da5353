/*
 * Immutable event holding one province name, set once in the constructor.
 */
package com.sollanor.oa.event;

/**
 * 选择车牌省份的结果，""表示未选择
 */
public class CarFirstNameEvent {

    private String name;

    public CarFirstNameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

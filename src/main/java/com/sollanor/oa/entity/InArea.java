/*
 * Serializable bean holding an in-range flag and an address. toString prints only the flag.
 */
package com.sollanor.oa.entity;

import java.io.Serializable;

public class InArea implements Serializable {

    /**
     * The flag is kept as a String rather than a boolean, so callers compare its text.
     */
    private String is_inrange; /* 是否在范围内 */

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_inrange() {
        return is_inrange;
    }

    public void setIs_inrange(String is_inrange) {
        this.is_inrange = is_inrange;
    }

    @Override
    public String toString() {
        return "data { " +
                "is_inrange=" + is_inrange
                + " }";
    }
}

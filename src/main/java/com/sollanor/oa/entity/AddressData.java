package com.sollanor.oa.entity;

import java.util.List;

/**
 * 通讯录数据: the server's address-book version and the departments that changed since the
 * version the client sent (all of them for version 0).
 */
public class AddressData {
    private int version;
    private List<Address> addressList;

    public int getVersion() {
        return version;
    }

    public List<Address> getAddressList() {
        return addressList;
    }
}

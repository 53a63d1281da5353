/*
 * Encrypts a check-in string with AESCipher.encrypt2, using a key read from a properties file in
 * the app assets, which is loaded again on every call.
 */
package com.sollanor.oa.util.encode;

import com.sollanor.oa.application.App;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 打卡数据加密：AESCipher.encrypt2 (3DES)，密钥为 assets/sign.properties 的 desKey
 */
public class AESPair {

    public String encrypt2(String data) throws Exception {
        Properties sign = new Properties();
        // try-with-resources closes the asset stream even when loading fails; read errors go on to
        // the caller.
        try (InputStream in = App.getContext().getAssets().open("sign.properties")) {
            sign.load(in);
        }
        return AESCipher.encrypt2(data, sign.getProperty("desKey").getBytes(StandardCharsets.UTF_8));
    }
}

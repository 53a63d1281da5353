/*
 * Checks a mainland mobile number; Pattern.matches needs the whole string to fit, so any extra
 * characters fail.
 */
package com.sollanor.oa.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class MatchPattern {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean verifyPhoneNumber(String phoneNumber) {
        return Pattern.matches("1[3-9]\\d{9}", phoneNumber);
    }
}

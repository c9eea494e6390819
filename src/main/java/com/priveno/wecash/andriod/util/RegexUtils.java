/*
 * Validates mainland mobile numbers and 15- and 18-digit ID numbers against fixed full-string
 * patterns; all three public checks go through isMatch.
 */
package com.priveno.wecash.andriod.util;

import java.util.regex.Pattern;

/**
 * 正则校验工具类（大陆手机号、身份证号）
 */
public class RegexUtils {

    // 精确手机号：13x、14[5-9]、15x(除154)、16[2567]、17[0-8]、18x、19x(除194)
    private static final String REGEX_MOBILE_EXACT =
            "^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$";
    // 15 位身份证号：6 位地区 + 6 位出生日期(yyMMdd) + 3 位顺序码
    private static final String REGEX_ID_CARD15 =
            "^[1-9]\\d{7}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|(3[01]))\\d{3}$";
    // 18 位身份证号：6 位地区 + 8 位出生日期(yyyyMMdd) + 3 位顺序码 + 校验位
    private static final String REGEX_ID_CARD18 =
            "^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|(3[01]))\\d{3}[0-9Xx]$";

    /**
     * 验证手机号（精确）
     */
    public static boolean isMobileExact(CharSequence input) {
        // For example, "13800000000" matches: "1", then "38" through the 3\d branch, then eight
        // digits.
        return isMatch(REGEX_MOBILE_EXACT, input);
    }

    /**
     * 验证 15 位身份证号
     */
    public static boolean isIDCard15(CharSequence input) {
        return isMatch(REGEX_ID_CARD15, input);
    }

    /**
     * 验证 18 位身份证号
     */
    public static boolean isIDCard18(CharSequence input) {
        // Checks only the format and the date ranges; the last character may be a digit or an X in
        // either case, and no checksum is computed.
        return isMatch(REGEX_ID_CARD18, input);
    }

    private static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input returns false before any regex runs. Pattern.matches compiles the
        // pattern on each call and requires the whole input to match.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}

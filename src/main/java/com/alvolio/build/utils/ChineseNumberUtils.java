/*
 * Spells numbers from 0 to 99 in Chinese characters.
 */
package com.alvolio.build.utils;

/**
 * 说明：0-99 的数字转中文，如 21 → 二十一
 */
public class ChineseNumberUtils {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static String toChineseNumber(int num) {
        if (num < 10) {
            return DIGITS[num];
        }
        // A tens digit of 1 is dropped and a zero units digit is left out: 10 gives 十, 21 gives
        // 二十一, 30 gives 三十.
        return (num / 10 == 1 ? "" : DIGITS[num / 10]) + "十" + (num % 10 == 0 ? "" : DIGITS[num % 10]);
    }
}

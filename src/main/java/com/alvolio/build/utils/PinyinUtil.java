/*
 * Converts text to pinyin one char at a time, using one pinyin4j output format set to lowercase,
 * no tone marks and v for ü. Chars that pinyin4j has no reading for, such as letters, digits and
 * punctuation, are copied unchanged, so 张三a becomes zhangsana. For a char with several readings
 * only the first is used, whatever the context.
 */
package com.alvolio.build.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 说明：汉字转全拼（小写、无声调、无分隔），其他字符原样保留
 */
public class PinyinUtil {
    private static final PinyinUtil instance = new PinyinUtil();
    /**
     * One format object serves every call and is only set in the constructor.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinUtil() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v, so 绿 gives lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinUtil getInstance() {
        return instance;
    }

    public String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        // Works per char, so a character outside the Basic Multilingual Plane is seen as two
        // surrogate chars.
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The error is only printed; pinyins stays null and the char is kept as it is.
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public String toPinyin(String text) {
        return getPinyin(text);
    }
}

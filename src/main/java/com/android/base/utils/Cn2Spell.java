/*
 * Turns a string into pinyin one character at a time, keeping no state between calls and building
 * a fresh output format on each call.
 */
package com.android.base.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j): each Chinese character becomes its first reading, lower case, no tone;
 * other characters pass through unchanged.
 */
public class Cn2Spell {

    //全拼，例如"张三" -> "zhangsan"
    public static String getPinYin(String chinese) {
        if (chinese == null) {
            // null input gives "" instead of throwing.
            return "";
        }
        // Lower case, no tone marks, and ü written as v, so 绿 comes out as lv.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            String[] pinyins = null;
            // Characters up to 128 skip the lookup, so ASCII letters, digits and spaces pass
            // through unchanged.
            if (c > 128) {
                try {
                    // The array lists every reading of a character, and only the first is kept, so
                    // a character with several readings always gives the same one whatever its
                    // context.
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    pinyins = null;
                }
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                // Symbols above 128 with no reading, such as full-width punctuation, are appended
                // unchanged.
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

/*
 * Converts a string to lowercase pinyin with tone marks, one char at a time through pinyin4j,
 * keeping only the first reading of each character and copying any char that has no reading
 * unchanged.
 */
package com.calrorix.poemreader.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {
    // 汉字转拼音：小写、带声调，多音字取第一个读音，音节间以空格分隔；其他字符原样保留
    public static String getPinyin(String str) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        StringBuilder sb = new StringBuilder();
        boolean lastPinyin = false;
        for (char c : str.toCharArray()) {
            String[] py;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format is set the same way on every call, so this exception can only mean
                // pinyin4j rejects that fixed combination; it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            if (py == null || py.length == 0) {
                sb.append(c);
                lastPinyin = false;
            } else {
                // A space goes only between two pinyin syllables in a row: 静夜思 gives "jìng yè sī",
                // but 静，夜 gives "jìng，yè", because the comma has no reading and ends the run.
                sb.append(lastPinyin ? " " : "").append(py[0]);
                lastPinyin = true;
            }
        }
        return sb.toString();
    }
}

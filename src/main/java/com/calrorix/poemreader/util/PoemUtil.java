/*
 * Splits a poem's text into phrases at full-width periods and commas, ending each phrase with "|".
 */
package com.calrorix.poemreader.util;

public class PoemUtil {
    // 去掉空白后按句号、逗号拆分诗句，每段后接 "|"
    public static String UtilString(String str) {

        // Full-width spaces become ASCII spaces first, so the next replace removes both kinds.
        String text = str.replace('　', ' ').replaceAll(" ", "").replaceAll("\n", "");
        String sentences[] = text.split("。");

        String result = "";

        for (int i = 0; i < sentences.length; i++) {
            String phrases[] = sentences[i].trim().split("，");
            for (int j = 0; j < phrases.length; j++) {
                result += phrases[j] + "|";
            }


        }

        return result;
    }
}

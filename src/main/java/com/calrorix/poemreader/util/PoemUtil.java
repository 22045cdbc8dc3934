package com.calrorix.poemreader.util;

public class PoemUtil {
    // 去掉空白后按句号、逗号拆分诗句，每段后接 "|"
    public static String UtilString(String str) {

        String a1 = str.replace('　', ' ');
        String a2 = a1.replaceAll(" ", "");
        String a3 = a2.replaceAll("\n", "");
        // "床前明月光，疑是地上霜。" gives "床前明月光|疑是地上霜|". Empty input gives "|".
        String res[] = a3.split("。");

        String a5 = "";

        for (int i = 0; i < res.length; i++) {
            String res1[] = res[i].trim().split("，");
            for (int j = 0; j < res1.length; j++) {
                a5 += res1[j] + "|";
            }


        }

        return a5;
    }
}

package com.sollanor.oa.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j). The phonebook stores this form in t_person.pinyin and sorts, buckets and
 * groups by it: lower case, no tones, ü as v, one syllable per Chinese character, syllables joined
 * by '#' so that split("#")[0] is the surname's syllable. E.g. 张三 → "zhang#san", 吕布 → "lv#bu".
 */
public class ConvertToPinyin {
    private static ConvertToPinyin instance;
    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private ConvertToPinyin() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized ConvertToPinyin getInstance() {
        if (instance == null) {
            instance = new ConvertToPinyin();
        }
        return instance;
    }

    /**
     * 获取全拼. A polyphonic character takes its first reading. Other characters are kept, lower-cased,
     * and a run of them makes one segment: "Tom李" → "tom#li".
     */
    public String getTotalPingYin(String src) {
        StringBuilder pinyin = new StringBuilder();
        boolean lastHanzi = false;
        for (char c : src.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                if (pinyin.length() > 0) pinyin.append('#');
                pinyin.append(readings[0]);
                lastHanzi = true;
            } else {
                if (lastHanzi) pinyin.append('#');
                pinyin.append(Character.toLowerCase(c));
                lastHanzi = false;
            }
        }
        return pinyin.toString();
    }
}

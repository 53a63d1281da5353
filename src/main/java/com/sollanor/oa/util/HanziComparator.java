package com.sollanor.oa.util;

import com.sollanor.oa.entity.Person;

import java.util.Comparator;

/**
 * 同音姓氏按汉字排序: used on people whose pinyin shares the first syllable, it keeps surnames that
 * sound alike apart (张 and 章 are both "zhang") by ordering on the surname character first, then on
 * the pinyin of the whole name.
 */
public class HanziComparator implements Comparator<Person> {

    @Override
    public int compare(Person p1, Person p2) {
        int result = Character.compare(p1.getName().charAt(0), p2.getName().charAt(0));
        if (result != 0) {
            return result;
        }
        return p1.getPinyin().compareTo(p2.getPinyin());
    }
}

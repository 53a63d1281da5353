package com.sollanor.oa.entity;

import java.util.List;

/**
 * 用餐标准
 */
public class MealStandard {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * One title per standard, in list order, for the action sheet; index i of the result is the
     * standard at index i.
     */
    public static String[] getStandardType(List<MealStandard> list) {
        String[] types = new String[list.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = list.get(i).getName();
        }
        return types;
    }
}

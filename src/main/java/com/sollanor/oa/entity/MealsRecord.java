/*
 * One page of meal-allowance applications, with the pager that gives the total row count and the
 * page count.
 */
package com.sollanor.oa.entity;

import java.util.List;

/**
 * 餐补申请的一页数据：分页信息和本页的申请
 */
public class MealsRecord {

    private Pager pager;
    private List<MealsApply> items;

    public Pager getPager() {
        return pager;
    }

    public List<MealsApply> getItems() {
        return items;
    }

    /**
     * Static nested class, so it can exist without an enclosing MealsRecord instance.
     */
    public static class Pager {
        private int total; /* 总条数 */
        private int count; /* 总页数 */

        public int getTotal() {
            return total;
        }

        public int getCount() {
            return count;
        }
    }
}

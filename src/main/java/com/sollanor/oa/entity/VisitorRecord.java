package com.sollanor.oa.entity;

import java.util.List;

/**
 * 来客记录: one page of visitor bookings with its pager.
 */
public class VisitorRecord {
    private Pager pager;
    private List<VisitorList> items;

    public Pager getPager() {
        return pager;
    }

    public List<VisitorList> getItems() {
        return items;
    }

    public static class Pager {
        /** number of pages */
        private int count;

        public int getCount() {
            return count;
        }
    }
}

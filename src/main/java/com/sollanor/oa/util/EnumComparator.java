package com.sollanor.oa.util;

import com.sollanor.oa.entity.Person;

import java.util.Comparator;

/**
 * 按工号排序 (employee number) inside one department. A shorter number comes first, so numeric
 * numbers of different lengths keep their numeric order ("9" before "10").
 */
public class EnumComparator implements Comparator<Person> {

    @Override
    public int compare(Person p1, Person p2) {
        String n1 = p1.getEmployeeNumber();
        String n2 = p2.getEmployeeNumber();
        if (n1.length() != n2.length()) {
            return n1.length() - n2.length();
        }
        return n1.compareTo(n2);
    }
}

/*
 * Adds a short number, status, name and a selection flag to UserDetail. It orders persons by the
 * inherited pinyin value, split on "#" into segments. Segments are compared pairwise, and if one
 * list is a prefix of the other, the shorter one sorts first. Both pinyin values must be non-null,
 * or split throws.
 */
package com.sollanor.oa.entity;

public class Person extends UserDetail implements Comparable<Person> {
    private String cornet;
    private String status;
    private String pName;

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getCornet() {
        return cornet;
    }

    public void setCornet(String cornet) {
        this.cornet = cornet;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private boolean isChecked = false; //是否被选中，默认未被选中

    @Override
    public int compareTo(Person another) {

        // split drops trailing empty segments, so "zhang#san#" yields ["zhang", "san"] and
        // compares the same as "zhang#san".
        String[] anotherParts = another.getPinyin().split("#");
        String[] ownParts = getPinyin().split("#");

        // The loop covers only the segments both keys have. For example, "wang" against "wang#wu"
        // compares just "wang" with "wang", then the length check below decides.
        int length = ownParts.length < anotherParts.length ? ownParts.length : anotherParts.length;

        for (int i = 0; i < length; i++) {
            String s1 = ownParts[i];
            String s2 = anotherParts[i];
            // String.compareTo is case-sensitive and compares UTF-16 code units, so "Li" sorts
            // before "li". For example, "wang#wu" against "wang#xiao" ties on "wang", then "wu"
            // against "xiao" is negative.
            int result = s1.compareTo(s2);
            if (result != 0) {
                return result;
            }
        }

        // A key that is a prefix of the other sorts first, whichever side it is on.
        if (ownParts.length < anotherParts.length) {
            return -1;
        }
        if (ownParts.length > anotherParts.length) {
            return 1;
        }

        return 0;
    }

    @Override
    public String toString() {
        return "Person{" +
                "cornet='" + cornet + '\'' +
                ", status='" + status + '\'' +
                ", pName='" + pName + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}

/*
 * Keeps process-wide mutable state in public static fields: ids, the token, user data, ads and
 * contact lists. Any code can read or write them, with no synchronization. They return to these
 * initial values when the process restarts.
 */
package com.sollanor.oa.entity;

import java.util.List;
import java.util.Map;

public class GlobalParams {

    public static String appId = "A0I000I000I00100";
    public static int tenantId = 0;
    public static int groupId = 1;
    public static String userId = "";
    public static String clientId = "";
    public static String serialNum = "1";

    public static String token = "";
    /**
     * The object and list fields start null, so readers must check for null before the first
     * assignment.
     */
    public static UserInfo userInfo;
    public static List<Ad> adList;

    public static List<Department> mDepartmentList; /*部门通讯录表*/
    public static List<Person> mPersonSortList; /*员工通讯录表*/
    public static Map<String, String> map;
    public static List<String> mSequenceList;
    public static String[] mBoxSequence;
    public static UserDetail user;


    public static void InitLogisticData() {
    }

    public static void CollectLogisticData() {
    }
}

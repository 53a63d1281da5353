/*
 * Holds server endpoints as string constants, each built by appending a path to one of two base
 * addresses, so callers refer to endpoints by name instead of assembling URLs. Only the three
 * JavaOA attendance constants use the first base; all the others extend the Webmall API base.
 * Every value is a compile-time constant, so editing a base changes each URL derived from it, but
 * classes compiled against the old values keep their inlined copies until they are recompiled.
 */
package com.sollanor.oa.util;

/**
 * 地址集中管理
 */
public class Urls {
    /**
     * Base for the three JavaOA attendance paths below; its trailing slash is needed because those
     * paths are appended without a leading one.
     */
    public static final String javaoaBaseUrl = "https://javaoa.corp.example:19090/";

    /**
     * Base for all remaining constants, joined the same way, so dropping its trailing slash would
     * fuse the host and the path.
     */
    public static final String baseUrl = "https://oa.corp.example:81/";

    /****登录相关****/
    public static final String loginUrl = baseUrl + "Webmall/Api/Index/login";

    public static final String sendCodeUrl = baseUrl + "Webmall/Api/Index/sendCode";

    /**
     * Shares its action name with userChangePswUrl but sits under the Index controller instead of
     * User, so the two are separate endpoints.
     */
    public static final String indexChangePswUrl = baseUrl + "Webmall/Api/Index/changePsw";

    public static final String userChangePswUrl = baseUrl + "Webmall/Api/User/changePsw";

    /*****打卡相关*****/
    //OA登录
    public static final String attendUserInfoUrl = baseUrl + "Webmall/Api/Attend/getUserInfo";
    //OA打卡
    public static final String userSignInUrl = baseUrl + "Webmall/Api/Attend/userSignIn";

    /**
     * The time and location lookups sit under the same Attend controller as the sign-in endpoint
     * above.
     */
    public static final String currentTimeUrl = baseUrl + "Webmall/Api/Attend/getCurrenttime";

    public static final String currentLocationUrl = baseUrl + "Webmall/Api/Attend/getCurrentLocation";

    // JavaOA登录
    public static final String javaoaCurrentUserUrl = javaoaBaseUrl + "Attendance/attendanceMobile/getCurrentUser";
    // 获取JavaOA当日打卡情况
    public static final String javaoaTodayAttendanceUrl = javaoaBaseUrl + "Attendance/attendanceMobile/getTodayAttendance";
    // JavaOA打卡
    public static final String clockInUrl = javaoaBaseUrl + "Attendance/attendanceMobile/clockIn";


    /****个人相关****/
    public static final String userInfoUrl = baseUrl + "Webmall/Api/User/getUserInfo";

    public static final String changeUserInfoUrl = baseUrl + "Webmall/Api/User/changeUserInfo";

    public static final String addAdviseUrl = baseUrl + "Webmall/Api/User/addAdvise";

    /****通讯录*****/
    public static final String addressListUrl = baseUrl + "Webmall/Api/AddressList/getAddressList";

    /****板块*****/
    public static final String advListUrl = baseUrl + "Webmall/api/index/getAdvList";

    /****园区相关 停车包场****/
    public static final String vehicleReleaseUrl = baseUrl + "Webmall/Api/Park/vehicleRelease";

    /****园区相关 餐饮****/
    public static final String orderMealUrl = baseUrl + "Webmall/Api/Food/orderMeal";

    /**
     * Served by a Benchmark controller rather than Food, even though it is grouped with the
     * catering endpoints.
     */
    public static final String mealStandardUrl = baseUrl + "Webmall/Api/Benchmark/getMealStandard";

    /****园区相关 报修****/
    public static final String tellRepairUrl = baseUrl + "Webmall/Api/Repair/tellRepair";

    /****门禁相关 ****/
    public static final String doorListUrl = baseUrl + "Webmall/Api/Door/getDoorList";

    public static final String openDoorUrl = baseUrl + "Webmall/Api/Door/openDoor";

    /****消息相关 ****/
    public static final String repairMessageUrl = baseUrl + "Webmall/Api/Message/getRepairMessage";

    public static final String foodMessageUrl = baseUrl + "Webmall/Api/Message/getFoodMessage";

    /****访客相关****/
    public static final String writeVisitUrl = baseUrl + "Webmall/Api/Visit/writeVisit";

    /**
     * The visit endpoints for writing, detail, list, disabling and message sending all share one
     * Visit controller path.
     */
    public static final String visitDetailUrl = baseUrl + "Webmall/Api/Visit/getVisitDetail";

    public static final String visitListUrl = baseUrl + "Webmall/Api/Visit/getVisitList";

    public static final String disableVisitUrl = baseUrl + "Webmall/Api/Visit/disableVisit";

    public static final String sendMsgUrl = baseUrl + "Webmall/Api/Visit/sendMsg";

    /****补贴相关****/
    public static final String subsidyApplyUrl = baseUrl + "Webmall/Api/Subsidy/subsidyApply";

    /**
     * Seven subsidy paths share the Subsidy controller; only the segment after it differs.
     */
    public static final String subsidyListUrl = baseUrl + "Webmall/Api/Subsidy/getSubsidyList";

    public static final String checkManagerUrl = baseUrl + "Webmall/Api/Subsidy/checkManager";

    public static final String managerUrl = baseUrl + "Webmall/Api/Subsidy/getManager";

    public static final String bossSubsidyListUrl = baseUrl + "Webmall/Api/Subsidy/getBossSubsidyList";

    public static final String replySubsidyUrl = baseUrl + "Webmall/Api/Subsidy/replySubsidy";

    public static final String subsidyAgainUrl = baseUrl + "Webmall/Api/Subsidy/subsidyAgain";
}

/*
 * Builds the absolute endpoint URLs of the OA backend as string constants, each made by joining a
 * base host with a relative API path. SERVER is an alias of MY_OA_SERVER, and every endpoint
 * except URL_ATTENDANCE_PUNCH is built from it. URL_ATTENDANCE_PUNCH is built from TESTSERVER
 * instead. SERVER_FLUTTER has no trailing slash and is not joined into any constant here.
 */
package com.sollanor.oa.contanctProvider;

public class Urls {


    public static final String MY_OA_SERVER = "https://newoa.office.example/";
    /**
     * Changing this value moves every endpoint built on it. These are compile-time constants,
     * which Java inlines into calling classes, so those classes need recompiling to pick up a new
     * value.
     */
    public static final String SERVER = MY_OA_SERVER;
    /**
     * Only URL_ATTENDANCE_PUNCH below is built from this host, so changing SERVER leaves that
     * endpoint where it is.
     */
    public static final String TESTSERVER = "https://newkaoqin.office.example/";
    public static final String SERVER_FLUTTER = "https://oa.office.example";


    public static final String URL_LOGIN = SERVER+"Webmall/Api/Index/login";//登录
    public static final String URL_GETSECURITYCODE = SERVER+"Webmall/Api/Index/sendCode";//获取短信验证码
    public static final String URL_RESETPWD = SERVER+"Webmall/Api/Index/changePsw";
    public static final String URL_AD = SERVER+"Webmall/api/index/getAdvList";//广告列表
    public static final String URL_DISABLE_VISITOR = SERVER+"Webmall/Api/Visit/disableVisit";//拒绝访客
    public static final String URL_USER_ADVICE = SERVER+"Webmall/Api/User/addAdvise";//用户建议反馈
    public static final String URL_ADDRESSLIST = SERVER+"Webmall/Api/AddressList/getAddressList";
    public static final String URL_LOCATION = SERVER+"Webmall/Api/Attend/getCurrentLocation";//获取当前位置
    public static final String URL_PARKING = SERVER+"Webmall/Api/Park/vehicleRelease";//车辆放行
    public static final String URL_OPENDOOR = SERVER+"Webmall/Api/Door/openDoor";//开门
    public static final String URL_VISITOR_LIST_DETAIL = SERVER+"Webmall/Api/Visit/getVisitDetail";//访客详情
    public static final String URL_REPAIR = SERVER+"Webmall/Api/Repair/tellRepair";//创建报修单
    public static final String URL_DOORLIST = SERVER+"Webmall/Api/Door/getDoorList";
    public static final String URL_USER_CHANGEPWD = SERVER+"Webmall/Api/User/changePsw";//修改登录密码
    public static final String URL_USER_INFOR = SERVER+"Webmall/Api/User/getUserInfo";//获取个人信息接口
    public static final String URL_INPUT_VISITOR_LIST = SERVER+"Webmall/Api/Visit/writeVisit";//访客登记
    public static final String URL_USER_CHANGEINFO = SERVER+"Webmall/Api/User/changeUserInfo";//修改个人信息
    public static final String URL_VISITOR_RECORD = SERVER+"Webmall/Api/Visit/getVisitList";//访客记录接口
    public static final String URL_DINNERSTANDARD = SERVER+"Webmall/Api/Benchmark/getMealStandard";//获取餐标接口
    public static final String URL_PUNCHCARD = SERVER+"Webmall/Api/Attend/userSignIn";//考勤打卡--用户签到接口
    public static final String URL_ORDERDINNER = SERVER+"Webmall/Api/Food/orderMeal";//订餐
    public static final String URL_ATTENDANCE_TIME = SERVER+"Attendance/attendanceMobile/getCurrentUser";//获取当前用户考勤信息
    /**
     * This endpoint is built from TESTSERVER, while URL_ATTENDANCE_TIME just above is built from
     * SERVER.
     */
    public static final String URL_ATTENDANCE_PUNCH = TESTSERVER+"Attendance/attendanceMobile/clockIn";//考勤打卡接口
    public static final String URL_ATTENDANCE_RECORD = SERVER+"webmall/api/attend/attendanceDetail";//用户考勤-考勤详情
    public static final String URL_MEALS_RECORD = SERVER+"Webmall/Api/Subsidy/getSubsidyList";//获取补助申请列表
    public static final String URL_MEALS_APPLY = SERVER+"Webmall/Api/Subsidy/subsidyApply";//补助申请
    public static final String URL_GET_MANAGER = SERVER+"Webmall/Api/Subsidy/getManager";//获取审批人
    public static final String URL_FOOD_MESSAGE = SERVER+"Webmall/Api/Message/getFoodMessage";//餐补消息接口
    public static final String URL_REPAIR_MESSAGE = SERVER+"Webmall/Api/Message/getRepairMessage";//报修消息接口
    public static final String URL_GET_SUBSIDY_LIST = SERVER+"Webmall/Api/Subsidy/getBossSubsidyList";//获取负责人的补助单据列表
    public static final String URL_REPLY_SUBSIDY = SERVER+"Webmall/Api/Subsidy/replySubsidy";//审批补助
    public static final String URL_CHECK_MANAGER = SERVER+"Webmall/Api/Subsidy/checkManager";//检测用户是否是部门负责人
    public static final String URL_SEND_BY_MESSAGE = SERVER+"Webmall/Api/Visit/sendMsg";//访客登记发送短信
    public static final String URL_SERVERTIME = SERVER+"Webmall/Api/Attend/getCurrenttime";//获取服务器时间
    public static final String URL_SUBSIDY_AGAIN = SERVER+"Webmall/Api/Subsidy/subsidyAgain";//补助再次发起

}

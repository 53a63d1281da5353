/*
 * Robolectric tests cover the meal-subsidy flow. They check where the home tile leads per
 * employee, applying with the server's clock and a location fix, and the manager's approval list
 * with its selection, pass, reject, search, tabs and paging. They also cover the applicant's
 * records screen. All applications live in `server.state.subsidies`: `applications` seeds them
 * with ids counting up from 100 across calls, and `applicationStates` reads back "id:status" so
 * each action's effect on the server can be compared. As the records test shows, status "1" is
 * pending (未审批), "2" rejected (已驳回) and "3" approved (已批准). Employee 1002 approves for 1001 and
 * 1003.
 */
package com.sollanor.oa.meals;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.activity.MealsApplyActivity;
import com.sollanor.oa.activity.MealsApproveActivity;
import com.sollanor.oa.activity.MealsRecordActivity;
import com.sollanor.oa.adapter.MealsRecordAdapter;
import com.sollanor.oa.adapter.PopupAdapter;
import com.sollanor.oa.entity.Approver;
import com.sollanor.oa.entity.MealsApply;
import com.sollanor.oa.event.RefreshContactEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;
import oaserver.State;

/** Meal subsidies: the home tile, applying, approving and the applicant's records. */
public class SubsidyTest extends OaTestCase {

    @Test
    public void mealsTileOpensApprovalForTheSubsidyManagerAndApplicationForOthers() {
        MainActivity staff = home("1001");
        tap(staff, R.id.home_icon_meals_ll);
        // started() gives the intent the tap launched. Staff 1001 is sent to applying, and the
        // subsidy manager 1002 to approving.
        assertEquals(MealsApplyActivity.class.getName(), started(staff).getComponent().getClassName());

        MainActivity manager = home("1002");
        tap(manager, R.id.home_icon_meals_ll);
        assertEquals(MealsApproveActivity.class.getName(), started(manager).getComponent().getClassName());
    }

    @Test
    public void applicationGoesInWithTheServerTimeAndThePlace() {
        // The server clock is fixed at 21:30:00. The wait below compares zero-padded "HH:mm:ss"
        // strings, whose lexical order is time order, so "21:30:01" > "21:30:00" shows the shown
        // time has come from the server and moved on.
        server.state.clock = Clock.fixed(Instant.parse("2024-05-01T21:30:00Z"), ZoneOffset.UTC);
        signIn("1001");
        MealsApplyActivity apply = open(MealsApplyActivity.class, null);
        TextView time = apply.findViewById(R.id.mCurrentTimeTv);
        waitFor(() -> time.getText().toString().compareTo("21:30:00") > 0 // the server's time, running on
                && text(apply, R.id.mUserNameTv).length() > 0);
        // Latitude 31.2040 is inside the attendance range and 31.2200 outside, as the range test
        // shows.
        locate(apply, 31.2040, "已进入考勤范围");
        assertEquals("张伟", text(apply, R.id.mUserNameTv));
        assertEquals("研发部", text(apply, R.id.mUserUnitTv));

        tap(apply, R.id.mInformationTv);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The information dialog is closed with its ok button before the form is used.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okTv));

        EditText content = apply.findViewById(R.id.mOvertimeEt);
        content.setText("加班开会");
        tap(apply, R.id.mSubmitBtn);
        // "加班开会" is four characters, under the five to twenty the error asks for, so no dialog
        // opens.
        assertEquals("请填写加班内容（5-20字）", content.getError().toString());

        // AMap names the place through its network service, which cannot be had here: the fix it would report.
        AMapLocation named = new AMapLocation("gps");
        named.setLatitude(31.2040);
        named.setLongitude(121.5900);
        named.setPoiName("张江园区");
        // The fix is handed to the screen directly through updateView, as the location callback
        // would.
        apply.updateView(named);
        // Six characters, within the allowed five to twenty.
        content.setText("整理季度报表");
        tap(apply, R.id.mSubmitBtn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定提交餐补申请？", text(confirm, R.id.tv_punchcard_dialog_title));
        assertEquals("张江园区", text(confirm, R.id.tv_punchcard_dialog_location));
        tap(confirm.findViewById(R.id.tv_punchcard_dialog_yes));
        waitFor(apply::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        State.Subsidy stored = server.state.subsidies.get(0);
        // The application is stored pending ("1"), with the signed-in employee's name as proposer.
        assertEquals(asList("1", "张伟", "整理季度报表"), asList(stored.status, stored.proposer, stored.content));
        assertEquals(31.2040, stored.latitude, 1e-6);
    }

    @Test
    public void rangeFlagFollowsTheFixAndATapOnItLocatesAgain() {
        signIn("1001");
        MealsApplyActivity apply = open(MealsApplyActivity.class, null);
        TextView time = apply.findViewById(R.id.mCurrentTimeTv);
        waitFor(() -> time.length() > 0);
        locate(apply, 31.2200, "未进入考勤范围");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // a walk, past the age AMap reports a cached fix at
        // Tapping the range flag asks for a new fix. Now at 31.2040, the flag turns to in range.
        tap(apply, R.id.mLocationFlagLayout);
        locate(apply, 31.2040, "已进入考勤范围");
    }

    @Test
    public void managerPassesAndRejectsTheChosenApplicationsOfTheStaff() {
        // Seeded ids: 100 and 101 for 1001, 102 for 1003, 103 for 1005.
        applications("1001", 2, "1");
        applications("1003", 1, "1");
        applications("1005", 1, "1"); // not on the manager's staff
        signIn("1002");
        MealsApproveActivity approve = open(MealsApproveActivity.class, null);
        RecyclerView list = approve.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Newest id first. 103 is missing because 1005 is not on 1002's staff.
        assertEquals(asList("加班102", "加班101", "加班100"), column(list, R.id.mContentTv));

        // Rows 0 and 2 are 102 and 100. Passing sets both to "3", leaving only 101 pending.
        tap(row(list, 0));
        tap(row(list, 2));
        tap(approve, R.id.mPassBtn);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("100:3", "101:1", "102:3", "103:1"), applicationStates());

        // Row 0 is now 101. Reject asks for confirmation first and then sets it to "2".
        tap(row(list, 0));
        tap(approve, R.id.mRejectBtn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定驳回所选的餐补申请？", text(confirm, R.id.tv_content));
        tap(confirm.findViewById(R.id.tv_ok));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(asList("100:3", "101:2", "102:3", "103:1"), applicationStates());

        // The processed tab lists 100 and 102. There is no pass button on that tab.
        tap(approve, R.id.rb_have_app);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, approve.findViewById(R.id.mPassBtn).getVisibility());
    }

    @Test
    public void approvalSendsOnlyWhatIsChosenNow() {
        // Ids 100 and 101 go to 1003 and 102 to 106 to 1001; the list shows them from 106 down to
        // 100.
        applications("1003", 2, "1");
        applications("1001", 5, "1");
        signIn("1002");
        MealsApproveActivity approve = open(MealsApproveActivity.class, null);
        RecyclerView list = approve.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 7);

        // With nothing chosen, pass only toasts, and reject toasts only after its confirm dialog
        // is accepted.
        tap(approve, R.id.mPassBtn);
        assertEquals("请选择要通过的申请", ShadowToast.getTextOfLatestToast());
        tap(approve, R.id.mRejectBtn);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals("请选择要驳回的申请", ShadowToast.getTextOfLatestToast());

        // the rows chosen before a reload are neither sent nor counted again
        tap(row(list, 0));
        // Rows 0 and 2 are 106 and 104. After they pass, five rows remain: 105, 103, 102, 101,
        // 100.
        tap(row(list, 2));
        tap(approve, R.id.mPassBtn);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Rows 0, 1 and 3 are now 105, 103 and 101.
        tap(row(list, 0));
        tap(row(list, 1));
        tap(row(list, 3));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast()); // three of five are not the whole page
        tap(approve, R.id.mPassBtn);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Passed: 101, 103, 104, 105 and 106. Still pending: 100 (1003) and 102 (1001).
        assertEquals(asList("100:1", "101:3", "102:1", "103:3", "104:3", "105:3", "106:3"), applicationStates());

        // all of one proposer, found by name
        type(approve, R.id.mSearchEt, "王");
        tap(approve, R.id.mSearchBtn);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tap(approve, R.id.mAllSelectCb);
        assertEquals("已选择全部申请", ShadowToast.getTextOfLatestToast());
        tap(approve, R.id.mPassBtn);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("100:3", applicationStates().get(0));
        assertEquals("102:1", applicationStates().get(2));
        // With the list empty, pass only toasts.
        tap(approve, R.id.mPassBtn);
        assertEquals("暂无餐补申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subsidyListsPageOnAndReload() {
        // Twelve applications, ids 100 to 111. A page holds ten, so one load-more brings the last
        // two. The set size of 12 shows no row came twice.
        applications("1001", 12, "1");
        signIn("1002");
        MealsApproveActivity approve = open(MealsApproveActivity.class, null);
        RecyclerView approvals = approve.findViewById(R.id.swipe_target);
        waitFor(() -> approvals.getAdapter().getItemCount() == 10);
        ((SwipeToLoadLayout) approve.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        waitFor(() -> approvals.getAdapter().getItemCount() == 12);
        assertEquals(12, new HashSet<>(column(approvals, R.id.mContentTv)).size());
        ((SwipeToLoadLayout) approve.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // A third load when all twelve are shown only toasts.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        // Id 112 is added, and the refresh event reloads from the first page: ten rows again, with
        // 112 on top.
        applications("1003", 1, "1");
        EventBus.getDefault().post(new RefreshContactEvent());
        waitFor(() -> approvals.getAdapter().getItemCount() == 10
                && text(row(approvals, 0), R.id.mContentTv).equals("加班112"));

        // The applicant's own records page the same way.
        signIn("1001");
        MealsRecordActivity records = open(MealsRecordActivity.class, null);
        RecyclerView mine = records.findViewById(R.id.swipe_target);
        waitFor(() -> mine.getAdapter().getItemCount() == 10);
        ((SwipeToLoadLayout) records.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        waitFor(() -> mine.getAdapter().getItemCount() == 12);
        assertEquals(12, new HashSet<>(column(mine, R.id.mContentTv)).size());
    }

    @Test
    public void recordsShowEachStateAndARejectedOneIsSentAgain() {
        // Ids 100, 101 and 102 get statuses 1, 2 and 3. Newest first, the rows read approved,
        // rejected, pending.
        applications("1001", 1, "1");
        applications("1001", 1, "2");
        applications("1001", 1, "3");
        MainActivity main = home("1001");
        userTab(main);
        MealsRecordActivity records = tapAndFollow(main, R.id.fragment_user_mealsRl, MealsRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(asList("已批准", "已驳回", "未审批"), column(list, R.id.mStateTv));
        // Colours: approved green, rejected orange, pending txt_blue.
        assertEquals(asList(records.getColor(R.color.green), records.getColor(R.color.orange),
                records.getColor(R.color.txt_blue)), colours(list, R.id.mStateTv));
        // Only the rejected row (index 1) shows the button to send it again.
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.mSubmitBtn).getVisibility());
        }

        // Sending 101 again makes it pending on the server and removes its row from the list
        // shown.
        tap(row(list, 1).findViewById(R.id.mSubmitBtn));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(asList("加班102", "加班100"), column(list, R.id.mContentTv));
        assertEquals(asList("100:1", "101:1", "102:3"), applicationStates());
    }

    @Test
    public void selectAllRightAfterATabSwitchWaitsForThatTabsRows() {
        // Ids 100 and 101 are pending and 102 approved.
        applications("1001", 2, "1");
        applications("1001", 1, "3");
        signIn("1002");
        MealsApproveActivity approve = open(MealsApproveActivity.class, null);
        RecyclerView list = approve.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        approve.findViewById(R.id.rb_have_app).performClick();
        approve.findViewById(R.id.mAllSelectCb).performClick(); // before the processed tab's rows come
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The processed tab ends up showing just its own row, 102.
        assertEquals("加班102", text(row(list, 0), R.id.mContentTv));
    }

    /** Adds the employee's applications in the given status to the server; their contents are "加班" and the id. */
    static void applications(String employee, int count, String status) {
        // Each id is 100 plus the list's current size, so ids keep counting across calls and
        // employees. The creation date cycles through days 1 to 9: i = 0 gives 05-01, i = 8 gives
        // 05-09, and i = 9 gives 05-01 again, keeping one digit after "05-0". The proposer comes
        // from the server's record of the employee, so that employee must exist there. A count of
        // 0 adds nothing.
        State s = server.state;
        for (int i = 0; i < count; i++) {
            State.Subsidy x = new State.Subsidy();
            x.id = String.valueOf(100 + s.subsidies.size());
            x.status = status;
            x.gmt_create = "2024-05-0" + (1 + i % 9) + " 21:00:00";
            x.overtime = x.gmt_create;
            x.employeeNumber = employee;
            x.proposer = s.employee(employee).name;
            x.content = "加班" + x.id;
            s.subsidies.add(x);
        }
    }

    /** The server's applications as "id:status". */
    static List<String> applicationStates() {
        List<String> states = new ArrayList<>();
        // The states come out in the server's insertion order, which is id order.
        for (State.Subsidy x : server.state.subsidies) {
            states.add(x.id + ":" + x.status);
        }
        return states;
    }

    /** A list set on the shown records replaces them, and so does the adapter's own list given back grown. */
    @Test
    public void aListSetOnTheShownRecordsReplacesThem() {
        applications("1001", 2, "1");
        signIn("1001");
        MealsRecordActivity records = open(MealsRecordActivity.class, null);
        RecyclerView list = records.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Newest first, as loaded from the server.
        assertEquals(asList("加班101", "加班100"), column(list, R.id.mContentTv));
        ((MealsRecordAdapter) list.getAdapter()).setList(asList(new Gson().fromJson("[{content:'加班200'}]", MealsApply[].class)));
        assertEquals(asList("加班200"), column(list, R.id.mContentTv));

        // own is a mutable list, so it can grow after the adapter is built. setList is then handed
        // that same list object.
        List<MealsApply> own = new ArrayList<>(asList(new Gson().fromJson("[{content:'加班300'}]", MealsApply[].class)));
        MealsRecordAdapter adapter = new MealsRecordAdapter(own, records);
        list.setAdapter(adapter);
        assertEquals(asList("加班300"), column(list, R.id.mContentTv));
        own.add(new Gson().fromJson("{content:'加班301'}", MealsApply.class));
        adapter.setList(own);
        assertEquals(asList("加班300", "加班301"), column(list, R.id.mContentTv));
    }

    @Test
    public void aListSetOnTheShownApproversReplacesThem() {
        signIn("1001");
        MealsRecordActivity records = open(MealsRecordActivity.class, null);
        RecyclerView list = records.findViewById(R.id.swipe_target);
        // A popup adapter of approvers is set on the records screen's list only so it has a
        // RecyclerView to draw in. The rows show manager_name in mNameTv.
        PopupAdapter approvers = new PopupAdapter(new ArrayList<>(asList(new Gson().fromJson(
                "[{manager_name:'李娜'},{manager_name:'王强'}]", Approver[].class))), records);
        list.setAdapter(approvers);
        assertEquals(asList("李娜", "王强"), column(list, R.id.mNameTv));
        // setList leaves only the new approver; the two before are gone.
        approvers.setList(asList(new Gson().fromJson("[{manager_name:'赵敏'}]", Approver[].class)));
        assertEquals(asList("赵敏"), column(list, R.id.mNameTv));
    }
}

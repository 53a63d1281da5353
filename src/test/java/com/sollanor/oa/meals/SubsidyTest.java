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
import com.sollanor.oa.R;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.activity.MealsApplyActivity;
import com.sollanor.oa.activity.MealsApproveActivity;
import com.sollanor.oa.activity.MealsRecordActivity;
import com.sollanor.oa.event.RefreshContactEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.HashSet;

import de.greenrobot.event.EventBus;
import oaserver.State;

/** Meal subsidies: the home tile, applying, approving and the applicant's records. */
public class SubsidyTest extends MealsCase {

    @Test
    public void mealsTileOpensApprovalForTheSubsidyManagerAndApplicationForOthers() {
        MainActivity staff = home("1001");
        click(staff.findViewById(R.id.home_icon_meals_ll));
        assertEquals(MealsApplyActivity.class.getName(), started(staff).getComponent().getClassName());

        MainActivity manager = home("1002");
        click(manager.findViewById(R.id.home_icon_meals_ll));
        assertEquals(MealsApproveActivity.class.getName(), started(manager).getComponent().getClassName());
    }

    @Test
    public void applicationGoesInWithTheServerTimeAndThePlace() {
        server.state.clock = Clock.fixed(Instant.parse("2024-05-01T21:30:00Z"), ZoneOffset.UTC);
        signIn("1001");
        MealsApplyActivity apply = Robolectric.buildActivity(MealsApplyActivity.class).setup().get();
        TextView time = apply.findViewById(R.id.mCurrentTimeTv);
        waitFor(() -> time.getText().toString().compareTo("21:30:00") > 0 // the server's time, running on
                && text(apply, R.id.mUserNameTv).length() > 0);
        locate(apply, 31.2040, "已进入考勤范围");
        assertEquals("张伟", text(apply, R.id.mUserNameTv));
        assertEquals("研发部", text(apply, R.id.mUserUnitTv));

        click(apply.findViewById(R.id.mInformationTv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okTv));

        EditText content = apply.findViewById(R.id.mOvertimeEt);
        content.setText("加班开会");
        click(apply.findViewById(R.id.mSubmitBtn));
        assertEquals("请填写加班内容（5-20字）", content.getError().toString());

        // AMap names the place through its network service, which cannot be had here: the fix it would report.
        AMapLocation named = new AMapLocation("gps");
        named.setLatitude(31.2040);
        named.setLongitude(121.5900);
        named.setPoiName("张江园区");
        apply.updateView(named);
        content.setText("整理季度报表");
        click(apply.findViewById(R.id.mSubmitBtn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定提交餐补申请？", text(confirm, R.id.tv_punchcard_dialog_title));
        assertEquals("张江园区", text(confirm, R.id.tv_punchcard_dialog_location));
        click(confirm.findViewById(R.id.tv_punchcard_dialog_yes));
        waitFor(apply::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        State.Subsidy stored = server.state.subsidies.get(0);
        assertEquals(asList("1", "张伟", "整理季度报表"), asList(stored.status, stored.proposer, stored.content));
        assertEquals(31.2040, stored.latitude, 1e-6);
    }

    @Test
    public void rangeFlagFollowsTheFixAndATapOnItLocatesAgain() {
        signIn("1001");
        MealsApplyActivity apply = Robolectric.buildActivity(MealsApplyActivity.class).setup().get();
        TextView time = apply.findViewById(R.id.mCurrentTimeTv);
        waitFor(() -> time.length() > 0);
        locate(apply, 31.2200, "未进入考勤范围");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // a walk, past the age AMap reports a cached fix at
        click(apply.findViewById(R.id.mLocationFlagLayout));
        locate(apply, 31.2040, "已进入考勤范围");
    }

    @Test
    public void managerPassesAndRejectsTheChosenApplicationsOfTheStaff() {
        applications("1001", 2, "1");
        applications("1003", 1, "1");
        applications("1005", 1, "1"); // not on the manager's staff
        signIn("1002");
        MealsApproveActivity approve = Robolectric.buildActivity(MealsApproveActivity.class).setup().get();
        RecyclerView list = approve.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(asList("加班102", "加班101", "加班100"), column(list, R.id.mContentTv));

        click(row(list, 0));
        click(row(list, 2));
        click(approve.findViewById(R.id.mPassBtn));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("100:3", "101:1", "102:3", "103:1"), applicationStates());

        click(row(list, 0));
        click(approve.findViewById(R.id.mRejectBtn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定驳回所选的餐补申请？", text(confirm, R.id.tv_content));
        click(confirm.findViewById(R.id.tv_ok));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(asList("100:3", "101:2", "102:3", "103:1"), applicationStates());

        click(approve.findViewById(R.id.rb_have_app));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, approve.findViewById(R.id.mPassBtn).getVisibility());
    }

    @Test
    public void approvalSendsOnlyWhatIsChosenNow() {
        applications("1003", 2, "1");
        applications("1001", 5, "1");
        signIn("1002");
        MealsApproveActivity approve = Robolectric.buildActivity(MealsApproveActivity.class).setup().get();
        RecyclerView list = approve.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 7);

        click(approve.findViewById(R.id.mPassBtn));
        assertEquals("请选择要通过的申请", ShadowToast.getTextOfLatestToast());
        click(approve.findViewById(R.id.mRejectBtn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals("请选择要驳回的申请", ShadowToast.getTextOfLatestToast());

        // the rows chosen before a reload are neither sent nor counted again
        click(row(list, 0));
        click(row(list, 2));
        click(approve.findViewById(R.id.mPassBtn));
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        click(row(list, 0));
        click(row(list, 1));
        click(row(list, 3));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast()); // three of five are not the whole page
        click(approve.findViewById(R.id.mPassBtn));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(asList("100:1", "101:3", "102:1", "103:3", "104:3", "105:3", "106:3"), applicationStates());

        // all of one proposer, found by name
        ((EditText) approve.findViewById(R.id.mSearchEt)).setText("王");
        click(approve.findViewById(R.id.mSearchBtn));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(approve.findViewById(R.id.mAllSelectCb));
        assertEquals("已选择全部申请", ShadowToast.getTextOfLatestToast());
        click(approve.findViewById(R.id.mPassBtn));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("100:3", applicationStates().get(0));
        assertEquals("102:1", applicationStates().get(2));
        click(approve.findViewById(R.id.mPassBtn));
        assertEquals("暂无餐补申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subsidyListsPageOnAndReload() {
        applications("1001", 12, "1");
        signIn("1002");
        MealsApproveActivity approve = Robolectric.buildActivity(MealsApproveActivity.class).setup().get();
        RecyclerView approvals = approve.findViewById(R.id.swipe_target);
        waitFor(() -> approvals.getAdapter().getItemCount() == 10);
        ((SwipeToLoadLayout) approve.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        waitFor(() -> approvals.getAdapter().getItemCount() == 12);
        assertEquals(12, new HashSet<>(column(approvals, R.id.mContentTv)).size());
        ((SwipeToLoadLayout) approve.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        applications("1003", 1, "1");
        EventBus.getDefault().post(new RefreshContactEvent());
        waitFor(() -> approvals.getAdapter().getItemCount() == 10
                && text(row(approvals, 0), R.id.mContentTv).equals("加班112"));

        signIn("1001");
        MealsRecordActivity records = Robolectric.buildActivity(MealsRecordActivity.class).setup().get();
        RecyclerView mine = records.findViewById(R.id.swipe_target);
        waitFor(() -> mine.getAdapter().getItemCount() == 10);
        ((SwipeToLoadLayout) records.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        waitFor(() -> mine.getAdapter().getItemCount() == 12);
        assertEquals(12, new HashSet<>(column(mine, R.id.mContentTv)).size());
    }

    @Test
    public void recordsShowEachStateAndARejectedOneIsSentAgain() {
        applications("1001", 1, "1");
        applications("1001", 1, "2");
        applications("1001", 1, "3");
        MainActivity main = home("1001");
        MealsRecordActivity records = Robolectric.buildActivity(MealsRecordActivity.class, fromUserTab(main, R.id.fragment_user_mealsRl)).setup().get();
        RecyclerView list = records.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(asList("已批准", "已驳回", "未审批"), column(list, R.id.mStateTv));
        int[] colours = {R.color.green, R.color.orange, R.color.txt_blue};
        for (int i = 0; i < 3; i++) {
            assertEquals(records.getColor(colours[i]), ((TextView) row(list, i).findViewById(R.id.mStateTv)).getCurrentTextColor());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.mSubmitBtn).getVisibility());
        }

        click(row(list, 1).findViewById(R.id.mSubmitBtn));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(asList("加班102", "加班100"), column(list, R.id.mContentTv));
        assertEquals(asList("100:1", "101:1", "102:3"), applicationStates());
    }

    /** Puts the phone at the latitude by the office and waits for the screen's range flag. */
    private static void locate(MealsApplyActivity apply, double latitude, String flag) {
        waitFor(() -> {
            placeAt(latitude, 121.5900);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return flag.equals(text(apply, R.id.mLocationFlagTv));
        });
    }
}

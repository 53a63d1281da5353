/*
 * Robolectric tests drive the dinner-order screen and the order-record list against the in-process
 * server state, checking both what the screens show and what lands in `server.state.orders`. One
 * test fills and submits the form, and another walks the form's checks in the order they fire. Two
 * more read the record list: its rows, refresh, status colours, and `setList` replacing rows. The
 * `order` helper seeds orders straight into the server with fixed type, meal time, head count and
 * description, so the tests vary only the employee, creation time and status.
 */
package com.sollanor.oa.meals;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.activity.OrderDinnerActivity;
import com.sollanor.oa.activity.OrderRecordActivity;
import com.sollanor.oa.adapter.OrderRecordAdapter;
import com.sollanor.oa.entity.OrderRecord;
import com.sollanor.oa.view.wheelView.WheelView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import oaserver.State;

/** Dinner orders: ordering one and the user's orders. */
public class DinnerTest extends OaTestCase {

    @Test
    public void dinnerOrderGoesInWithTimePeopleAndStandard() {
        // Wheel positions 23 and 59 below become the " 23:59" suffix asserted on the stored
        // food_time, the last minute of the day, so the past-time check shown in the next test
        // does not stop this order.
        OrderDinnerActivity dinner = fromHome("1001", R.id.home_icon_order_dinner_ll, OrderDinnerActivity.class);
        ((WheelView) dinner.findViewById(R.id.activity_dinner_view1)).setSelection(23, false);
        ((WheelView) dinner.findViewById(R.id.activity_dinner_view2)).setSelection(59, false);
        type(dinner, R.id.activity_dinner_numberEdt, "3");
        type(dinner, R.id.activity_dinner_companyEdt, "华东客户");
        type(dinner, R.id.activity_dinner_detailEdt, "少辣");
        waitFor(() -> { // the standards have come once the sheet opens
            tap(dinner, R.id.activity_dinner_selectStandardTv);
            return ShadowDialog.getLatestDialog() instanceof ActionSheet;
        });
        // The sheet lists the server's two standards and then a cancel entry. choose(1) counts
        // from zero and so picks the second standard, the 80-yuan one, which then shows on the
        // screen.
        assertEquals(asList("工作餐 30元/人", "商务餐 80元/人", "取消"), sheet());
        choose(1);
        assertEquals("商务餐 80元/人", text(dinner, R.id.activity_dinner_standardTv));

        tap(dinner, R.id.activity_dinner_commit_btn);
        // A successful submit finishes the screen, so the toast and the stored order are only
        // checked after that.
        waitFor(dinner::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // get(0) relies on the server's order list being empty before this test; the next test
        // asserts the same emptiness after its failed submits.
        State.Order order = server.state.orders.get(0);
        // Only the time part is checked because the date depends on the day the test runs. The
        // stored value is the assertion message, so a failure prints it in full.
        assertTrue(order.food_time, order.food_time.endsWith(" 23:59"));
        assertEquals(asList("商务餐 80元/人", "3", "华东客户", "少辣"), asList(order.food_type, order.number, order.company, order.describe));
    }

    @Test
    public void dinnerChecksStopTheOrderWithTheirToasts() {
        // The default zone is JVM-wide, so it is saved here and restored in finally for later
        // tests. Worked example for the zone set below: at 03:xx UTC, 12 - 3 = 9 gives "GMT+9",
        // where it is 12:xx. At 20:xx UTC, "%+d" of -8 gives "GMT-8", again 12:xx.
        TimeZone zone = TimeZone.getDefault();
        // The screen reads the phone's clock: the phone is put in the zone where it is about noon now.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        try {
            signIn("1001");
            ActivityController<OrderDinnerActivity> screen = controller(OrderDinnerActivity.class, null).create().start().resume();
            OrderDinnerActivity dinner = screen.get();
            tap(dinner, R.id.activity_dinner_commit_btn); // not drawn yet: the wheels show no time
            assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

            // Making the screen visible lays the wheels out, after which they report a time and
            // the later checks can be reached.
            screen.visible();
            ((WheelView) dinner.findViewById(R.id.activity_dinner_view1)).setSelection(11, false);
            // Hour 11 is before the local hour 12 set above, so the past-time toast shows. Hour
            // 23, set next, passes that check.
            tap(dinner, R.id.activity_dinner_commit_btn);
            assertEquals("过去时间不可选", ShadowToast.getTextOfLatestToast());

            ((WheelView) dinner.findViewById(R.id.activity_dinner_view1)).setSelection(23, false);
            tap(dinner, R.id.activity_dinner_commit_btn);
            // The checks fire one at a time in a fixed order: time, past time, head count,
            // standard. Each fix made in turn uncovers the next toast.
            assertEquals("请输入用餐人数", ShadowToast.getTextOfLatestToast());

            type(dinner, R.id.activity_dinner_numberEdt, "2");
            tap(dinner, R.id.activity_dinner_commit_btn);
            assertEquals("请选择用餐标准", ShadowToast.getTextOfLatestToast());
            // None of the four refused submits stored an order.
            assertTrue(server.state.orders.isEmpty());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void ordersListTheUsersOrdersWithTheirStateAndRefresh() {
        // Two orders go to different employees, so the list signed in as 1001 shows only one row.
        order("1001", "2024-05-01 10:00:00", "已处理");
        order("1003", "2024-05-01 11:00:00", "未处理");
        MainActivity main = home("1001");
        userTab(main);
        OrderRecordActivity orders = tapAndFollow(main, R.id.fragment_user_orderRl, OrderRecordActivity.class);
        RecyclerView list = orders.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The screen adds the "类型: ", "时间: " and similar prefixes. The meal time shows exactly as
        // stored, with slashes, while the creation time keeps its dashes.
        assertEquals(asList("已处理", "类型: 工作餐 30元/人", "时间: 2024/05/01 18:30", "人数: 2", "描述: 包间"),
                asList(text(row(list, 0), R.id.tv_message_state), text(row(list, 0), R.id.tv_message_type),
                        text(row(list, 0), R.id.tv_message_dinner_time), text(row(list, 0), R.id.tv_message_dinner_number),
                        text(row(list, 0), R.id.tv_message_remark)));

        // This order is added after the list has loaded, so it only appears once the
        // pull-to-refresh below reloads the list.
        order("1001", "2024-05-02 10:00:00", "未处理");
        ((SwipeToLoadLayout) orders.findViewById(R.id.activity_order_record_sLl)).setRefreshing(true);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The newer creation time is listed first.
        assertEquals(asList("2024-05-02 10:00:00", "2024-05-01 10:00:00"), column(list, R.id.tv_message_time));
        // Status colours by row: 未处理 (row 0, the new order) is orange and 已处理 is green.
        assertEquals(asList(orders.getColor(R.color.orange), orders.getColor(R.color.green)),
                colours(list, R.id.tv_message_state));
    }

    /**
     * Adds an order to the server state. Only the employee, creation time and status vary, and the
     * other fields are the fixed values asserted in the list test.
     */
    private static void order(String employee, String createTime, String status) {
        State.Order o = new State.Order();
        o.employeeNumber = employee;
        o.create_time = createTime;
        o.status = status;
        o.food_type = "工作餐 30元/人";
        o.food_time = "2024/05/01 18:30";
        o.number = "2";
        o.describe = "包间";
        server.state.orders.add(o);
    }

    /**
     * setList replaces the shown rows rather than appending: after it, the one loaded row is gone.
     * Gson builds the two records with only create_time set.
     */
    @Test
    public void aListSetOnTheShownOrdersReplacesThem() {
        order("1001", "2024-05-01 10:00:00", "已处理");
        signIn("1001");
        OrderRecordActivity orders = open(OrderRecordActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(asList("2024-05-01 10:00:00"), column(list, R.id.tv_message_time));
        ((OrderRecordAdapter) list.getAdapter()).setList(asList(new Gson().fromJson(
                "[{create_time:'2024-05-03 10:00:00'},{create_time:'2024-05-02 10:00:00'}]", OrderRecord[].class)));
        assertEquals(asList("2024-05-03 10:00:00", "2024-05-02 10:00:00"), column(list, R.id.tv_message_time));
    }
}

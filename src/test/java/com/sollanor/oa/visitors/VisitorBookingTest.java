package com.sollanor.oa.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sollanor.oa.R;
import com.sollanor.oa.activity.InputVisitorActivity;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.activity.VisitorListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import oaserver.State;

/**
 * Booking a visitor from the home tile, and the new booking's screen with its QR code.
 */
public class VisitorBookingTest extends VisitorsTestCase {

    @Test
    public void bookingsAreStoredAndShownWithTheirOwnQrCode() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        tap(main.findViewById(R.id.home_icon_visitor_list_ll));
        InputVisitorActivity input = follow(main, InputVisitorActivity.class);
        pickTime(input, false);
        pickFloor(input, "13F");
        fill(input, R.id.mAmDayRb, true, "王五");
        tap(input.findViewById(R.id.mSubmitBtn));
        waitFor(input::isFinishing);
        State.Visit first = server.state.visits.get(0);
        assertEquals(LocalDate.now().toString(), first.gmt_bespeak);
        assertEquals("9:00-12:00", first.permission);
        assertEquals(13, first.floor);
        assertEquals("王五 3 1", first.visitor + " " + first.number + " " + first.auto_notice);
        assertEquals(1, server.state.sms.size());

        VisitorListActivity shown = follow(input, VisitorListActivity.class);
        waitFor(() -> text(shown, R.id.mVisitFloorTv).length() > 0);
        assertEquals(first.gmt_bespeak + " " + first.bespeak_time, text(shown, R.id.mVisitTimeTv));
        assertEquals("13F", text(shown, R.id.mVisitFloorTv));
        assertEquals(first.qrcode_key, qrCode(shown));
        tap(shown.findViewById(R.id.mWechatTv));

        tap(main.findViewById(R.id.home_icon_visitor_list_ll));
        InputVisitorActivity again = follow(main, InputVisitorActivity.class);
        pickTime(again, true);
        pickFloor(again, "18F");
        fill(again, R.id.mPmDayRb, false, "赵六");
        tap(again.findViewById(R.id.mSubmitBtn));
        waitFor(again::isFinishing);
        State.Visit second = server.state.visits.get(1);
        assertEquals(LocalDate.now().plusDays(6).toString(), second.gmt_bespeak);
        assertEquals("12:00-18:00 18 0", second.permission + " " + second.floor + " " + second.auto_notice);
        assertEquals(1, server.state.sms.size());
        assertNotEquals(first.qrcode_key, second.qrcode_key);
        VisitorListActivity secondShown = follow(again, VisitorListActivity.class);
        waitFor(() -> text(secondShown, R.id.mVisitFloorTv).length() > 0);
        assertEquals(second.qrcode_key, qrCode(secondShown));
    }

    @Test
    public void eachEmptyFieldShowsItsErrorInTurn() {
        signIn("1001");
        InputVisitorActivity input = Robolectric.buildActivity(InputVisitorActivity.class).setup().get();
        int[] fields = {R.id.mOrderTimeTv, R.id.mVisitFloorTv, R.id.mCompanyNameEt, R.id.mVisitorEt, R.id.mNumberEt,
                R.id.mReasonEt, R.id.mTelephoneEt};
        String[] errors = {"请选择预约时间", "请选择到访楼层", "请输入公司名称", "请输入拜访人名称", "请输入拜访人数",
                "请输入到访原因", "请输入联系电话"};
        for (int i = 0; i < fields.length; i++) {
            tap(input.findViewById(R.id.mSubmitBtn));
            assertEquals(errors[i], String.valueOf(((TextView) input.findViewById(fields[i])).getError()));
            if (i == 0) pickTime(input, false);
            else if (i == 1) pickFloor(input, "11F");
            else ((EditText) input.findViewById(fields[i])).setText("2");
        }
        assertTrue(server.state.visits.isEmpty());

        tap(input.findViewById(R.id.mSubmitBtn));
        waitFor(input::isFinishing);
        assertEquals(1, server.state.visits.size());
        assertEquals("9:00-18:00", server.state.visits.get(0).permission);
    }

    /** Confirms the picker on its first time (now) or, with last, on the last it offers. */
    private static void pickTime(InputVisitorActivity input, boolean last) {
        tap(input.findViewById(R.id.mOrderTimeLayout));
        Dialog picker = ShadowDialog.getLatestDialog();
        if (last) toLast(picker.getWindow().getDecorView());
        tap(picker, "确定");
    }

    private static void toLast(View view) {
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setValue(((NumberPicker) view).getMaxValue());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            toLast(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void pickFloor(InputVisitorActivity input, String floor) {
        tap(input.findViewById(R.id.mVisitFloorLayout));
        tap(ShadowDialog.getLatestDialog(), floor);
    }

    private static void fill(InputVisitorActivity input, int timeOfDay, boolean sms, String visitor) {
        ((RadioButton) input.findViewById(timeOfDay)).setChecked(true);
        ((CheckBox) input.findViewById(R.id.mSelectCb)).setChecked(sms);
        ((EditText) input.findViewById(R.id.mCompanyNameEt)).setText("星河科技");
        ((EditText) input.findViewById(R.id.mVisitorEt)).setText(visitor);
        ((EditText) input.findViewById(R.id.mNumberEt)).setText("3");
        ((EditText) input.findViewById(R.id.mReasonEt)).setText("洽谈");
        ((EditText) input.findViewById(R.id.mTelephoneEt)).setText("13800000000");
    }
}

/*
 * These tests cover the sign-card sheet, opened with an intent extra that selects clock-in (0) or
 * clock-out (1). Each opens the sheet through open, which waits for the wheels to reach their
 * preset time. turn then moves a wheel with a real drag gesture. A submit either shows a cutoff
 * toast and keeps the sheet open, or shows the accepted toast and finishes. The wheels' selected
 * positions equal the hour and minute values, so 8 and 50 mean 8:50.
 */
package com.sollanor.oa.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.RecordReplenishActivity;
import com.sollanor.oa.view.wheelView.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ReplenishTest extends OaTestCase {

    /** A clock-in sign card: the wheels start at 8:50; 9:00 is past the cutoff; 8:30 with a reason closes the sheet. */
    @Test
    public void replenishClockIn() {
        RecordReplenishActivity sheet = open(0);
        WheelView hours = sheet.findViewById(R.id.wv_attendance_replenish_wheelview_view1);
        WheelView minutes = sheet.findViewById(R.id.wv_attendance_replenish_wheelview_view2);
        assertEquals(8, hours.getSelectedItemPosition());
        assertEquals(50, minutes.getSelectedItemPosition());
        // From 8:50, one hour later and ten minutes later gives 9:00.
        turn(hours, 1);
        turn(minutes, 10); // 9:00
        sheet.findViewById(R.id.attendance_replenish_submit_btn).performClick();
        assertEquals("上班签卡时间有误，请重新选择", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isFinishing());
        // From 9:00, one hour earlier and thirty minutes earlier gives 8:30.
        turn(hours, -1);
        turn(minutes, -30); // 8:30
        ((android.widget.EditText) sheet.findViewById(R.id.attendance_replenish_reason_edt)).setText("忘记打卡");
        sheet.findViewById(R.id.attendance_replenish_submit_btn).performClick();
        // The 8:30 time with a reason passes the check, shows this toast and closes the sheet.
        assertEquals("签卡功能正在开发中...", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
    }

    /** A clock-out sign card starts at 17:40, and a minute earlier is refused. */
    @Test
    public void replenishClockOutCutoff() {
        RecordReplenishActivity sheet = open(1);
        WheelView hours = sheet.findViewById(R.id.wv_attendance_replenish_wheelview_view1);
        WheelView minutes = sheet.findViewById(R.id.wv_attendance_replenish_wheelview_view2);
        assertEquals(17, hours.getSelectedItemPosition());
        assertEquals(40, minutes.getSelectedItemPosition());
        // One minute before the 17:40 preset is 17:39, which is refused.
        turn(minutes, -1);
        sheet.findViewById(R.id.attendance_replenish_submit_btn).performClick();
        assertEquals("下班签卡时间有误，请重新选择", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isFinishing());
    }

    private static RecordReplenishActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordReplenishActivity.class).putExtra("type", type);
        RecordReplenishActivity sheet = open(RecordReplenishActivity.class, intent);
        // The wheels only reach the preset time after the looper runs for a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the wheels turn to the preset time
        return sheet;
    }

    /** Drags the wheel by a number of rows (positive: to later values) and lets go without a fling. */
    private static void turn(View wheel, int rows) {
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // Each row is treated as 50 dp, so 10 rows at density 2 means a 1000 px drag.
        float distance = rows * 50 * wheel.getResources().getDisplayMetrics().density;
        long start = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves, 20 ms apart, lift the finger by a tenth of the distance each; moving up
            // brings later values.
            wheel.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, MotionEvent.ACTION_MOVE, x, y - distance * step / 10, 0));
        }
        // The last move comes at 1000 ms with no further distance, so the speed at release is near
        // zero and no fling starts.
        wheel.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_MOVE, x, y - distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_UP, x, y - distance, 0));
        // The idle lets the wheel settle on a row before its position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

/*
 * Drives the visitor-vehicle release form from its home tile. The province is picked in
 * CarFirstNameActivity by touching the field's end drawable, the plate colour comes from a choice
 * sheet, and the other fields are typed. fill sets every field except the reason, so each test
 * decides how the reason is given; the server's release log then shows what was sent. The second
 * test walks the six FIELDS in order: it submits to see that only the first empty field carries an
 * error, then fills that field before the next round.
 */
package com.sollanor.oa.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.CarFirstNameActivity;
import com.sollanor.oa.activity.ParkingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import oaserver.State;

/** Releasing a visitor's vehicle from its home tile: province picker, plate colour sheet, six checks. */
public class ParkingTest extends OaTestCase {
    /**
     * The order matches the order in which the form reports empty fields, and the errors array in
     * the second test lines up with it index by index. Index 2 is the colour label, which is set
     * through the sheet and cannot be typed into.
     */
    private static final int[] FIELDS = {R.id.activity_parking_carProvinceEdt, R.id.activity_parking_cardNumEdt,
            R.id.activity_parking_licencePlateTv, R.id.activity_parking_visitorIEdt,
            R.id.activity_parking_companyIEdt, R.id.activity_parking_reasonIEdt};

    @Test
    public void releasesVisitorsVehicles() {
        // Sheet position 3 comes back as the colour 蓝 in the first release, and position 1 in the
        // second call comes back as 黄.
        ParkingActivity parking = fill("浙", "A12345", 3, "赵六", "星河科技");
        type(parking, R.id.activity_parking_reasonIEdt, "商务洽谈");
        tap(parking, R.id.activity_parking_commit_btn);
        waitFor(parking::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        parking = fill("粤", "B7788", 1, "钱七", "远航物流");
        errorThenType(parking, R.id.activity_parking_commit_btn, R.id.activity_parking_reasonIEdt, "请输入来访原因", "送货");
        tap(parking, R.id.activity_parking_commit_btn);
        waitFor(parking::isFinishing);

        assertEquals(2, server.state.releases.size());
        State.Release first = server.state.releases.get(0), second = server.state.releases.get(1);
        // The employee is the 1001 passed to fromHome, and license joins the picked province with
        // the typed number.
        assertEquals("1001 浙A12345 蓝 赵六 星河科技 商务洽谈", first.employeeNumber + " " + first.license + " "
                + first.color + " " + first.visitorName + " " + first.visitorCompany + " " + first.visitPurpose);
        assertEquals("粤B7788 黄 送货", second.license + " " + second.color + " " + second.visitPurpose);
    }

    @Test
    public void onlyTheArrowOpensTheProvincesAndEachEmptyFieldIsCaughtInTurn() {
        ParkingActivity parking = fromHome("1001", R.id.home_icon_parking_ll, ParkingActivity.class);
        EditText province = parking.findViewById(R.id.activity_parking_carProvinceEdt);
        // A touch just inside the left padding lands on the text, away from the arrow drawable, so
        // no picker may start.
        touch(province, province.getPaddingLeft() + 2);
        assertNull(shadowOf(parking).getNextStartedActivity());

        String[] errors = {"请输入车牌省份", "请输入车牌号码", "请选择车牌颜色", "请输入访客名称", "请输入公司名称", "请输入来访原因"};
        for (int i = 0; i < FIELDS.length; i++) {
            tap(parking, R.id.activity_parking_commit_btn);
            for (int j = 0; j < FIELDS.length; j++) {
                // Fields before i were filled in earlier rounds, and fields after it must stay
                // unflagged, because the form stops at the first empty field.
                assertEquals(j == i ? errors[i] : null, error(parking, FIELDS[j]));
            }
            ((TextView) parking.findViewById(FIELDS[i])).setError(null);
            // The colour field cannot take typed text, so its sheet is opened and the first option
            // chosen.
            if (i == 2) {
                tap(parking, R.id.activity_parking_licencePlateLl);
                choose(0);
            } else {
                // Index 0 gets a province character, and the other fields get any non-empty text
                // such as X1 or X3.
                type(parking, FIELDS[i], i == 0 ? "京" : "X" + i);
            }
        }
    }

    /** Opens the screen from its home tile and fills all but the reason: the colour is its place in the sheet. */
    private static ParkingActivity fill(String province, String number, int colour, String visitor, String company) {
        ParkingActivity parking = fromHome("1001", R.id.home_icon_parking_ll, ParkingActivity.class);
        pickProvince(parking, province);
        type(parking, R.id.activity_parking_cardNumEdt, number);
        tap(parking, R.id.activity_parking_licencePlateLl);
        choose(colour);
        type(parking, R.id.activity_parking_visitorIEdt, visitor);
        type(parking, R.id.activity_parking_companyIEdt, company);
        return parking;
    }

    /** A tap on the province field's arrow opens the picker, where a tap on the character picks it. */
    private static void pickProvince(ParkingActivity parking, String character) {
        EditText province = parking.findViewById(R.id.activity_parking_carProvinceEdt);
        // Aims at the centre of the right-hand compound drawable (index 2). For example, a width
        // of 300, right padding of 10 and a drawable 40 wide give x = 300 − 10 − 20 = 270.
        touch(province, province.getWidth() - province.getPaddingRight()
                - province.getCompoundDrawables()[2].getBounds().width() / 2);
        CarFirstNameActivity picker = follow(parking, CarFirstNameActivity.class);
        ViewGroup tags = picker.findViewById(R.id.activity_car_firstName_tagFl);
        // Clicks every tag whose text matches; the assertions below confirm the picker closed and
        // the field took the character.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().toString().equals(character)) {
                tags.getChildAt(i).performClick();
            }
        }
        assertTrue(picker.isFinishing());
        assertEquals(character, province.getText().toString());
    }

    private static void touch(EditText field, int x) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at half the field's height, so the field must act on the down
        // event alone for the picker to open.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, field.getHeight() / 2f, 0));
    }
}

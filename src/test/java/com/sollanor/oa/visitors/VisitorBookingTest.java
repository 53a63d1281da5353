/*
 * Drives the visitor form against a test server and checks what gets stored and shown. book goes
 * through the home tile, the time and floor pickers, the time-of-day radio, the SMS box and the
 * text fields. It then submits and follows to the screen of the new booking, and qrCode decodes
 * the image that screen draws so it can be compared with the server's key. pickTime, pickFloor and
 * tap(Dialog, String) act on whichever dialog opened last, so each must run right after the tap
 * that opens it.
 */
package com.sollanor.oa.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.InputVisitorActivity;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.activity.VisitorListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

import oaserver.State;

/**
 * Booking a visitor from the home tile, and the new booking's screen with its QR code.
 */
public class VisitorBookingTest extends OaTestCase {

    @Test
    public void bookingsAreStoredAndShownWithTheirOwnQrCode() throws Exception {
        MainActivity main = home("1001");
        VisitorListActivity shown = book(main, false, "13F", R.id.mAmDayRb, true, "王五");
        // Read from the server's state rather than the screen, so the asserts below compare what
        // was sent with what the booking screen shows.
        State.Visit first = server.state.visits.get(0);
        assertEquals(LocalDate.now().toString(), first.gmt_bespeak);
        assertEquals("9:00-12:00", first.permission);
        // The floor button text 13F is expected to arrive as the number 13.
        assertEquals(13, first.floor);
        // With the SMS box ticked, auto_notice is expected as 1; the count 3 is the one book
        // types.
        assertEquals("王五 3 1", first.visitor + " " + first.number + " " + first.auto_notice);
        assertEquals(1, server.state.sms.size());
        assertEquals(first.gmt_bespeak + " " + first.bespeak_time, text(shown, R.id.mVisitTimeTv));
        assertEquals("13F", text(shown, R.id.mVisitFloorTv));
        // The image must decode to exactly the stored key, not just to some readable code.
        assertEquals(first.qrcode_key, qrCode(shown));
        // Only checks that the share tap runs without throwing; nothing it sends is asserted.
        tap(shown, R.id.mWechatTv);

        shown = book(main, true, "18F", R.id.mPmDayRb, false, "赵六");
        State.Visit second = server.state.visits.get(1);
        // toLast moves every picker in the time dialog to its end, and a stored day six days ahead
        // shows that this is the last day the picker offers.
        assertEquals(LocalDate.now().plusDays(6).toString(), second.gmt_bespeak);
        assertEquals("12:00-18:00 18 0", second.permission + " " + second.floor + " " + second.auto_notice);
        // Still one message: this booking left the SMS box clear, and its auto_notice is 0.
        assertEquals(1, server.state.sms.size());
        assertNotEquals(first.qrcode_key, second.qrcode_key);
        assertEquals(second.qrcode_key, qrCode(shown));
    }

    @Test
    public void eachEmptyFieldShowsItsErrorInTurn() {
        signIn("1001");
        InputVisitorActivity input = open(InputVisitorActivity.class, null);
        // fields and errors pair by index, in the order the form checks them; each submit is
        // expected to report only the first field that is still empty.
        int[] fields = {R.id.mOrderTimeTv, R.id.mVisitFloorTv, R.id.mCompanyNameEt, R.id.mVisitorEt, R.id.mNumberEt,
                R.id.mReasonEt, R.id.mTelephoneEt};
        String[] errors = {"请选择预约时间", "请选择到访楼层", "请输入公司名称", "请输入拜访人名称", "请输入拜访人数",
                "请输入到访原因", "请输入联系电话"};
        for (int i = 0; i < fields.length; i++) {
            tap(input, R.id.mSubmitBtn);
            assertEquals(errors[i], error(input, fields[i]));
            // Fills the field just reported so the next submit moves on; time and floor come from
            // their dialogs, and the rest take the text 2.
            if (i == 0) pickTime(input, false);
            else if (i == 1) pickFloor(input, "11F");
            else type(input, fields[i], "2");
        }
        // Every submit in the loop stopped at a missing field, so nothing reached the server.
        assertTrue(server.state.visits.isEmpty());

        tap(input, R.id.mSubmitBtn);
        // A successful submit closes the form, and waiting for that makes sure the request has
        // reached the server before its state is read.
        waitFor(input::isFinishing);
        assertEquals(1, server.state.visits.size());
        // No time-of-day radio was set in this test, and the booking is expected to carry the
        // whole day's window.
        assertEquals("9:00-18:00", server.state.visits.get(0).permission);
    }

    /** Confirms the picker on its first time (now) or, with last, on the last it offers. */
    private static void pickTime(InputVisitorActivity input, boolean last) {
        tap(input, R.id.mOrderTimeLayout);
        // The picker is the newest dialog, so this has to follow the tap that opened it.
        Dialog picker = ShadowDialog.getLatestDialog();
        if (last) toLast(picker.getWindow().getDecorView());
        tap(picker, "确定");
    }

    /**
     * Walks the view tree depth first and sets each NumberPicker to its maximum; for example, a
     * picker of 0..6 ends at 6. NumberPicker is itself a ViewGroup, so its own children are walked
     * too, and a view that is not a group ends the loop at once.
     */
    private static void toLast(View view) {
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setValue(((NumberPicker) view).getMaxValue());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            toLast(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void pickFloor(InputVisitorActivity input, String floor) {
        tap(input, R.id.mVisitFloorLayout);
        // The floor list is a dialog of buttons, and the one whose text equals floor, such as 13F,
        // is tapped.
        tap(ShadowDialog.getLatestDialog(), floor);
    }

    /** Books from the home tile (the first or the last time offered, the floor, the form); opens the booking shown. */
    private static VisitorListActivity book(MainActivity main, boolean lastTime, String floor, int timeOfDay, boolean sms,
            String visitor) {
        InputVisitorActivity input = tapAndFollow(main, R.id.home_icon_visitor_list_ll, InputVisitorActivity.class);
        pickTime(input, lastTime);
        pickFloor(input, floor);
        ((RadioButton) input.findViewById(timeOfDay)).setChecked(true);
        ((CheckBox) input.findViewById(R.id.mSelectCb)).setChecked(sms);
        type(input, R.id.mCompanyNameEt, "星河科技");
        type(input, R.id.mVisitorEt, visitor);
        type(input, R.id.mNumberEt, "3");
        type(input, R.id.mReasonEt, "洽谈");
        type(input, R.id.mTelephoneEt, "13800000000");
        tap(input, R.id.mSubmitBtn);
        // The form finishes before the booking screen starts, so the follow has to wait for that.
        waitFor(input::isFinishing);
        VisitorListActivity shown = follow(input, VisitorListActivity.class);
        // The booking screen fills its fields after loading, so an empty floor text means it is
        // not ready yet.
        waitFor(() -> text(shown, R.id.mVisitFloorTv).length() > 0);
        return shown;
    }

    /** Taps the button with that text in the dialog. */
    static void tap(Dialog dialog, String text) {
        tap(find(dialog.getWindow().getDecorView(), text));
    }

    /**
     * Checks a view before its children and returns the first Button whose text matches, or null
     * when none does. contentEquals compares against any CharSequence, so styled button text still
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Reads the QR code that the screen's mQrcodeImg shows: the code alone, with its one-module margin, as drawn. */
    static String qrCode(Activity activity) throws Exception {
        // The cast assumes the view holds a BitmapDrawable; any other drawable makes it throw.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mQrcodeImg)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the pixels as ARGB ints row by row, with the width as the stride, which is the
        // layout RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells the reader that the image holds only an upright code with a small
        // margin, so it takes the bounds straight from the modules; an unreadable code makes
        // decode throw and fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    @Test
    public void aCountTooLargeForTheFormShowsTheCountsError() {
        signIn("1001");
        InputVisitorActivity input = open(InputVisitorActivity.class, null);
        pickTime(input, false);
        pickFloor(input, "12F");
        for (int field : new int[]{R.id.mCompanyNameEt, R.id.mVisitorEt, R.id.mReasonEt, R.id.mTelephoneEt}) {
            type(input, field, "2");
        }
        // 30000000000 is above Integer.MAX_VALUE (2147483647), and the form is expected to treat
        // it like an empty count.
        type(input, R.id.mNumberEt, "30000000000");
        tap(input, R.id.mSubmitBtn);
        assertEquals("请输入拜访人数", error(input, R.id.mNumberEt));
        assertTrue(server.state.visits.isEmpty());
    }
}

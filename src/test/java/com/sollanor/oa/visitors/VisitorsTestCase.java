package com.sollanor.oa.visitors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDate;

import oaserver.State;

/**
 * Helpers of the visitor, web-screen and project-tab tests: taps as a user makes them, the screen a tap started, the
 * QR code a screen shows and bookings placed on the server.
 */
abstract class VisitorsTestCase extends OaTestCase {

    /** Taps the view a second after the previous tap (past the app's fast-click guards) and lets the tap run. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button with that text in the dialog. */
    static void tap(Dialog dialog, String text) {
        tap(find(dialog.getWindow().getDecorView(), text));
    }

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

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen that the activity started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Reads the QR code that the screen's mQrcodeImg shows. */
    static String qrCode(Activity activity) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mQrcodeImg)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Places a booking of employee 1001 on the server, for the given day. */
    static State.Visit placeVisit(String id, LocalDate day) {
        State.Visit visit = new State.Visit();
        visit.id = id;
        visit.employeeNumber = "1001";
        visit.gmt_create = day + " 08:00:00";
        visit.gmt_bespeak = day.toString();
        visit.bespeak_time = "10:30";
        visit.floor = 12;
        visit.company = "星河\n科技";
        visit.visitor = "访客" + id;
        visit.mobile = "1390000" + id;
        visit.number = "2";
        visit.reason = "面试";
        visit.qrcode_key = "key-" + id;
        server.state.visits.add(visit);
        return visit;
    }
}

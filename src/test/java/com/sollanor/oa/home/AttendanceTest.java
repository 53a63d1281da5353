/*
 * These Robolectric tests drive the attendance punch screen and its records list against a local
 * test server, whose state (clock, office, stored punches, who has left) each test sets or reads.
 * confirmPunch opens and accepts the confirmation dialog, and punch builds on it by waiting until
 * the list grows by one row. assertRows then reads each row's state, time and place. The
 * record-list tests build AttendanceRecord lists from JSON, with times made by utc, and bind them
 * through the adapter directly. The payload test opens the client's sealed output with the key
 * from a properties file, to show that the two sides agree.
 */
package com.sollanor.oa.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.AttendancePunchActivity;
import com.sollanor.oa.adapter.AttendanceRecordAdapter;
import com.sollanor.oa.entity.AttendanceRecord;
import com.sollanor.oa.util.DateUtil;
import com.sollanor.oa.util.encode.AESPair;
import com.sollanor.oa.view.GifDialog;
import com.sollanor.oa.view.PunchcardDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oaserver.State;

public class AttendanceTest extends OaTestCase {
    /**
     * placeAt feeds these as the device's location fix. Adding 0.05 degrees of latitude later
     * moves the fix about 5.6 km north, outside the attendance range.
     */
    private static final double OFFICE_LATITUDE = 31.2040, OFFICE_LONGITUDE = 121.5900;

    /** 张伟 opens attendance from the home tile at the office at 8:50, punches in and out, then punches 5 km away. */
    @Test
    public void punch() {
        // Pinning the server clock at 08:50 today, before the 09:00 start, makes the clock text
        // and the first row's time predictable.
        server.state.clock = Clock.fixed(LocalDate.now().atTime(8, 50).atZone(ZoneId.systemDefault()).toInstant(),
                ZoneId.systemDefault());
        // The device ID set here is what the server later finds in the punch's mac field.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "5f2a9c0d13e4b786");
        AttendancePunchActivity screen = fromHome("1001", R.id.home_icon_attendance_ll, AttendancePunchActivity.class);
        TextView clock = screen.findViewById(R.id.mCurrentTimeTv);
        // waitFor retries the lambda, and placeAt runs on every try, so a fix is there whenever
        // the screen begins listening. The wait ends once both the clock and the user's name are
        // filled.
        waitFor(() -> { placeAt(OFFICE_LATITUDE, OFFICE_LONGITUDE); return clock.length() > 0 && text(screen, R.id.mUserNameTv).length() > 0; });
        assertEquals("张伟", text(screen, R.id.mUserNameTv));
        assertEquals("研发部", text(screen, R.id.mUserUnitTv));
        assertEquals(DateUtil.getCurrentDay() + " 工", text(screen, R.id.mTimeTv));
        assertEquals("上下班时间 09:00-18:00", text(screen, R.id.mWorktimeTv));
        assertEquals("未知位置", text(screen, R.id.mCurrentLocationTv)); // a GPS fix names no place
        assertEquals("已进入考勤范围", text(screen, R.id.mLocationFlagTv));
        // Matching only "08:50:0" allows up to nine seconds of ticking before this check.
        assertTrue(clock.getText().toString().startsWith("08:50:0"));
        waitFor(() -> !clock.getText().toString().equals("08:50:00")); // the server's time runs on

        // Rows show the server's office address, not the GPS text, which stays 未知位置.
        String address = server.state.office.address;
        punch(screen);
        // A successful punch shows a GifDialog, which the 3-second idle below is expected to
        // close.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GifDialog);
        assertRows(screen, "上班 08:50 " + address);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A second punch in the same minute is labelled 早退, because 08:50 is before the 18:00 end.
        punch(screen);
        assertRows(screen, "上班 08:50 " + address, "早退 08:50 " + address);
        // The server stores punches in order, so index 0 is the clock-in, with the fields it got
        // from the sealed payload.
        State.Punch in = server.state.punches.get(0);
        assertEquals("5f2a9c0d13e4b786", in.mac); // the sealed payload as the server opened it
        assertEquals(address, in.location);
        // clientTime is in seconds and follows the device's real clock, not the server's fixed
        // 08:50, so it is checked against System.currentTimeMillis within 60 seconds.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - in.clientTime) < 60);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the client's next fix
        locate(screen, OFFICE_LATITUDE + 0.05, "未进入考勤范围");
        confirmPunch(screen);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_punchcard_failed_dialog_msg) != null);
        assertEquals("未进入考勤范围", text(ShadowDialog.getLatestDialog(), R.id.tv_punchcard_failed_dialog_msg));
        // The count staying at 2 shows the out-of-range punch reached no stored record.
        assertEquals(2, server.state.punches.size());
    }

    /** A punch the server refuses (the employee has left) shows the failure dialog with the server's reason. */
    @Test
    public void refusedPunch() {
        signIn("1001");
        AttendancePunchActivity screen = open(AttendancePunchActivity.class, null);
        waitFor(() -> { placeAt(OFFICE_LATITUDE, OFFICE_LONGITUDE); return text(screen, R.id.mCurrentTimeTv).length() > 0; });
        // The employee leaves only after the screen has loaded, so loading succeeds and only the
        // punch meets the refusal.
        server.state.leave("1001");
        confirmPunch(screen);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_punchcard_failed_dialog_msg) != null);
        assertEquals("登录已失效，请重新登录", text(ShadowDialog.getLatestDialog(), R.id.tv_punchcard_failed_dialog_msg));
        assertTrue(server.state.punches.isEmpty());
    }

    /** Back on the screen after it was hidden, the clock runs on from the server's time. */
    @Test
    public void clockRunsAgainAfterReturn() {
        signIn("1001");
        // An ActivityController lets the test step the screen through pause, stop, restart and
        // resume.
        ActivityController<AttendancePunchActivity> controller = controller(AttendancePunchActivity.class, null).setup();
        TextView clock = controller.get().findViewById(R.id.mCurrentTimeTv);
        waitFor(() -> { placeAt(OFFICE_LATITUDE, OFFICE_LONGITUDE); return clock.length() > 0; });
        controller.pause().stop();
        // This snapshot is taken while the screen is stopped; the wait after restart passes only
        // once the clock text moves away from it.
        String stopped = clock.getText().toString();
        controller.restart().resume();
        waitFor(() -> !clock.getText().toString().equals(stopped));
    }

    /** The records list: each row's label, time and place (shown or not) by the record's type and status. */
    @Test
    public void recordRows() {
        // Gson's default parsing accepts these unquoted keys and single quotes. Times go in as UTC
        // strings and are expected back as local HH:mm.
        String json = "[{type:0,status:2,leaveStartDate:'" + utc(9, 0) + "',leaveEndDate:'" + utc(18, 0) + "'},"
                + "{type:0,status:6,specialLeaveType:'11',leaveStartDate:'" + utc(9, 0) + "'},"
                + "{type:1,status:1,workDate:'" + utc(9, 20) + "',location:'A座'},"
                + "{type:1,status:4,workDate:'" + utc(9, 0) + "'},"
                + "{type:2,status:6,specialLeaveType:'12',leaveEndDate:'" + utc(18, 0) + "'}]";
        List<AttendanceRecord> records = new Gson().fromJson(json, new TypeToken<List<AttendanceRecord>>() {}.getType());
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter adapter = new AttendanceRecordAdapter(records, RuntimeEnvironment.getApplication());
        // Each expected row is state, time and place, in record order. "-" stands for a hidden
        // location layout, and only the type 1, status 1 record with a location shows its place.
        String[] rows = {"请假 09:00-18:00 -", "上班补签 补签：09:00 -", "迟到 09:20 A座", "未打卡 上班时间09:00 -", "下班补签 补签：18:00 -"};
        for (int i = 0; i < rows.length; i++) {
            // Each row is built outside any RecyclerView, with a bare FrameLayout as parent and
            // view type 0, then bound at position i.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            boolean placeShown = row.findViewById(R.id.mRecordLocationLayout).getVisibility() == View.VISIBLE;
            assertEquals(rows[i], text(row, R.id.mRecordStateTv) + " " + text(row, R.id.mRecordTimeTv) + " "
                    + (placeShown ? text(row, R.id.mRecordLocationtv) : "-"));
        }
    }

    /** The punch payload is sealed with the shared key setting the server reads: 3DES, Base64, URL-encoded. */
    @Test
    public void punchPayloadSealedWithSharedKey() throws Exception {
        String payload = "{\"longitude\":121.59,\"latitude\":31.204,\"location\":\"园区\",\"mac\":\"123456\",\"time\":1700000000}";
        String sealed = new AESPair().encrypt2(payload);
        // The output must not contain the plain field name, so it is not the JSON itself.
        assertFalse(sealed.contains("mac"));
        Properties setting = new Properties();
        // The key file comes from the oa.sign system property, or the app's assets file when that
        // is unset.
        try (Reader in = new InputStreamReader(new FileInputStream(System.getProperty("oa.sign", "src/main/assets/sign.properties")),
                StandardCharsets.UTF_8)) {
            setting.load(in);
        }
        Cipher des = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(setting.getProperty("desKey").getBytes(StandardCharsets.UTF_8), "DESede"),
                new IvParameterSpec("bZ1Q1gz5".getBytes(StandardCharsets.US_ASCII)));
        // The steps run in reverse of sealing: URL-decode, Base64-decode, then DESede/CBC decrypt
        // with the same key and IV.
        byte[] opened = des.doFinal(java.util.Base64.getDecoder().decode(URLDecoder.decode(sealed, "utf-8")));
        assertEquals(payload, new String(opened, StandardCharsets.UTF_8));
    }

    /**
     * Turns a local wall time today into the UTC "yyyy-MM-dd HH:mm:ss" string the records carry.
     * In a UTC+8 zone, utc(9, 0) gives today's date with 01:00:00.
     */
    private static String utc(int hour, int minute) {
        return LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Clicking the punch area must open a PunchcardDialog showing the screen's current location;
     * accepting it sends the punch.
     */
    private static void confirmPunch(AttendancePunchActivity screen) {
        screen.findViewById(R.id.mPunchLayout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PunchcardDialog);
        assertEquals(text(screen, R.id.mCurrentLocationTv), text(confirm, R.id.tv_punchcard_dialog_location));
        confirm.findViewById(R.id.tv_punchcard_dialog_yes).performClick();
    }

    private static void punch(AttendancePunchActivity screen) {
        int before = server.state.punches.size();
        RecyclerView records = screen.findViewById(R.id.mAttendanceRecordRv);
        confirmPunch(screen);
        // This assumes the list shows one row per stored punch, so one more punch means one more
        // row.
        waitFor(() -> records.getAdapter().getItemCount() == before + 1);
    }

    /** Each record row's state, time and place, scrolled to one by one. */
    private static void assertRows(AttendancePunchActivity screen, String... rows) {
        RecyclerView records = screen.findViewById(R.id.mAttendanceRecordRv);
        assertEquals(rows.length, records.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            records.scrollToPosition(i);
            // After scrolling, the looper must run so the row is laid out;
            // findViewHolderForAdapterPosition returns null for rows that are not laid out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = records.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i], text(row, R.id.mRecordStateTv) + " " + text(row, R.id.mRecordTimeTv) + " "
                    + text(row, R.id.mRecordLocationtv));
        }
    }

    /** The records list given a new list while it shows rows: the new rows replace the shown ones. */
    @Test
    public void recordListTakesANewList() {
        signIn("1001");
        AttendancePunchActivity screen = open(AttendancePunchActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.mAttendanceRecordRv);
        AttendanceRecordAdapter adapter = new AttendanceRecordAdapter(new Gson().fromJson("[{type:1,status:0,workDate:'"
                + utc(9, 0) + "'},{type:1,status:1,workDate:'" + utc(9, 20) + "'}]",
                new TypeToken<List<AttendanceRecord>>() {}.getType()), screen);
        // The adapter set here replaces the one the screen made, so the screen's own records do
        // not mix in.
        list.setAdapter(adapter);
        assertEquals(Arrays.asList("上班", "迟到"), column(list, R.id.mRecordStateTv));
        // setList is given one type 0, status 3 record, which is expected to replace both shown
        // rows with a single 出差 row.
        adapter.setList(new Gson().fromJson("[{type:0,status:3,leaveStartDate:'" + utc(9, 0) + "',leaveEndDate:'"
                + utc(18, 0) + "'}]", new TypeToken<List<AttendanceRecord>>() {}.getType()));
        assertEquals(Arrays.asList("出差"), column(list, R.id.mRecordStateTv));
    }
}

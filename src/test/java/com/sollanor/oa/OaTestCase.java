package com.sollanor.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.application.App;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.jsbridge.BridgeWebView;
import com.sollanor.oa.util.BtnClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import oaserver.OaServer;

/**
 * Base of the app's tests: the local OA server runs for the whole JVM and starts each test from its data file. Each
 * test runs as a new start of the app on a phone with a camera, whose user allowed the app's permissions at its first
 * start; the screens a test opens are closed after it. The helpers do on screen what a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OaTestCase {
    protected static OaServer server;
    /** What a page's file input was answered with from the gallery. */
    protected static final Uri PICKED = Uri.parse("content://media/picked/1");
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    /** What the page's file input was answered last; null before the chooser's screen answers. */
    protected Uri[] chosen;

    @BeforeClass
    public static void startServer() {
        server = OaServer.start();
    }

    /**
     * The server's data, what the app keeps in statics as a new process has it (Robolectric keeps one process for
     * all tests, with a new storage folder each), the permissions allowed, and a camera app.
     */
    @Before
    public void newStart() throws Exception {
        server.reset();
        App.hasGoLogin = false;
        GlobalParams.user = null;
        GlobalParams.adList = null;
        GlobalParams.mDepartmentList = null;
        GlobalParams.mPersonSortList = null;
        field(BtnClickUtil.class, "lastClickTime").setLong(null, Long.MIN_VALUE / 2);
        field(BtnClickUtil.class, "lastRequestTime").setLong(null, Long.MIN_VALUE / 2);
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear(); // the roots of the last test's folder

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Closes the screens the test opened, so none stays on the event bus, and lets the main looper run what is
     * posted (ButterKnife takes taps again only after its turn).
     */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds; replies arrive on OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the employee in on the server and in the app, as a log-in would. */
    public static String signIn(String employeeNumber) {
        String token = "token-" + employeeNumber + "-" + System.nanoTime();
        server.state.tokens.put(token, employeeNumber);
        App.token = token;
        App.userName = employeeNumber;
        App.userPwd = server.state.employee(employeeNumber).password;
        return token;
    }

    /** Puts the phone at a place: GPS on and a fix there, which the AMap client then reports. */
    public static void placeAt(double latitude, double longitude) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        // As a receiver's fix on a phone that has been on a while: AMap takes a fix naming no satellites for a mock,
        // and reports none before the phone has been up for the client's interval.
        fix.setAltitude(10);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        if (SystemClock.elapsedRealtime() < 60000) {
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        }
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Puts the phone at the latitude by the office until the screen's range flag shows the text. */
    public static void locate(Activity screen, double latitude, String flag) {
        waitFor(() -> {
            placeAt(latitude, 121.5900);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return flag.equals(text(screen, R.id.mLocationFlagTv));
        });
    }

    /** Makes the screen with the intent that starts it; it is closed after the test. */
    public static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller;
    }

    /** Opens the screen with the intent that starts it, as the system does. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).setup().get();
    }

    /** Waits for the next screen the activity starts. */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the next screen the activity starts, which must be of the type. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = started(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Taps the view and opens the screen the tap starts, which must be of the type. */
    public static <T extends Activity> T tapAndFollow(Activity screen, int id, Class<T> type) {
        tap(screen, id);
        return follow(screen, type);
    }

    /** Signs the employee in and opens the main screen on its home tab. */
    public static MainActivity home(String employee) {
        signIn(employee);
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> main.findViewById(R.id.home_icon_meals_ll) != null);
        return main;
    }

    /** Signs the employee in, taps the home tile and opens the screen it starts. */
    public static <T extends Activity> T fromHome(String employee, int tile, Class<T> type) {
        return tapAndFollow(home(employee), tile, type);
    }

    /** Opens the main screen's user tab once the user's details have come. */
    public static void userTab(MainActivity main) {
        tap(main, R.id.rb_user);
        waitFor(() -> !text(main, R.id.fragment_user_nameTv).isEmpty());
    }

    /** A tap a second after the last one (past the app's fast-tap guards), then the main looper's turn. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the button and checks the error the field then shows; then types the text into the field. */
    public static void errorThenType(Activity screen, int button, int field, String error, String text) {
        tap(screen, button);
        assertEquals(error, error(screen, field));
        type(screen, field, text);
    }

    /** The error the field shows, or null. */
    public static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The row view at the list's position, the list laid out tall enough to hold every row. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of one view of every row, in list order. */
    public static List<String> column(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), viewId));
        }
        return texts;
    }

    /** The text colour of one view of every row, in list order. */
    public static List<Integer> colours(RecyclerView list, int viewId) {
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            colours.add(((TextView) row(list, i).findViewById(viewId)).getCurrentTextColor());
        }
        return colours;
    }

    /** The buttons of the action sheet on screen: its titles, then cancel. */
    public static List<String> sheet() {
        ViewGroup buttons = sheetButtons();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            titles.add(((TextView) buttons.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** Taps the button at index in the action sheet on screen. */
    public static void choose(int index) {
        tap(sheetButtons().getChildAt(index));
    }

    private static ViewGroup sheetButtons() {
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Takes a picture on ChangeAvatarActivity as the user does: a tap on the camera or the album, whose screen
     * answers with a small real picture; returns the crop request, which must ask for that picture.
     */
    public static Intent takePicture(Activity change, boolean camera) throws Exception {
        tap(change, camera ? R.id.activity_usercenter_takephotoTv : R.id.activity_usercenter_choosepictureTv);
        Intent source = shadowOf(change).getNextStartedActivity();
        Uri picture = camera ? source.getParcelableExtra(MediaStore.EXTRA_OUTPUT) // a file shared by the FileProvider
                : Uri.fromFile(new File(change.getCacheDir(), "picked.png"));
        picture(camera ? new File(change.getExternalFilesDir(Environment.DIRECTORY_PICTURES), picture.getLastPathSegment())
                : new File(picture.getPath()));
        shadowOf(change).receiveResult(source, Activity.RESULT_OK, camera ? null : new Intent().setData(picture));
        Intent crop = shadowOf(change).getNextStartedActivity();
        assertEquals(picture, crop.getData());
        return crop;
    }

    /** The crop screen's answer: the cropped picture, written where the crop request asks. */
    public static void crop(Activity change, Intent crop) throws Exception {
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(cropped.getPath()));
        shadowOf(change).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
    }

    /** A small real picture, a green 64 x 64 PNG, as a camera, a gallery or the crop screen writes it. */
    private static void picture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A web page's file input on the screen: the chooser opens, the button of its dialog is tapped (if one is given)
     * and the started screen answers with PICKED; returns what was started. The page's answer lands in chosen.
     */
    protected Intent fileInput(Activity screen, int button) {
        chosen = null;
        BridgeWebView web = screen.findViewById(R.id.mWebView);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen = uris, null);
        if (button != View.NO_ID) tap(ShadowDialog.getLatestDialog().findViewById(button));
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNull(chosen);
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().setData(PICKED));
        return started;
    }

    /** The page calls the bridge (a handler name or null, and its callback's id or null). */
    public static void pageCalls(BridgeWebView web, String handler, String callbackId) {
        ((BridgeWebView) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative"))
                .callHandler(handler, "{}", callbackId);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

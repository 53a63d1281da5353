package com.sollanor.oa.account;

import static com.sollanor.oa.account.AccountTest.error;
import static com.sollanor.oa.account.AccountTest.launch;
import static com.sollanor.oa.account.AccountTest.logIn;
import static com.sollanor.oa.account.AccountTest.name;
import static com.sollanor.oa.account.AccountTest.saved;
import static com.sollanor.oa.account.AccountTest.type;
import static com.sollanor.oa.account.AccountTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.ChangeAvatarActivity;
import com.sollanor.oa.activity.LoginActivity;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.activity.MealsRecordActivity;
import com.sollanor.oa.activity.OrderRecordActivity;
import com.sollanor.oa.activity.RepairRecordActivity;
import com.sollanor.oa.activity.UserAdviseActivity;
import com.sollanor.oa.activity.UserCenterActivity;
import com.sollanor.oa.activity.UserChangePwdActivity;
import com.sollanor.oa.activity.UserChangeTelActivity;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.fragment.HomeFragment;
import com.sollanor.oa.fragment.ProjectFragment;
import com.sollanor.oa.fragment.UserFragment;
import com.sollanor.oa.util.BtnClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import oaserver.State;

/**
 * The main screen's tabs, the user tab and what it opens: user centre, avatar, phone, password, feedback, log-out,
 * and the end of a session.
 */
public class UserTest extends OaTestCase {

    @Before
    public void noCachedUser() {
        GlobalParams.user = null;
        // BtnClickUtil keeps the last tap of an earlier test; this test's clock starts below it, which resets it
        BtnClickUtil.IsFastClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a view after the 500 ms that BtnClickUtil.IsFastClick asks between taps. */
    static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the employee in (permissions allowed) and opens the user tab once the user has come. */
    static MainActivity userTab(String number) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Intent started = waitForStart(logIn(number, server.state.employee(number).password));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        tap(main, R.id.rb_user);
        waitFor(() -> !text(main, R.id.fragment_user_nameTv).isEmpty());
        return main;
    }

    /** Taps the row and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        tap(from, row);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getSimpleName(), name(next));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the closed screen's result back to the screen that started it. */
    static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static int color(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static Object shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.home_viewpager_fl);
    }

    @Test
    public void tabsSwapTheirFragmentsAndTheUpdateCheckRuns() {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        tap(main, R.id.rb_phonebook);
        assertTrue(shown(main) instanceof ProjectFragment);
        tap(main, R.id.rb_user);
        assertTrue(shown(main) instanceof UserFragment);
        tap(main, R.id.rb_home);
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(ShadowLog.getLogsForTag("pgyer").stream().anyMatch(l -> l.msg.equals("there is no new version")));
    }

    @Test
    public void userTabShowsTheUserAndHidesMealsForSubsidyOne() {
        MainActivity main = userTab("1002");
        assertEquals("李娜 研发部 研发经理", text(main, R.id.fragment_user_nameTv) + " "
                + text(main, R.id.fragment_user_departmentTv) + " " + text(main, R.id.fragment_user_jobTitleTv));
        ImageView gender = main.findViewById(R.id.fragment_user_genderImv);
        assertEquals(R.drawable.icon_nv, shadowOf(gender.getDrawable()).getCreatedFromResId());
        waitFor(() -> main.findViewById(R.id.fragment_user_mealsRl).getVisibility() == View.GONE);
        waitFor(() -> color(main.findViewById(R.id.fragement_user_avatar_rmv)) == Color.rgb(0xE5, 0x73, 0x9D));
    }

    @Test
    public void userRowsOpenTheirScreens() {
        MainActivity main = userTab("1001");
        waitFor(() -> main.findViewById(R.id.fragment_user_mealsRl).getVisibility() == View.VISIBLE);
        ImageView gender = main.findViewById(R.id.fragment_user_genderImv);
        assertEquals(R.drawable.icon_nan, shadowOf(gender.getDrawable()).getCreatedFromResId());
        UserCenterActivity centre = open(main, R.id.fragment_user_avatarLl, UserCenterActivity.class);
        assertEquals("张伟 1001 zhangwei@oa.example 13900000001", text(centre, R.id.userCenter_nameTv) + " "
                + text(centre, R.id.userCenter_employeeNumTv) + " " + text(centre, R.id.userCenter_emailTv) + " "
                + text(centre, R.id.userCenter_phoneTv));
        open(main, R.id.fragment_user_adviceRl, UserAdviseActivity.class);
        open(main, R.id.fragment_user_repairRl, RepairRecordActivity.class);
        open(main, R.id.fragment_user_orderRl, OrderRecordActivity.class);
        open(main, R.id.fragment_user_mealsRl, MealsRecordActivity.class);
    }

    /** Writes a real PNG picture of one colour, as a camera, a gallery or the crop screen would. */
    static Uri picture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static boolean green(ImageView view) {
        int c = color(view);
        return Color.green(c) > 200 && Color.red(c) < 50 && Color.blue(c) < 50;
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedUploadedAndShown() throws Exception {
        MainActivity main = userTab("1001");
        UserCenterActivity centre = open(main, R.id.fragment_user_avatarLl, UserCenterActivity.class);
        ChangeAvatarActivity change = open(centre, R.id.userCenter_avatarLl, ChangeAvatarActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        shadowOf(change.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(change, R.id.activity_usercenter_takephotoTv);
        Intent shot = shadowOf(change).getNextStartedActivity();
        picture(change.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0], 60, 40);
        shadowOf(change).receiveResult(shot, Activity.RESULT_OK, null);
        Intent crop = shadowOf(change).getNextStartedActivity();
        assertEquals(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        assertEquals(1, crop.getIntExtra("aspect_x", 0) * crop.getIntExtra("aspect_y", 0));
        shadowOf(change).receiveResult(crop, Activity.RESULT_CANCELED, null); // the crop is left: the choice stays
        assertFalse(change.isFinishing());

        tap(change, R.id.activity_usercenter_choosepictureTv);
        Intent pick = shadowOf(change).getNextStartedActivity();
        Uri chosen = picture(new File(change.getCacheDir(), "chosen.png"), 30, 50);
        shadowOf(change).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        crop = shadowOf(change).getNextStartedActivity();
        assertEquals(chosen, crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(cropped.getPath()), 30, 30);
        shadowOf(change).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        waitFor(change::isFinishing);
        String url = shadowOf(change).getResultIntent().getStringExtra("imgUrl");
        assertEquals(url, server.state.employee("1001").avatar);

        back(change, centre);
        waitFor(() -> green(centre.findViewById(R.id.userCenter_avatar_rmv)));
        back(centre, main);
        assertEquals(url, GlobalParams.user.getAvatar());
        waitFor(() -> green(main.findViewById(R.id.fragement_user_avatar_rmv)));
    }

    @Test
    public void changePhoneChecksAndReturnsTheSavedNumber() {
        MainActivity main = userTab("1001");
        UserCenterActivity centre = open(main, R.id.fragment_user_avatarLl, UserCenterActivity.class);
        UserChangeTelActivity tel = open(centre, R.id.userCenter_phoneLl, UserChangeTelActivity.class);
        int input = R.id.usercenter_changeTelephone_input_edt, confirm = R.id.usercenter_changeTelephone_confirm_btn;
        tap(tel, confirm);
        assertEquals("请输入手机号码", error(tel, input));
        type(tel, input, "1291234567");
        tap(tel, confirm);
        assertEquals("请输入有效的手机号码", error(tel, input));
        type(tel, input, "13712345678");
        tap(tel, confirm);
        waitFor(tel::isFinishing);
        assertEquals("修改手机号成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13712345678", server.state.employee("1001").homePhone);
        back(tel, centre);
        assertEquals("13712345678", text(centre, R.id.userCenter_phoneTv));
        back(centre, main);
        assertEquals("13712345678", GlobalParams.user.getHomePhone());
    }

    @Test
    public void changePasswordChecksAndSavesTheNewOne() {
        MainActivity main = userTab("1001");
        UserCenterActivity centre = open(main, R.id.fragment_user_avatarLl, UserCenterActivity.class);
        UserChangePwdActivity change = open(centre, R.id.userCenter_pwdLl, UserChangePwdActivity.class);
        int old = R.id.usercenter_originalpwd_input_edt, pwd = R.id.usercenter_changepwd_input_edt,
                again = R.id.usercenter_changepwd_inputAgain_edt, confirm = R.id.usercenter_changepwd_confirm_btn;
        tap(change, confirm);
        assertEquals("请输入旧密码", error(change, old));
        type(change, old, "12345");
        tap(change, confirm);
        assertEquals("密码长度至少6位", error(change, old));
        type(change, old, "000000");
        tap(change, confirm);
        assertEquals("请输入新密码", error(change, pwd));
        type(change, pwd, "abcdef");
        tap(change, confirm);
        assertEquals("请输入确认密码", error(change, again));
        type(change, again, "abcdeg");
        tap(change, confirm);
        assertEquals("两次输入密码不一致", error(change, again));
        type(change, again, "abcdef");
        tap(change, confirm);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        type(change, old, "123456");
        tap(change, confirm);
        waitFor(change::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", server.state.employee("1001").password);
        assertEquals("abcdef", saved("password")); // what the next start (and its automatic log-in) uses
    }

    @Test
    public void feedbackChecksClearsTheFieldsAndEndsOnLoginOnceTheTokenEnds() {
        MainActivity main = userTab("1001");
        UserAdviseActivity advise = open(main, R.id.fragment_user_adviceRl, UserAdviseActivity.class);
        int title = R.id.activity_advise_title_edt, content = R.id.activity_advise_content_edt;
        tap(advise, R.id.activity_advise_confirm_btn);
        assertEquals("请输入标题", error(advise, title));
        type(advise, title, "食堂");
        tap(advise, R.id.activity_advise_confirm_btn);
        assertEquals("请输入反馈意见", error(advise, content));
        type(advise, content, "希望增加素菜");
        tap(advise, R.id.activity_advise_confirm_btn);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(advise, title) + text(advise, content));
        State.Advice sent = server.state.advices.get(0);
        assertEquals("1001 食堂 希望增加素菜", sent.employeeNumber + " " + sent.headline + " " + sent.content);

        type(advise, title, "食堂");
        type(advise, content, "希望增加素菜");
        endsOnLoginWhenTheTokenEnds(main, advise, () -> tap(advise, R.id.activity_advise_confirm_btn));
    }

    /** The token ends on the server; the screen's next request ends on the log-in screen. */
    static void endsOnLoginWhenTheTokenEnds(MainActivity main, Activity screen, Runnable request) {
        server.state.tokens.clear();
        request.run();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("LoginActivity", name(shadowOf(screen).getNextStartedActivity()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void endedTokenOnAStringCallbackScreen() {
        MainActivity main = userTab("1001");
        State.Subsidy rejected = new State.Subsidy();
        rejected.id = "1";
        rejected.status = "2";
        rejected.employeeNumber = "1001";
        server.state.subsidies.add(rejected);
        MealsRecordActivity meals = open(main, R.id.fragment_user_mealsRl, MealsRecordActivity.class);
        RecyclerView list = meals.findViewById(R.id.swipe_target);
        waitFor(() -> list.getChildCount() > 0);
        endsOnLoginWhenTheTokenEnds(main, meals, () -> list.getChildAt(0).findViewById(R.id.mSubmitBtn).performClick());
    }

    @Test
    public void logOutEndsOnLoginAndANewStartDoesNotLogIn() {
        MainActivity main = userTab("1001");
        tap(main, R.id.fragment_user_exitTv);
        assertEquals("LoginActivity", name(shadowOf(main).getNextStartedActivity()));
        assertTrue(main.isFinishing());
        assertEquals("LoginActivity", launch());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(login, R.id.login_cardNum_edt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

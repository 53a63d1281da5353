/*
 * Tests the main screen's tabs and everything reached from the user tab, each starting from a real
 * log-in against the local server. Results are read from three places: the views, server.state,
 * and GlobalParams.user, which holds the logged-in user in memory. Child screens return their
 * results through back, one level at a time, so each parent's result handler runs in the same
 * order as on a device. endsOnLoginWhenTheTokenEnds is the shared check that a request made after
 * the server drops all tokens lands on the log-in screen and closes the main screen.
 */
package com.sollanor.oa.account;

import static com.sollanor.oa.account.AccountTest.launch;
import static com.sollanor.oa.account.AccountTest.logIn;
import static com.sollanor.oa.account.AccountTest.name;
import static com.sollanor.oa.account.AccountTest.saved;
import static com.sollanor.oa.account.AccountTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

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

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import oaserver.State;

/**
 * The main screen's tabs, the user tab and what it opens: user centre, avatar, phone, password, feedback, log-out,
 * and the end of a session.
 */
public class UserTest extends OaTestCase {

    /** Logs the employee in and opens the user tab once the user has come. */
    static MainActivity userTab(String number) {
        // The password is read from the server's employee record, so the log-in matches whatever
        // the server holds for that number.
        MainActivity main = open(MainActivity.class, started(logIn(number, server.state.employee(number).password)));
        OaTestCase.userTab(main);
        return main;
    }

    static int color(ImageView view) {
        // The view's drawable must be a BitmapDrawable, or the cast throws.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre pixel. For example, a 100×100 bitmap is read at (50, 50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static Object shown(MainActivity main) {
        // Returns the fragment currently in the tab container. The callers only test its type.
        return main.getSupportFragmentManager().findFragmentById(R.id.home_viewpager_fl);
    }

    @Test
    public void tabsSwapTheirFragmentsAndTheUpdateCheckRuns() {
        MainActivity main = home("1001");
        assertTrue(shown(main) instanceof HomeFragment);
        tap(main, R.id.rb_phonebook);
        assertTrue(shown(main) instanceof ProjectFragment);
        tap(main, R.id.rb_user);
        assertTrue(shown(main) instanceof UserFragment);
        tap(main, R.id.rb_home);
        assertTrue(shown(main) instanceof HomeFragment);
        // The update check counts as having run once its no-new-version message appears in the log
        // under that tag.
        assertTrue(ShadowLog.getLogsForTag("pgyer").stream().anyMatch(l -> l.msg.equals("there is no new version")));
    }

    @Test
    public void userTabShowsTheUserAndHidesMealsForSubsidyOne() {
        MainActivity main = userTab("1002");
        // Checks employee 1002's name, department and title together in one string.
        assertEquals("李娜 研发部 研发经理", text(main, R.id.fragment_user_nameTv) + " "
                + text(main, R.id.fragment_user_departmentTv) + " " + text(main, R.id.fragment_user_jobTitleTv));
        ImageView gender = main.findViewById(R.id.fragment_user_genderImv);
        assertEquals(R.drawable.icon_nv, shadowOf(gender.getDrawable()).getCreatedFromResId());
        // The meals row and the avatar fill in later, after replies arrive, so both are awaited
        // rather than asserted at once.
        waitFor(() -> main.findViewById(R.id.fragment_user_mealsRl).getVisibility() == View.GONE);
        waitFor(() -> color(main.findViewById(R.id.fragement_user_avatar_rmv)) == Color.rgb(0xE5, 0x73, 0x9D));
    }

    @Test
    public void userRowsOpenTheirScreens() {
        MainActivity main = userTab("1001");
        // For employee 1001, the meals row becomes visible.
        waitFor(() -> main.findViewById(R.id.fragment_user_mealsRl).getVisibility() == View.VISIBLE);
        ImageView gender = main.findViewById(R.id.fragment_user_genderImv);
        assertEquals(R.drawable.icon_nan, shadowOf(gender.getDrawable()).getCreatedFromResId());
        UserCenterActivity centre = tapAndFollow(main, R.id.fragment_user_avatarLl, UserCenterActivity.class);
        assertEquals("张伟 1001 zhangwei@oa.example 13900000001", text(centre, R.id.userCenter_nameTv) + " "
                + text(centre, R.id.userCenter_employeeNumTv) + " " + text(centre, R.id.userCenter_emailTv) + " "
                + text(centre, R.id.userCenter_phoneTv));
        tapAndFollow(main, R.id.fragment_user_adviceRl, UserAdviseActivity.class);
        tapAndFollow(main, R.id.fragment_user_repairRl, RepairRecordActivity.class);
        tapAndFollow(main, R.id.fragment_user_orderRl, OrderRecordActivity.class);
        tapAndFollow(main, R.id.fragment_user_mealsRl, MealsRecordActivity.class);
    }

    static boolean green(ImageView view) {
        // A range is accepted rather than one exact colour. Pure green 0x00FF00 passes, and so
        // does 0x10E020.
        int c = color(view);
        return Color.green(c) > 200 && Color.red(c) < 50 && Color.blue(c) < 50;
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedUploadedAndShown() throws Exception {
        MainActivity main = userTab("1001");
        UserCenterActivity centre = tapAndFollow(main, R.id.fragment_user_avatarLl, UserCenterActivity.class);
        ChangeAvatarActivity change = tapAndFollow(centre, R.id.userCenter_avatarLl, ChangeAvatarActivity.class);
        Intent crop = takePicture(change, true);
        // The product is 1 only when both extras are 1, or both are -1. A missing extra reads 0
        // and fails.
        assertEquals(1, crop.getIntExtra("aspect_x", 0) * crop.getIntExtra("aspect_y", 0));
        shadowOf(change).receiveResult(crop, Activity.RESULT_CANCELED, null); // the crop is left: the choice stays
        assertFalse(change.isFinishing());

        crop(change, takePicture(change, false));
        waitFor(change::isFinishing);
        // The screen returns the uploaded picture's address, and the server has stored that same
        // address as the employee's avatar.
        String url = shadowOf(change).getResultIntent().getStringExtra("imgUrl");
        assertEquals(url, server.state.employee("1001").avatar);

        // The result is passed up one level at a time, so the centre screen and then the main
        // screen each update from their own result handler.
        back(change, centre);
        waitFor(() -> green(centre.findViewById(R.id.userCenter_avatar_rmv)));
        back(centre, main);
        // The main screen's handler writes the new avatar into the in-memory user.
        assertEquals(url, GlobalParams.user.getAvatar());
        waitFor(() -> green(main.findViewById(R.id.fragement_user_avatar_rmv)));
    }

    @Test
    public void changePhoneChecksAndReturnsTheSavedNumber() {
        MainActivity main = userTab("1001");
        UserCenterActivity centre = tapAndFollow(main, R.id.fragment_user_avatarLl, UserCenterActivity.class);
        UserChangeTelActivity tel = tapAndFollow(centre, R.id.userCenter_phoneLl, UserChangeTelActivity.class);
        int input = R.id.usercenter_changeTelephone_input_edt, confirm = R.id.usercenter_changeTelephone_confirm_btn;
        // "1291234567" fills the field but fails the validity check, and the 11-digit
        // "13712345678" passes it.
        errorThenType(tel, confirm, input, "请输入手机号码", "1291234567");
        errorThenType(tel, confirm, input, "请输入有效的手机号码", "13712345678");
        tap(tel, confirm);
        waitFor(tel::isFinishing);
        assertEquals("修改手机号成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13712345678", server.state.employee("1001").homePhone);
        back(tel, centre);
        // The centre screen shows the number it received back.
        assertEquals("13712345678", text(centre, R.id.userCenter_phoneTv));
        back(centre, main);
        // The main screen copies the number into the in-memory user.
        assertEquals("13712345678", GlobalParams.user.getHomePhone());
    }

    @Test
    public void changePasswordChecksAndSavesTheNewOne() {
        MainActivity main = userTab("1001");
        UserCenterActivity centre = tapAndFollow(main, R.id.fragment_user_avatarLl, UserCenterActivity.class);
        UserChangePwdActivity change = tapAndFollow(centre, R.id.userCenter_pwdLl, UserChangePwdActivity.class);
        int old = R.id.usercenter_originalpwd_input_edt, pwd = R.id.usercenter_changepwd_input_edt,
                again = R.id.usercenter_changepwd_inputAgain_edt, confirm = R.id.usercenter_changepwd_confirm_btn;
        // "12345" fails the local length rule. "000000" passes every local check, and the server
        // then rejects it as the wrong old password, so the screen stays open.
        errorThenType(change, confirm, old, "请输入旧密码", "12345");
        errorThenType(change, confirm, old, "密码长度至少6位", "000000");
        errorThenType(change, confirm, pwd, "请输入新密码", "abcdef");
        errorThenType(change, confirm, again, "请输入确认密码", "abcdeg");
        errorThenType(change, confirm, again, "两次输入密码不一致", "abcdef");
        tap(change, confirm);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        // 123456 is employee 1001's starting password.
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
        UserAdviseActivity advise = tapAndFollow(main, R.id.fragment_user_adviceRl, UserAdviseActivity.class);
        int title = R.id.activity_advise_title_edt, content = R.id.activity_advise_content_edt,
                confirm = R.id.activity_advise_confirm_btn;
        errorThenType(advise, confirm, title, "请输入标题", "食堂");
        errorThenType(advise, confirm, content, "请输入反馈意见", "希望增加素菜");
        tap(advise, confirm);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
        // After success, both fields are emptied.
        assertEquals("", text(advise, title) + text(advise, content));
        // The server records the first piece of feedback with the sender's number, title and
        // content.
        State.Advice sent = server.state.advices.get(0);
        assertEquals("1001 食堂 希望增加素菜", sent.employeeNumber + " " + sent.headline + " " + sent.content);

        // The same feedback is typed again so that the next tap sends a request after the token
        // ends.
        type(advise, title, "食堂");
        type(advise, content, "希望增加素菜");
        endsOnLoginWhenTheTokenEnds(main, advise, () -> tap(advise, confirm));
    }

    /** The token ends on the server; the screen's next request ends on the log-in screen. */
    static void endsOnLoginWhenTheTokenEnds(MainActivity main, Activity screen, Runnable request) {
        // Clearing every token on the server makes it refuse the request made next.
        server.state.tokens.clear();
        request.run();
        // The awaited toast is the one the log-in screen shows when it is opened for an ended
        // session.
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("LoginActivity", name(started(screen)));
        // The main screen below the current screen is finished too, so only the log-in screen
        // remains.
        assertTrue(main.isFinishing());
    }

    @Test
    public void endedTokenOnAStringCallbackScreen() {
        MainActivity main = userTab("1001");
        // The record is added straight to the server, so the meals list has a row whose submit
        // button sends a request.
        State.Subsidy rejected = new State.Subsidy();
        rejected.id = "1";
        rejected.status = "2";
        rejected.employeeNumber = "1001";
        server.state.subsidies.add(rejected);
        MealsRecordActivity meals = tapAndFollow(main, R.id.fragment_user_mealsRl, MealsRecordActivity.class);
        RecyclerView list = meals.findViewById(R.id.swipe_target);
        waitFor(() -> list.getChildCount() > 0);
        // The first row's submit button makes the request that meets the ended token.
        endsOnLoginWhenTheTokenEnds(main, meals, () -> list.getChildAt(0).findViewById(R.id.mSubmitBtn).performClick());
    }

    @Test
    public void logOutEndsOnLoginAndANewStartDoesNotLogIn() {
        MainActivity main = userTab("1001");
        tap(main, R.id.fragment_user_exitTv);
        assertEquals("LoginActivity", name(started(main)));
        // Logging out starts the log-in screen and finishes the main screen.
        assertTrue(main.isFinishing());
        assertEquals("LoginActivity", launch());
        LoginActivity login = open(LoginActivity.class, null);
        // After a log-out, the next start shows an empty number field. No screen is started within
        // 2 s of looper time, so no automatic log-in happens.
        assertEquals("", text(login, R.id.login_cardNum_edt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

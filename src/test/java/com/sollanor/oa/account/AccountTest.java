package com.sollanor.oa.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.ForgetPwdActivity;
import com.sollanor.oa.activity.LoginActivity;
import com.sollanor.oa.activity.ResetPwdActivity;
import com.sollanor.oa.activity.SplashActivity;
import com.sollanor.oa.application.App;
import com.sollanor.oa.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Start routing, log-in and the forgotten password against the local OA server.
 */
public class AccountTest extends OaTestCase {

    static String name(Intent started) {
        return started.getComponent().getShortClassName().replace(".activity.", "");
    }

    /** A new start of the program: App loads what was saved, the launcher screen routes after its delay. */
    static String launch() {
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(splash.isFinishing());
        return name(shadowOf(splash).getNextStartedActivity());
    }

    static String saved(String key) {
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Types the employee number and password on a log-in screen and taps the button. */
    static LoginActivity logIn(String number, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_cardNum_edt, number);
        type(login, R.id.login_pwd_edt, password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    static Intent waitForStart(Activity screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void startRoutesByFirstLaunchAndSavedSession() {
        assertEquals("LoginActivity", launch());
        assertEquals("LoginActivity", launch());
        waitForStart(logIn("1001", "123456"));
        assertEquals("MainActivity", launch());
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "password", "");
        assertEquals("LoginActivity", launch());
    }

    @Test
    public void logInWithDataFilePasswordOpensMainAndSavesSession() {
        LoginActivity login = logIn("1001", "123456");
        assertEquals("MainActivity", name(waitForStart(login)));
        assertTrue(login.isFinishing());
        assertEquals("1001 123456", saved("userName") + " " + saved("password"));
        assertEquals("1001", server.state.tokens.get(saved("token")));
        assertEquals(saved("token"), App.token);
    }

    @Test
    public void logInChecksFieldsBeforeAsking() {
        assertEquals("请输入员工号", error(logIn("", "123456"), R.id.login_cardNum_edt));
        assertEquals("请输入密码", error(logIn("1001", ""), R.id.login_pwd_edt));
        LoginActivity login = logIn("1001", "12345");
        assertEquals("密码长度至少6位", error(login, R.id.login_pwd_edt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(server.state.tokens.isEmpty());
    }

    @Test
    public void wrongPasswordEmptiesThePasswordField() {
        LoginActivity login = logIn("1001", "654321");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) login.findViewById(R.id.login_pwd_edt)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noServerShowsTheConnectionToast() {
        server.stop();
        try {
            logIn("1001", "123456");
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("请求数据失败，连接不到服务器", ShadowToast.getTextOfLatestToast());
        } finally {
            server = oaserver.OaServer.start();
        }
    }

    @Test
    public void savedTokenLogsInByItself() {
        waitForStart(logIn("1001", "123456"));
        launch();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("1001", ((EditText) login.findViewById(R.id.login_cardNum_edt)).getText().toString());
        assertEquals("MainActivity", name(waitForStart(login)));
    }

    @Test
    public void forgottenPasswordSetsANewOneWithTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgetpwd_txt).performClick();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Button send = forget.findViewById(R.id.forgetpwd_getSecurityCode_btn);
        Button next = forget.findViewById(R.id.forgetpwd_nextStep_btn);
        send.performClick();
        assertEquals("请输入工号", error(forget, R.id.forgetpwd_inputENum_edt));
        type(forget, R.id.forgetpwd_inputENum_edt, "1001");
        send.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("重新获取", send.getText().toString());
        type(forget, R.id.forgetpwd_inputENum_edt, ""); // a cleared number resets the button (ClearEvent)
        assertFalse(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
        type(forget, R.id.forgetpwd_inputENum_edt, "1001");
        assertTrue(send.isEnabled());
        assertFalse(next.isEnabled());
        type(forget, R.id.forgetpwd_inputSecurityCode_edt, server.state.smsCodes.get("1001"));
        assertTrue(next.isEnabled());
        next.performClick();

        Intent started = shadowOf(forget).getNextStartedActivity();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, started).setup().get();
        int pwd = R.id.resetpwd_input_edt, again = R.id.resetpwd_inputAgain_edt;
        Button confirm = reset.findViewById(R.id.resetpwd_confirm_btn);
        confirm.performClick();
        assertEquals("请输入密码", error(reset, pwd));
        type(reset, pwd, "abcde");
        confirm.performClick();
        assertEquals("密码长度至少6位", error(reset, pwd));
        type(reset, pwd, "abcdef");
        confirm.performClick();
        assertEquals("请输入确认密码", error(reset, again));
        type(reset, again, "abcde");
        confirm.performClick();
        assertEquals("密码长度至少6位", error(reset, again));
        type(reset, again, "abcdeg");
        confirm.performClick();
        assertEquals("两次输入密码不一致", error(reset, again));
        type(reset, again, "abcdef");
        confirm.performClick();
        waitFor(reset::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        shadowOf(forget).receiveResult(started, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertTrue(forget.isFinishing());
        assertEquals("MainActivity", name(waitForStart(logIn("1001", "abcdef"))));
    }

    @Test
    public void wrongSmsCodeShowsItsToastOnceAndCloses() {
        Intent intent = new Intent().putExtra("employeeNum", "1001").putExtra("securityCode", "000000");
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();
        type(reset, R.id.resetpwd_input_edt, "abcdef");
        type(reset, R.id.resetpwd_inputAgain_edt, "abcdef");
        reset.findViewById(R.id.resetpwd_confirm_btn).performClick();
        waitFor(reset::isFinishing);
        assertEquals("短信验证错误,请重新操作", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("123456", server.state.employee("1001").password);
    }
}

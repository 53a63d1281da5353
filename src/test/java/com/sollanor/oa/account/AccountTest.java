/*
 * Drives the log-in, start routing and forgotten-password screens as a user would. Each test
 * checks the screens (started intents, toasts, field errors) and the local server's state (tokens,
 * SMS codes, employees). The static helpers launch, logIn, saved, back and name are also used by
 * UserTest through static imports. launch simulates a fresh start that reads what earlier steps
 * saved, so a test can log in, relaunch and assert where the splash screen routes.
 */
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

import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.ForgetPwdActivity;
import com.sollanor.oa.activity.LoginActivity;
import com.sollanor.oa.activity.ResetPwdActivity;
import com.sollanor.oa.activity.SplashActivity;
import com.sollanor.oa.application.App;
import com.sollanor.oa.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Start routing, log-in and the forgotten password against the local OA server.
 */
public class AccountTest extends OaTestCase {

    static String name(Intent started) {
        // A short class name such as .activity.MainActivity becomes MainActivity, which is the
        // form the asserts compare against.
        return started.getComponent().getShortClassName().replace(".activity.", "");
    }

    /** A new start of the program: App loads what was saved, the launcher screen routes after its delay. */
    static String launch() {
        // Running onCreate again on the already-running application repeats its loading, so
        // preferences written earlier in the same test are read back as they would be on a real
        // restart.
        RuntimeEnvironment.getApplication().onCreate();
        SplashActivity splash = open(SplashActivity.class, null);
        // The splash screen's routing delay must fit in these 500 ms of looper time, or the
        // finishing check below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(splash.isFinishing());
        // A null intent, meaning the splash screen started nothing, fails here with a
        // NullPointerException inside name.
        return name(shadowOf(splash).getNextStartedActivity());
    }

    static String saved(String key) {
        // A key that was never written, or that was cleared, reads as the empty string.
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Hands the closed screen's result back to the screen that started it. */
    static void back(Activity from, Activity to) {
        // The intent that opened the closed screen lets the shadow match the request under which
        // the screen in hand started it, so its result handler runs as after a real finish.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Types the employee number and password on a log-in screen and taps the button. */
    static LoginActivity logIn(String number, String password) {
        // Each call opens a new log-in screen and does not wait for the reply; callers wait
        // through started or waitFor.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_cardNum_edt, number);
        type(login, R.id.login_pwd_edt, password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void startRoutesByFirstLaunchAndSavedSession() {
        // Neither of the first two starts has a saved session, so both route to log-in.
        assertEquals("LoginActivity", launch());
        assertEquals("LoginActivity", launch());
        started(logIn("1001", "123456"));
        // The log-in above saved a session, so this start routes to the main screen.
        assertEquals("MainActivity", launch());
        // Emptying only the saved password is enough to route back to log-in, even though a token
        // is still saved.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "password", "");
        assertEquals("LoginActivity", launch());
    }

    @Test
    public void logInWithDataFilePasswordOpensMainAndSavesSession() {
        LoginActivity login = logIn("1001", "123456");
        assertEquals("MainActivity", name(started(login)));
        assertTrue(login.isFinishing());
        // Both values are joined with a space so that one assert reports both.
        assertEquals("1001 123456", saved("userName") + " " + saved("password"));
        // The saved token must be a live key in the server's token map, and it must map to the
        // employee who logged in.
        assertEquals("1001", server.state.tokens.get(saved("token")));
        assertEquals(saved("token"), App.token);
    }

    @Test
    public void logInChecksFieldsBeforeAsking() {
        // An empty number, an empty password and a 5-character password each stop at a field
        // error. For example, "12345" fails the length rule of at least 6.
        assertEquals("请输入员工号", error(logIn("", "123456"), R.id.login_cardNum_edt));
        assertEquals("请输入密码", error(logIn("1001", ""), R.id.login_pwd_edt));
        LoginActivity login = logIn("1001", "12345");
        assertEquals("密码长度至少6位", error(login, R.id.login_pwd_edt));
        // After 2 s of looper time the server still holds no token, so the short password never
        // led to a successful log-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(server.state.tokens.isEmpty());
    }

    @Test
    public void wrongPasswordEmptiesThePasswordField() {
        LoginActivity login = logIn("1001", "654321");
        // the toast (onFailed) and the emptied field (onError) come in two turns of the main looper
        waitFor(() -> ShadowToast.shownToastCount() > 0 && text(login, R.id.login_pwd_edt).isEmpty());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the user on the log-in screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noServerShowsTheConnectionToast() {
        // With the server stopped, the request fails at connection, which gives the
        // connection-failure toast rather than a server message.
        server.stop();
        try {
            logIn("1001", "123456");
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("请求数据失败，连接不到服务器", ShadowToast.getTextOfLatestToast());
        } finally {
            // The restart runs even when an assert fails, and it replaces the shared server field
            // with the new instance.
            server = oaserver.OaServer.start();
        }
    }

    @Test
    public void savedTokenLogsInByItself() {
        started(logIn("1001", "123456"));
        // A fresh start after a log-in leaves the number and token saved for the next log-in
        // screen.
        launch();
        LoginActivity login = open(LoginActivity.class, null);
        assertEquals("1001", text(login, R.id.login_cardNum_edt));
        // No tap happens here: the screen logs in from the saved session and starts the main
        // screen by itself.
        assertEquals("MainActivity", name(started(login)));
    }

    @Test
    public void forgottenPasswordSetsANewOneWithTheSmsCode() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.login_forgetpwd_txt).performClick();
        ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);
        Button send = forget.findViewById(R.id.forgetpwd_getSecurityCode_btn);
        Button next = forget.findViewById(R.id.forgetpwd_nextStep_btn);
        errorThenType(forget, R.id.forgetpwd_getSecurityCode_btn, R.id.forgetpwd_inputENum_edt, "请输入工号", "1001");
        send.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        // A successful send changes the button's label.
        assertEquals("重新获取", send.getText().toString());
        type(forget, R.id.forgetpwd_inputENum_edt, ""); // a cleared number resets the button (ClearEvent)
        // With the number field empty, the send button is disabled and its label goes back to the
        // first one.
        assertFalse(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
        type(forget, R.id.forgetpwd_inputENum_edt, "1001");
        assertTrue(send.isEnabled());
        // The next button stays disabled until a code is typed.
        assertFalse(next.isEnabled());
        // The code is read from what the server stored for employee 1001, so no message needs to
        // be received.
        type(forget, R.id.forgetpwd_inputSecurityCode_edt, server.state.smsCodes.get("1001"));
        assertTrue(next.isEnabled());
        next.performClick();

        ResetPwdActivity reset = follow(forget, ResetPwdActivity.class);
        int pwd = R.id.resetpwd_input_edt, again = R.id.resetpwd_inputAgain_edt, confirm = R.id.resetpwd_confirm_btn;
        // The checks are met one at a time. Each call taps confirm, expects the named error, then
        // types a value that gets past that check to the next one. For example, "abcde" fills the
        // field but is one character short, and "abcdeg" has the length but differs from "abcdef".
        errorThenType(reset, confirm, pwd, "请输入密码", "abcde");
        errorThenType(reset, confirm, pwd, "密码长度至少6位", "abcdef");
        errorThenType(reset, confirm, again, "请输入确认密码", "abcde");
        errorThenType(reset, confirm, again, "密码长度至少6位", "abcdeg");
        errorThenType(reset, confirm, again, "两次输入密码不一致", "abcdef");
        tap(reset, confirm);
        waitFor(reset::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // Handing the reset screen's result back makes the forgotten-password screen finish as
        // well.
        back(reset, forget);
        assertTrue(forget.isFinishing());
        // The new password now logs in.
        assertEquals("MainActivity", name(started(logIn("1001", "abcdef"))));
    }

    @Test
    public void wrongSmsCodeShowsItsToastOnceAndCloses() {
        // The reset screen is opened directly, with a fixed code rather than one read from
        // server.state.smsCodes.
        Intent intent = new Intent().putExtra("employeeNum", "1001").putExtra("securityCode", "000000");
        ResetPwdActivity reset = open(ResetPwdActivity.class, intent);
        type(reset, R.id.resetpwd_input_edt, "abcdef");
        type(reset, R.id.resetpwd_inputAgain_edt, "abcdef");
        reset.findViewById(R.id.resetpwd_confirm_btn).performClick();
        waitFor(reset::isFinishing);
        assertEquals("短信验证错误,请重新操作", ShadowToast.getTextOfLatestToast());
        // Exactly one toast was shown.
        assertEquals(1, ShadowToast.shownToastCount());
        // The employee's password is unchanged.
        assertEquals("123456", server.state.employee("1001").password);
    }
}

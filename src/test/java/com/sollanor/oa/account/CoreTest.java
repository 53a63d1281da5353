/*
 * Checks the shared pieces the account screens build on. Stub screens log each lifecycle hook into
 * one static list, which shows the order BaseActivity and CheckPermissionsActivity call them.
 * JsonCallback is fed hand-built HTTP replies to show how each reply code maps to a body, an
 * exception, the onFailed hook or a started log-in screen. AESCipher is checked with a round trip
 * and with repeated blocks, and UserInfo with a Work value inside is written through Java
 * serialisation.
 */
package com.sollanor.oa.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.activity.BaseActivity;
import com.sollanor.oa.activity.CheckPermissionsActivity;
import com.sollanor.oa.activity.LoginActivity;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.entity.UserInfo;
import com.sollanor.oa.util.encode.AESCipher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The rules the account screens rest on: JsonCallback's reading of the reply codes and the base screens' hook order;
 * the AES cipher and the user entity's serialisation.
 */
public class CoreTest extends OaTestCase {

    /**
     * The list is static and shared by both stub screens, so each test clears it before recording.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Every hook is overridden with only a record of its name, so the list holds nothing but the
     * base class's own call order.
     */
    public static class Screen extends BaseActivity {
        @Override protected void initView(Bundle state) { calls.add("initView"); }
        @Override protected void setupActivity(Bundle state) { calls.add("setupActivity"); }
        @Override protected void initData() { calls.add("initData"); }
        @Override protected void initEvents() { calls.add("initEvents"); }
        @Override public void setListener() { calls.add("setListener"); }
        @Override protected void showUserInfo() { calls.add("showUserInfo"); }
        @Override protected void loadData() { calls.add("loadData"); }
        @Override protected void onReleaseData() { calls.add("onReleaseData"); }
    }

    public static class PermissionsScreen extends CheckPermissionsActivity {
        @Override protected void initView(Bundle state) { calls.add("initView"); }
        @Override protected void initData() { calls.add("initData"); }
        @Override protected void loadData() { calls.add("loadData"); }
        @Override protected void startUpdateCheck() { calls.add("startUpdateCheck"); }
    }

    @Test
    public void hooksRunInTheOrderEachBaseGives() {
        calls.clear();
        // setup carries the screen through creation and resume, and destroy runs teardown, so
        // onReleaseData is recorded last.
        controller(Screen.class, null).setup().destroy();
        assertEquals(Arrays.asList("initView", "setupActivity", "initData", "initEvents", "setListener",
                "showUserInfo", "loadData", "onReleaseData"), calls);
        calls.clear();
        open(PermissionsScreen.class, null);
        // This base calls initData before initView, which is the reverse of BaseActivity, and
        // starts the update check after loadData.
        assertEquals(Arrays.asList("initData", "initView", "loadData", "startUpdateCheck"), calls);
    }

    /**
     * onSuccess is empty because only convertSuccess is called. failed keeps the last message
     * passed to onFailed.
     */
    static class Reply extends JsonCallback<BaseResponse<String>> {
        String failed;

        @Override
        public void onSuccess(BaseResponse<String> body, Call call, Response response) {
        }

        @Override
        public void onFailed(String message) {
            failed = message;
        }
    }

    /**
     * Builds a complete 200 OK response around the JSON text. No request is sent, so the URL is
     * never contacted.
     */
    static Response reply(String json) {
        return new Response.Builder().request(new Request.Builder().url("https://oa.example/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json)).build();
    }

    /**
     * Only Exception is caught, so the AssertionError raised when conversion succeeds passes
     * through and fails the test.
     */
    static Exception failure(Reply callback, String json) {
        try {
            callback.convertSuccess(reply(json));
        } catch (Exception e) {
            return e;
        }
        throw new AssertionError("no failure");
    }

    @Test
    public void jsonCallbackPassesOnlyCode200() throws Exception {
        Reply callback = new Reply();
        // For code 200, the parsed body comes back, with its data field holding "ok".
        assertEquals("ok", callback.convertSuccess(reply("{\"code\":200,\"state\":\"success\",\"message\":\"\",\"data\":\"ok\"}")).data);

        // For code 305, a ServerException carries the code and message, and the same message
        // reaches onFailed.
        ServerException e = (ServerException) failure(callback, "{\"code\":305,\"state\":\"fail\",\"message\":\"旧密码输入错误\"}");
        assertEquals(305, e.getCode());
        assertEquals("旧密码输入错误", e.getMsg());
        assertEquals("旧密码输入错误", callback.failed);

        callback.failed = null;
        // For code 306 with an empty message, the result is an IllegalStateException, and onFailed
        // is not called.
        assertTrue(failure(callback, "{\"code\":306,\"state\":\"fail\",\"message\":\"\"}") instanceof IllegalStateException);
        assertNull(callback.failed);
    }

    @Test
    public void code302OpensTheLoginScreenOnceWithTheTokenInvalidMessage() {
        ServerException e = (ServerException) failure(new Reply(), "{\"code\":302,\"state\":\"fail\",\"message\":\"x\"}");
        assertEquals(302, e.getCode());
        // The log-in screen is started from the application context.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        failure(new Reply(), "{\"code\":302,\"state\":\"fail\",\"message\":\"x\"}");
        // A second 302 starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The log-in screen opened with that intent shows the ended-session toast.
        open(LoginActivity.class, login);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aesTakesAnyLengthAndUsesItsIv() throws Exception {
        // A 16-byte key, which is AES-128.
        String key = "0123456789abcdef";
        // "1001" is 4 bytes, shorter than one 16-byte block, so the round trip shows that padding
        // handles lengths that are not whole blocks.
        assertEquals("1001", AESCipher.aesDecryptString(AESCipher.aesEncryptString("1001", key), key));
        byte[] sealed = AESCipher.aesEncryptBytes(new byte[32], key.getBytes(StandardCharsets.UTF_8));
        // Thirty-two zero bytes make two identical 16-byte blocks. Equal output blocks here would
        // mean each block is sealed on its own, without chaining from the IV.
        assertFalse(Arrays.equals(Arrays.copyOfRange(sealed, 0, 16), Arrays.copyOfRange(sealed, 16, 32)));
    }

    @Test
    public void userInfoWithItsWorkTimesSerialises() throws Exception {
        UserInfo info = new UserInfo();
        info.setStart_work(info.new Work());
        // writeObject throws NotSerializableException if any object reached from info cannot be
        // serialised, including the inner Work with its link to its outer UserInfo. Only the
        // absence of an exception is checked.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(info);
    }
}

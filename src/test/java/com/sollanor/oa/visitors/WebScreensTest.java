/*
 * Exercises the three web screens through the same calls a loaded page would make, since no page
 * runs in the test. The logout test signs in again on each pass because that call clears
 * App.token. The bridge's replies are read back as the JavaScript the WebView was last asked to
 * evaluate.
 */
package com.sollanor.oa.visitors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;

import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.ApplyBusinessActivity;
import com.sollanor.oa.activity.ApprovalActivity;
import com.sollanor.oa.activity.LeaveActivity;
import com.sollanor.oa.activity.LoginActivity;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.application.App;
import com.sollanor.oa.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The leave, approval and business-trip web pages: their URL, the page's bridge calls and its file input. The pages
 * are another server's, so the tests make the calls a page makes: the bridge object's callHandler and the file
 * chooser of the WebView's chrome client.
 */
public class WebScreensTest extends OaTestCase {
    /**
     * Ordered as leave, approval and business trip, to match the tiles and routes by index in the
     * first test.
     */
    private static final List<Class<? extends Activity>> SCREENS =
            Arrays.asList(LeaveActivity.class, ApprovalActivity.class, ApplyBusinessActivity.class);

    @Test
    public void tilesOpenTheirPageWithTheSessionAndToReturnClosesIt() {
        MainActivity main = home("1002"); // a manager: the approval tile shows
        waitFor(() -> main.findViewById(R.id.home_icon_check_ll).getVisibility() == View.VISIBLE);
        int[] tiles = {R.id.home_icon_off_ll, R.id.home_icon_check_ll, R.id.home_icon_apply_business_ll};
        String[] routes = {"QjIndex", "Approval", "TOindex"};
        for (int i = 0; i < tiles.length; i++) {
            Activity screen = tapAndFollow(main, tiles[i], SCREENS.get(i));
            BridgeWebView web = screen.findViewById(R.id.mWebView);
            // The page address carries the route, the session token and the job number 1002 as
            // query parameters.
            assertEquals("https://attendance.example/#/" + routes[i] + "?token=" + App.token + "&jobNum=1002",
                    shadowOf(web).getLastLoadedUrl());
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // the page gets the bridge
            // The bridge's setup script is expected to announce itself with the ready event.
            assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("WebViewJavascriptBridgeReady"));

            // No callback id is passed: toReturn needs no answer and simply closes the screen.
            pageCalls(web, "toReturn", null);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void toLogoutEndsTheSessionAndOtherCallsGetTheDefaultAnswer() {
        // Signs in on each pass because the logout below clears the token.
        for (Class<? extends Activity> type : SCREENS) {
            signIn("1001");
            Activity screen = open(type, null);
            pageCalls(screen.findViewById(R.id.mWebView), "toLogout", "cb_1");
            assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
            // The session token itself is emptied, not just the screen closed.
            assertEquals("", App.token);
            assertTrue(screen.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }

        BridgeWebView web = open(LeaveActivity.class, null).findViewById(R.id.mWebView);
        pageCalls(web, null, "cb_2"); // WebViewJavascriptBridge.send(data, callback)
        // With no handler name, the bridge answers the callback id with its not-found message
        // through _handleResponse.
        assertEquals("WebViewJavascriptBridge._handleResponse(\"cb_2\",\"没有对应的处理方法\");",
                shadowOf(web).getLastEvaluatedJavascript());
        pageCalls(web, "toNowhere", "cb_3");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("(\"cb_3\",\"没有对应的处理方法\")"));
        pageCalls(web, null, null); // no callback: no answer
        // cb_3 still being in the last script shows that nothing new was evaluated for the call
        // without a callback.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("cb_3"));
    }

    @Test
    public void fileInputGetsTheAlbumPictureOrTheCameraPhoto() {
        signIn("1001");
        Activity leave = open(LeaveActivity.class, null);
        // fileInput is given the sheet button to tap; the album answer is a chooser whose
        // EXTRA_INTENT is the content request for images.
        Intent album = fileInput(leave, R.id.albumBtn);
        Intent content = album.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", content.getAction() + " " + content.getType());
        // The page receives the picture that the album returned.
        assertEquals(PICKED, chosen[0]);

        for (Activity screen : Arrays.asList(leave, open(ApprovalActivity.class, null),
                open(ApplyBusinessActivity.class, null))) {
            // Only the leave screen offers the sheet; the other two pass NO_ID and are expected to
            // go straight to the camera.
            Intent photo = fileInput(screen, screen == leave ? R.id.takePhotoBtn : View.NO_ID);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
            Uri output = photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("content://com.sollanor.oa.fileProvider", output.toString().substring(0, 38));
            // The page gets the same URI the camera was told to write to.
            assertEquals(output, chosen[0]);
        }
    }

    /** The page's alert is answered, so its script goes on; a volume key leaves the page open, back closes it. */
    @Test
    public void alertsAreAnsweredAndOnlyBackClosesThePage() {
        for (Class<? extends Activity> type : SCREENS) {
            signIn("1001");
            Activity screen = open(type, null);
            BridgeWebView web = screen.findViewById(R.id.mWebView);
            boolean[] answered = {false};
            shadowOf(web).getWebChromeClient().onJsAlert(web, shadowOf(web).getLastLoadedUrl(), "已提交",
                    new JsResult(result -> answered[0] = true));
            assertTrue(answered[0]);

            screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertFalse(screen.isFinishing());
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.isFinishing());
        }
    }

    /** The leave page's file input is answered with no picture when the camera is cancelled or the sheet is closed. */
    @Test
    public void leaveFileInputWithoutAPictureIsAnswered() {
        signIn("1001");
        Activity leave = open(LeaveActivity.class, null);
        BridgeWebView web = leave.findViewById(R.id.mWebView);
        // Starts as a string, so a null afterwards proves the callback ran with null rather than
        // never running.
        Object[] single = {"unanswered"};
        // The older single-file chooser entry, called on the screen's own chrome client.
        shadowOf(web).getWebChromeClient().openFileChooser(uri -> single[0] = uri, "image/*", "");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.takePhotoBtn));
        // Hands the camera request back as cancelled, with no data.
        shadowOf(leave).receiveResult(shadowOf(leave).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(single[0]);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen = uris, null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn));
        // The newer chooser is expected to get an empty array, not null, when the sheet is
        // cancelled.
        assertArrayEquals(new Uri[]{}, chosen);
    }
}

package com.sollanor.oa.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;

import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.LoginActivity;
import com.sollanor.oa.activity.StatisticsActivity;
import com.sollanor.oa.application.App;
import com.sollanor.oa.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StatisticsTest extends OaTestCase {

    /**
     * 张伟 opens statistics from the home tile: the check-in page with his token and number; the page picks a photo
     * from the gallery through its file input, then closes the screen; on another visit it ends the session.
     */
    @Test
    public void statistics() {
        StatisticsActivity screen = fromHome("1001", R.id.home_icon_statistics_ll, StatisticsActivity.class);
        BridgeWebView page = screen.findViewById(R.id.mWebView);
        assertEquals("https://checkin.example/#/DiaryIndex?token=" + App.token + "&jobNum=1001", shadowOf(page).getLastLoadedUrl());

        Intent gallery = fileInput(screen, R.id.albumBtn);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertArrayEquals(new Uri[]{PICKED}, chosen);

        pageCalls(page, "toReturn", null);
        assertTrue(screen.isFinishing());

        StatisticsActivity again = open(StatisticsActivity.class, screen.getIntent());
        pageCalls(again.findViewById(R.id.mWebView), "toLogout", null);
        assertEquals(again.getString(R.string.title_token_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("", App.token);
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page's alert is answered, so its script goes on; a photo sheet closed by back answers the file input empty. */
    @Test
    public void alertAndClosedPhotoSheetAreAnswered() {
        signIn("1001");
        StatisticsActivity screen = open(StatisticsActivity.class, null);
        BridgeWebView page = screen.findViewById(R.id.mWebView);
        boolean[] answered = {false};
        shadowOf(page).getWebChromeClient().onJsAlert(page, shadowOf(page).getLastLoadedUrl(), "已保存",
                new JsResult(result -> answered[0] = true));
        assertTrue(answered[0]);

        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen = uris, null);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Uri[]{}, chosen);
    }
}

package com.sollanor.oa.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.LoginActivity;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.activity.StatisticsActivity;
import com.sollanor.oa.application.App;
import com.sollanor.oa.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StatisticsTest extends OaTestCase {

    /**
     * 张伟 opens statistics from the home tile: the check-in page with his token and number; the page picks a photo
     * from the gallery through its file input, then closes the screen; on another visit it ends the session.
     */
    @Test
    public void statistics() {
        String token = signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.home_icon_statistics_ll).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        StatisticsActivity screen = Robolectric.buildActivity(StatisticsActivity.class, opened).setup().get();
        BridgeWebView page = screen.findViewById(R.id.mWebView);
        assertEquals("https://checkin.example/#/DiaryIndex?token=" + token + "&jobNum=1001", shadowOf(page).getLastLoadedUrl());

        Uri[][] chosen = new Uri[1][];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.albumBtn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);

        page.callHandler("toReturn", "{}", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        StatisticsActivity again = Robolectric.buildActivity(StatisticsActivity.class, opened).setup().get();
        shadowOf(again).clearNextStartedActivities();
        ((BridgeWebView) again.findViewById(R.id.mWebView)).callHandler("toLogout", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again.getString(R.string.title_token_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("", App.token);
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

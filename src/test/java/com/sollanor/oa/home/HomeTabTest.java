/*
 * These tests cover the main screen's home tab for a signed-in user: the ad banner filled from the
 * server, the activity each tile starts, a network failure that lands after the user switches
 * tabs, and the loading dialog's spinner. The OkGo dispatcher's running-call count shows when home
 * requests have finished, and the Robolectric main looper is idled so posted work and timers run.
 */
package com.sollanor.oa.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.OkGo;
import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.ApplyBusinessActivity;
import com.sollanor.oa.activity.ApprovalActivity;
import com.sollanor.oa.activity.AttendancePunchActivity;
import com.sollanor.oa.activity.EntranceGuardActivity;
import com.sollanor.oa.activity.InputVisitorActivity;
import com.sollanor.oa.activity.LeaveActivity;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.activity.MealsApproveActivity;
import com.sollanor.oa.activity.OrderDinnerActivity;
import com.sollanor.oa.activity.ParkInfoActivity;
import com.sollanor.oa.activity.ParkingActivity;
import com.sollanor.oa.activity.RepairActivity;
import com.sollanor.oa.activity.StatisticsActivity;
import com.sollanor.oa.fragment.UserFragment;
import com.sollanor.oa.view.imageindicator.NetworkImageIndicatorView;
import com.sollanor.oa.view.wheelView.LoadDialog;

import org.junit.Test;

import java.time.Duration;

import oaserver.OaServer;
import oaserver.State;

import okhttp3.Dispatcher;

public class HomeTabTest extends OaTestCase {

    /** The manager's home tab: the ads of the server in the banner, one opened, the approval tile, every tile's screen. */
    @Test
    public void homeTab() {
        // For user 1002 the approval tile becomes visible, so the wait below covers both the
        // banner's three ads and that tile.
        MainActivity main = home("1002");
        NetworkImageIndicatorView banner = main.findViewById(R.id.fg_home_imageIndicator);
        waitFor(() -> banner.getTotalCount() == 3 && main.findViewById(R.id.home_icon_check_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.no_useful_ll).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // one carousel interval turns one page
        assertEquals(1, banner.getCurrentIndex());
        ViewPager pager = banner.getViewPager();
        View shown = null; // the page at the pager's current item
        // The pager's children are not kept in page order. Each page sits at left = position ×
        // width, so the child whose left edge equals currentItem × width is the one on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) shown = pager.getChildAt(i);
        }
        shown.performClick();
        ParkInfoActivity info = follow(main, ParkInfoActivity.class);
        // The banner is at index 1, so the clicked page is the server's second ad.
        State.Ad ad = server.state.ads.get(1);
        assertEquals(ad.title, text(info, R.id.parkinfo_title));
        assertEquals(ad.url, shadowOf((android.webkit.WebView) info.findViewById(R.id.parkinfo_webView)).getLastLoadedUrl());

        // Each entry pairs a tile with the activity its click must start; null means the click
        // must start none.
        Object[][] tiles = {
                {R.id.home_icon_attendance_ll, AttendancePunchActivity.class},
                {R.id.home_icon_apply_business_ll, ApplyBusinessActivity.class},
                {R.id.home_icon_off_ll, LeaveActivity.class},
                {R.id.home_icon_statistics_ll, StatisticsActivity.class},
                {R.id.home_icon_apply_card_ll, null},
                {R.id.home_icon_parking_ll, ParkingActivity.class},
                {R.id.home_icon_order_dinner_ll, OrderDinnerActivity.class},
                {R.id.home_icon_visitor_list_ll, InputVisitorActivity.class},
                {R.id.home_icon_entrance_guard_ll, EntranceGuardActivity.class},
                {R.id.home_icon_repair_ll, RepairActivity.class},
                {R.id.home_icon_more_ll, null},
                {R.id.home_icon_check_ll, ApprovalActivity.class},
                {R.id.home_icon_meals_ll, MealsApproveActivity.class}, // after Subsidy/checkManager's answer
        };
        for (Object[] tile : tiles) {
            main.findViewById((int) tile[0]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so a missing start
            // shows up as null here.
            if (tile[1] == null) assertNull(shadowOf(main).getNextStartedActivity());
            else assertEquals(((Class<?>) tile[1]).getName(), started(main).getComponent().getClassName());
        }
    }

    /** The meals tile's manager check fails (no server) after the user has already left for the user tab. */
    @Test
    public void managerCheckFailingAfterTheTabIsLeftIsDropped() {
        MainActivity main = home("1001");
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waiting for the home tab's requests to finish, then idling, leaves no earlier call that
        // the server's stop could fail.
        waitFor(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With the server stopped, the meals tile's check is bound to fail.
        server.stop();
        try {
            main.findViewById(R.id.home_icon_meals_ll).performClick();
            // Switching to the user tab before that failure arrives means its callback runs after
            // the home tab is gone.
            main.findViewById(R.id.rb_user).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            // First the failing call must finish, then the looper runs its callback, before the
            // shown fragment is checked.
            waitFor(() -> calls.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.home_viewpager_fl) instanceof UserFragment);
        } finally {
            // The shared server field is restarted in finally, so later tests get a live server
            // even if an assertion here fails.
            server = OaServer.start();
        }
    }

    /** The loading dialog's spinner runs while the dialog shows, stops when it is dismissed and runs again when shown. */
    @Test
    public void loadingSpinnerRunsWhileTheDialogShows() {
        MainActivity main = home("1002");
        NetworkImageIndicatorView banner = main.findViewById(R.id.fg_home_imageIndicator);
        // Waiting for the home tab to finish loading keeps its own loading from affecting the
        // dialog made here.
        waitFor(() -> banner.getTotalCount() == 3 && main.findViewById(R.id.home_icon_check_ll).getVisibility() == View.VISIBLE);
        LoadDialog load = new LoadDialog(main);
        load.show();
        ImageView spinner = load.findViewById(R.id.dialog_load_levelView);
        Animatable shown = (Animatable) spinner.getDrawable();
        assertTrue(shown.isRunning());
        load.dismiss();
        assertFalse(shown.isRunning());
        load.show();
        // The drawable is fetched again, so the check holds even if showing the dialog again sets
        // a new one.
        assertTrue(((Animatable) spinner.getDrawable()).isRunning());
        load.dismiss();
    }
}

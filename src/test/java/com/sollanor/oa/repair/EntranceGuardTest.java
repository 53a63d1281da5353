/*
 * Drives the door-opening screen, reached from its home tile as employee 1001, against the test
 * server's door list and its log of openings. rows flattens each list row into the texts it shows,
 * so assertions read the way the screen does, and tapRow clicks one row and waits for the toast
 * that tap produces. The tests check which door MACs the server logs for each tap, that a door
 * removed on the server fails and then vanishes on a pull-to-refresh, and that setList on the
 * adapter replaces the shown rows. RepairRecordTest reuses rows.
 */
package com.sollanor.oa.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.EntranceGuardActivity;
import com.sollanor.oa.adapter.DoorAdapter;
import com.sollanor.oa.entity.Door;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Opening the entrance doors from their home tile. */
public class EntranceGuardTest extends OaTestCase {

    @Test
    public void opensTheDoorsTapped() {
        EntranceGuardActivity doors = fromHome("1001", R.id.home_icon_entrance_guard_ll, EntranceGuardActivity.class);
        // The list fills asynchronously from the server's seeded doors, so the test waits for all
        // three rows before reading them.
        waitFor(() -> rows(doors).size() == 3);
        assertEquals(Arrays.asList("A座一楼大门 开门", "B座二楼侧门 开门", "地下车库入口 开门"), rows(doors));

        assertEquals("操作成功", tapRow(doors, 2));
        assertEquals("操作成功", tapRow(doors, 0));
        assertEquals(2, server.state.doorOpenings.size());
        // The log follows tap order: row 2 was tapped first, so the MAC ending 03 comes first.
        // Each entry starts with the employee and the MAC, then a space, and the rest is left
        // unchecked.
        assertTrue(server.state.doorOpenings.get(0).startsWith("1001 A0:B1:C2:D3:E4:03 "));
        assertTrue(server.state.doorOpenings.get(1).startsWith("1001 A0:B1:C2:D3:E4:01 "));
    }

    @Test
    public void aDoorGoneFromTheServerFailsAndARefreshDropsIt() {
        EntranceGuardActivity doors = fromHome("1001", R.id.home_icon_entrance_guard_ll, EntranceGuardActivity.class);
        waitFor(() -> rows(doors).size() == 3);
        // Only the server loses the door. The screen still shows it, so the tap on row 1 names a
        // door the server no longer knows.
        server.state.doors.remove(1);

        assertEquals("操作失败", tapRow(doors, 1));
        // A failed opening leaves nothing in the server's log.
        assertTrue(server.state.doorOpenings.isEmpty());

        ((SwipeToLoadLayout) doors.findViewById(R.id.activity_entrance_guard_sLl)).setRefreshing(true);
        // Setting the layout to refreshing triggers the reload, which must then bring back only
        // the two remaining doors.
        waitFor(() -> rows(doors).size() == 2);
        assertEquals(Arrays.asList("A座一楼大门 开门", "地下车库入口 开门"), rows(doors));
    }

    /** Taps a door's row and returns what the screen then tells. */
    private static String tapRow(EntranceGuardActivity doors, int position) {
        // Without this reset, the wait below could end on a toast left over from an earlier tap
        // and return stale text.
        ShadowToast.reset();
        RecyclerView list = doors.findViewById(R.id.swipe_target);
        row(list, position).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The rows of the screen's list as the user reads them: each row's texts, in order. */
    static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each TextView adds a leading space before its text, so a row yields " A座一楼大门 开门",
            // and trim removes the first space.
            rows.add(texts(row(list, i)).trim());
        }
        return rows;
    }

    /**
     * Walks the view tree depth-first and adds each TextView's text in child order. A view that is
     * neither a TextView nor a ViewGroup yields an empty string, because the instanceof check in
     * the loop condition stops the loop before any cast.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void aListSetOnTheShownDoorsReplacesThem() {
        EntranceGuardActivity doors = fromHome("1001", R.id.home_icon_entrance_guard_ll, EntranceGuardActivity.class);
        waitFor(() -> rows(doors).size() == 3);
        RecyclerView list = doors.findViewById(R.id.swipe_target);
        ((DoorAdapter) list.getAdapter()).setList(Arrays.asList(new Gson().fromJson(
                "[{dev_mac:'A0:B1:C2:D3:E4:09',name:'C座后门'}]", Door[].class)));
        // This is asserted without waiting, so the replacement must show as soon as setList
        // returns, with no server call involved.
        assertEquals(Arrays.asList("C座后门 开门"), rows(doors));
    }
}

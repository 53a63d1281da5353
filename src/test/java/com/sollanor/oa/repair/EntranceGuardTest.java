package com.sollanor.oa.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.EntranceGuardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Opening the entrance doors from their home tile. */
public class EntranceGuardTest extends ScreenCase {

    @Test
    public void opensTheDoorsTapped() throws Exception {
        signIn("1001");
        EntranceGuardActivity doors = (EntranceGuardActivity) openFromHome(R.id.home_icon_entrance_guard_ll);
        waitFor(() -> rows(doors).size() == 3);
        assertEquals(Arrays.asList("A座一楼大门 开门", "B座二楼侧门 开门", "地下车库入口 开门"), rows(doors));

        assertEquals("操作成功", tapRow(doors, 2));
        assertEquals("操作成功", tapRow(doors, 0));
        assertEquals(2, server.state.doorOpenings.size());
        assertTrue(server.state.doorOpenings.get(0).startsWith("1001 A0:B1:C2:D3:E4:03 "));
        assertTrue(server.state.doorOpenings.get(1).startsWith("1001 A0:B1:C2:D3:E4:01 "));
    }

    @Test
    public void aDoorGoneFromTheServerFailsAndARefreshDropsIt() throws Exception {
        signIn("1001");
        EntranceGuardActivity doors = (EntranceGuardActivity) openFromHome(R.id.home_icon_entrance_guard_ll);
        waitFor(() -> rows(doors).size() == 3);
        server.state.doors.remove(1);

        assertEquals("操作失败", tapRow(doors, 1));
        assertTrue(server.state.doorOpenings.isEmpty());

        ((SwipeToLoadLayout) doors.findViewById(R.id.activity_entrance_guard_sLl)).setRefreshing(true);
        waitFor(() -> rows(doors).size() == 2);
        assertEquals(Arrays.asList("A座一楼大门 开门", "地下车库入口 开门"), rows(doors));
    }

    /** Taps a door's row and returns what the screen then tells. */
    private static String tapRow(EntranceGuardActivity doors, int position) {
        ShadowToast.reset();
        RecyclerView list = doors.findViewById(R.id.swipe_target);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}

/*
 * Checks the booking history screen and one booking's detail screen against bookings placed
 * straight into the test server's state. placeVisit builds those bookings for employee 1001 and
 * returns the stored object itself, so a test can read back what the app changes on the server,
 * such as the disabled flag. The list is driven through the layout's setLoadingMore and
 * setRefreshing, which call the screen's listeners directly.
 */
package com.sollanor.oa.visitors;

import static com.sollanor.oa.visitors.VisitorBookingTest.qrCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.InputVisitorActivity;
import com.sollanor.oa.activity.VisitorDetailActivity;
import com.sollanor.oa.activity.VisitorRecordActivity;
import com.sollanor.oa.adapter.VisitorRecordAdapter;
import com.sollanor.oa.entity.VisitorList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;

import oaserver.State;

/**
 * The booking history with its pages, and one booking's detail with void, SMS and share.
 */
public class VisitorHistoryTest extends OaTestCase {

    @Test
    public void historyLoadsPageByPageRefreshesAndOpensARow() {
        // Twelve bookings for today with ids 1 to 12; a page holds ten, so the second page carries
        // two.
        for (int i = 1; i <= 12; i++) placeVisit(String.valueOf(i), LocalDate.now());
        signIn("1001");
        InputVisitorActivity input = open(InputVisitorActivity.class, null);
        VisitorRecordActivity history = tapAndFollow(input, R.id.mHistoryRecordTv, VisitorRecordActivity.class);
        RecyclerView list = history.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = history.findViewById(R.id.swipeToLoadLayout);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The test expects the last booking placed, id 12, at the top.
        assertEquals("访客12", visitor(list, 0));

        // Starts loading the next page, as a pull at the end of the list would.
        swipe.setLoadingMore(true);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // Twelve distinct names across twelve rows means the second page added only the two
        // missing bookings and repeated none.
        assertEquals(12, new HashSet<>(column(list, R.id.mVisitorTv)).size());
        assertEquals(12, list.getAdapter().getItemCount());

        placeVisit("13", LocalDate.now());
        swipe.setRefreshing(true);
        // The screen ends the refresh itself, so this waits until its reply is shown.
        waitFor(() -> !swipe.isRefreshing());
        // A refresh starts again from the first page, so the list drops back to ten rows, topped
        // by the new booking 13.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("访客13", visitor(list, 0));

        // Row 1 is booking 12, now second behind 13.
        tap(row(list, 1));
        VisitorDetailActivity detail = follow(history, VisitorDetailActivity.class);
        waitFor(() -> text(detail, R.id.mVisitorTv).length() > 0);
        assertEquals("访客12", text(detail, R.id.mVisitorTv));
    }

    @Test
    public void detailShowsTheBookingAndVoidsOrTextsIt() throws Exception {
        placeVisit("1", LocalDate.now().minusDays(1));
        State.Visit visit = placeVisit("2", LocalDate.now());
        signIn("1001");
        VisitorRecordActivity history = open(VisitorRecordActivity.class, null);
        RecyclerView list = history.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Today's booking is expected to show as in use and yesterday's as finished, with the
        // newer one first.
        assertEquals(Arrays.asList("使用中", "已完成"), column(list, R.id.mStateTv));

        tap(row(list, 0));
        VisitorDetailActivity detail = follow(history, VisitorDetailActivity.class);
        waitFor(() -> text(detail, R.id.mVisitorTv).length() > 0);
        assertEquals(visit.gmt_bespeak + " 10:30", text(detail, R.id.mVisitDataTv));
        // Floor 12 shows as 12F, and the line break in the company name is expected as a space.
        assertEquals("12F 星河 科技 访客2 13900002 2 面试", text(detail, R.id.mVisitFloorTv) + " "
                + text(detail, R.id.mCompanyNameTv) + " " + text(detail, R.id.mVisitorTv) + " "
                + text(detail, R.id.mTelephoneTv) + " " + text(detail, R.id.mNumTv) + " " + text(detail, R.id.mVisitReasonTv));
        assertEquals("key-2", qrCode(detail));
        // The void, SMS and share buttons show while the booking is still in use.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mButtonLayout).getVisibility());

        tap(detail, R.id.mMessageBtn);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state.sms.size());
        // The message starts with the booking's phone number, 1390000 plus the id, followed by the
        // greeting with the visitor's name.
        assertTrue(server.state.sms.get(0).startsWith("13900002: 访客2您好"));
        tap(detail, R.id.mWechatBtn);

        tap(detail, R.id.mDisableBtn);
        waitFor(detail::isFinishing);
        // The void reached the server: visit is the very object the server holds.
        assertTrue(visit.disabled);
        // The open history is expected to update this row on its own once the detail closes, with
        // no manual refresh.
        waitFor(() -> "已完成".equals(text(row(list, 0), R.id.mStateTv)));

        tap(row(list, 0));
        VisitorDetailActivity voided = follow(history, VisitorDetailActivity.class);
        waitFor(() -> text(voided, R.id.mVisitorTv).length() > 0);
        // A voided booking's detail hides the action buttons.
        assertEquals(View.GONE, voided.findViewById(R.id.mButtonLayout).getVisibility());
    }

    private static String visitor(RecyclerView list, int position) {
        // Strips the label that the row shows before the name, so the bare name can be compared.
        return text(row(list, position), R.id.mVisitorTv).replace("拜访人： ", "");
    }

    /** Places a booking of employee 1001 on the server, for the given day. */
    static State.Visit placeVisit(String id, LocalDate day) {
        State.Visit visit = new State.Visit();
        visit.id = id;
        visit.employeeNumber = "1001";
        visit.gmt_create = day + " 08:00:00";
        visit.gmt_bespeak = day.toString();
        visit.bespeak_time = "10:30";
        visit.floor = 12;
        visit.company = "星河\n科技";
        visit.visitor = "访客" + id;
        // Ids 1 to 9 give an eight-digit number such as 13900002; longer ids give longer numbers.
        visit.mobile = "1390000" + id;
        visit.number = "2";
        visit.reason = "面试";
        visit.qrcode_key = "key-" + id;
        server.state.visits.add(visit);
        return visit;
    }

    @Test
    public void aListSetOnTheShownHistoryReplacesIt() {
        placeVisit("1", LocalDate.now());
        placeVisit("2", LocalDate.now());
        signIn("1001");
        VisitorRecordActivity history = open(VisitorRecordActivity.class, null);
        RecyclerView list = history.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("访客2", visitor(list, 0));
        ((VisitorRecordAdapter) list.getAdapter()).setList(Arrays.asList(new Gson().fromJson(
                "[{company:'星河',visitor:'访客9',gmt_bespeak:'2024-05-01',bespeak_time:'10:30'}]", VisitorList[].class)));
        // Only the one new row remains, and its raw text still carries the label that visitor()
        // strips.
        assertEquals(Arrays.asList("拜访人： 访客9"), column(list, R.id.mVisitorTv));
    }
}

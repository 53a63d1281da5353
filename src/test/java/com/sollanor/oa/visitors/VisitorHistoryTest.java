package com.sollanor.oa.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.InputVisitorActivity;
import com.sollanor.oa.activity.VisitorDetailActivity;
import com.sollanor.oa.activity.VisitorRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import oaserver.State;

/**
 * The booking history with its pages, and one booking's detail with void, SMS and share.
 */
public class VisitorHistoryTest extends VisitorsTestCase {

    @Test
    public void historyLoadsPageByPageRefreshesAndOpensARow() {
        for (int i = 1; i <= 12; i++) placeVisit(String.valueOf(i), LocalDate.now());
        signIn("1001");
        InputVisitorActivity input = Robolectric.buildActivity(InputVisitorActivity.class).setup().get();
        tap(input.findViewById(R.id.mHistoryRecordTv));
        VisitorRecordActivity history = follow(input, VisitorRecordActivity.class);
        RecyclerView list = history.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = history.findViewById(R.id.swipeToLoadLayout);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("访客12", visitor(list, 0));

        swipe.setLoadingMore(true);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) shown.add(visitor(list, i));
        assertEquals(12, shown.size());
        assertEquals(12, list.getAdapter().getItemCount());

        placeVisit("13", LocalDate.now());
        swipe.setRefreshing(true);
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("访客13", visitor(list, 0));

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
        VisitorRecordActivity history = Robolectric.buildActivity(VisitorRecordActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("使用中 已完成", state(list, 0) + " " + state(list, 1));

        tap(row(list, 0));
        VisitorDetailActivity detail = follow(history, VisitorDetailActivity.class);
        waitFor(() -> text(detail, R.id.mVisitorTv).length() > 0);
        assertEquals(visit.gmt_bespeak + " 10:30", text(detail, R.id.mVisitDataTv));
        assertEquals("12F 星河 科技 访客2 13900002 2 面试", text(detail, R.id.mVisitFloorTv) + " "
                + text(detail, R.id.mCompanyNameTv) + " " + text(detail, R.id.mVisitorTv) + " "
                + text(detail, R.id.mTelephoneTv) + " " + text(detail, R.id.mNumTv) + " " + text(detail, R.id.mVisitReasonTv));
        assertEquals("key-2", qrCode(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mButtonLayout).getVisibility());

        tap(detail.findViewById(R.id.mMessageBtn));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state.sms.size());
        assertTrue(server.state.sms.get(0).startsWith("13900002: 访客2您好"));
        tap(detail.findViewById(R.id.mWechatBtn));

        tap(detail.findViewById(R.id.mDisableBtn));
        waitFor(detail::isFinishing);
        assertTrue(visit.disabled);
        waitFor(() -> "已完成".equals(state(list, 0)));

        tap(row(list, 0));
        VisitorDetailActivity voided = follow(history, VisitorDetailActivity.class);
        waitFor(() -> text(voided, R.id.mVisitorTv).length() > 0);
        assertEquals(View.GONE, voided.findViewById(R.id.mButtonLayout).getVisibility());
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000); // tall enough for every row
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String visitor(RecyclerView list, int position) {
        return ((android.widget.TextView) row(list, position).findViewById(R.id.mVisitorTv)).getText().toString()
                .replace("拜访人： ", "");
    }

    private static String state(RecyclerView list, int position) {
        return ((android.widget.TextView) row(list, position).findViewById(R.id.mStateTv)).getText().toString();
    }
}

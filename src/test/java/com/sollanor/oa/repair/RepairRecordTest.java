/*
 * Checks the list of repair reports opened from the user tab. Reports are seeded straight into the
 * server state with report, and the list is read through EntranceGuardTest.rows. Only the
 * signed-in employee's reports show, with the state label coloured, and a pull-to-refresh picks up
 * a report added later. Further tests replace the adapter's list directly and borrow the same
 * RecyclerView to mount a DeclarationAdapter and read its columns.
 */
package com.sollanor.oa.repair;

import static com.sollanor.oa.repair.EntranceGuardTest.rows;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.activity.RepairRecordActivity;
import com.sollanor.oa.adapter.DeclarationAdapter;
import com.sollanor.oa.adapter.RepairRecordAdapter;
import com.sollanor.oa.entity.Declaration;
import com.sollanor.oa.entity.RepairRecord;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import oaserver.State;

/** My repair reports, from the user tab. */
public class RepairRecordTest extends OaTestCase {

    @Test
    public void listsMyReportsWithTheirStateAndRefreshes() {
        report("1001", "2024-05-06 09:10:00", "物业", "A座5楼502", "空调不制冷", "已处理");
        // This report belongs to employee 1003, so it must not appear, which leaves two rows for
        // 1001.
        report("1003", "2024-05-06 10:00:00", "IT", "A座6楼", "网络断了", "未处理");
        report("1001", "2024-05-07 14:30:00", "IT", "B座1楼大厅", "打印机卡纸", "未处理");
        MainActivity main = home("1001");
        userTab(main);
        RepairRecordActivity records = tapAndFollow(main, R.id.fragment_user_repairRl, RepairRecordActivity.class);
        waitFor(() -> rows(records).size() == 2);
        // 1001's report from 05-07, seeded after the one from 05-06, is listed first.
        assertEquals(Arrays.asList(
                "2024-05-07 14:30:00 未处理 类型: IT 地址: B座1楼大厅 描述: 打印机卡纸",
                "2024-05-06 09:10:00 已处理 类型: 物业 地址: A座5楼502 描述: 空调不制冷"), rows(records));
        // The colours follow the row order above: orange for the unhandled report, green for the
        // handled one.
        assertEquals(Arrays.asList(records.getColor(R.color.orange), records.getColor(R.color.green)),
                colours(records.findViewById(R.id.swipe_target), R.id.tv_message_state));

        // Added after the screen loaded, so it can appear only once the refresh below reloads the
        // list, where it takes the top row.
        report("1001", "2024-05-08 08:00:00", "其他", "C座", "门禁卡失灵", "未处理");
        ((SwipeToLoadLayout) records.findViewById(R.id.activity_repair_record_sLl)).setRefreshing(true);
        waitFor(() -> rows(records).size() == 3);
        assertEquals("2024-05-08 08:00:00 未处理 类型: 其他 地址: C座 描述: 门禁卡失灵", rows(records).get(0));
    }

    /** A report in the server's records, as tellRepair keeps it. */
    private static void report(String employee, String time, String type, String place, String reason, String state) {
        // The record is written straight into the server's list, bypassing the app's submit path,
        // so the list screen is tested on its own.
        State.Repair r = new State.Repair();
        r.employeeNumber = employee;
        r.create_time = time;
        r.repair_type = type;
        r.address = place;
        r.describe = reason;
        r.status = state;
        server.state.repairs.add(r);
    }

    @Test
    public void aListSetOnTheShownReportsReplacesThem() {
        report("1001", "2024-05-06 09:10:00", "物业", "A座5楼502", "空调不制冷", "已处理");
        report("1001", "2024-05-07 14:30:00", "IT", "B座1楼大厅", "打印机卡纸", "未处理");
        signIn("1001");
        // Opened directly after signIn rather than through the home screen; the list still loads
        // for employee 1001.
        RepairRecordActivity records = open(RepairRecordActivity.class, null);
        waitFor(() -> rows(records).size() == 2);
        RecyclerView list = records.findViewById(R.id.swipe_target);
        ((RepairRecordAdapter) list.getAdapter()).setList(Arrays.asList(new Gson().fromJson(
                "[{create_time:'2024-05-08 08:00:00',status:'未处理',repair_type:'其他',address:'C座',describe:'门禁卡失灵'}]",
                RepairRecord[].class)));
        assertEquals(Arrays.asList("2024-05-08 08:00:00 未处理 类型: 其他 地址: C座 描述: 门禁卡失灵"), rows(records));
    }

    /** Declarations in a list: a notice shows its place, type and text, an anomaly (type 0) its message line alone. */
    @Test
    public void declarationsShowTheirTextAndTakeANewList() {
        signIn("1001");
        RepairRecordActivity records = open(RepairRecordActivity.class, null);
        RecyclerView list = records.findViewById(R.id.swipe_target);
        // The record screen supplies only a laid-out RecyclerView; the declaration adapter and its
        // data are built here.
        DeclarationAdapter declarations = new DeclarationAdapter(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{msgType:1,location:'A座',type:'水电',description:'周五停水',state:1}]", Declaration[].class))));
        list.setAdapter(declarations);
        assertEquals(Arrays.asList("周五停水"), column(list, R.id.item_declaration_descriptionTv));
        declarations.setList(Arrays.asList(new Gson().fromJson("[{msgType:0,description:'电梯停运'}]", Declaration[].class)));
        // A message of type 0 shows the anomaly label in its type column after setList replaces
        // the notice.
        assertEquals(Arrays.asList("异常"), column(list, R.id.item_declaration_msgTypeTv));
        assertEquals("0", text(row(list, 0), R.id.item_declaration_msgTv));
    }
}

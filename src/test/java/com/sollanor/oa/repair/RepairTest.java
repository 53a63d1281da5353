/*
 * Drives the repair report form from its home tile. It fills a location, a type chosen from a
 * sheet and a reason, and adds photos through a strip whose last cell is an add slot. addPhoto
 * taps that slot, follows ChangeAvatarActivity, takes a camera or gallery picture and crops it,
 * which adds a photo to the strip; strip renders the strip as P and + letters. Submissions land in
 * the server's repair log with their photo bytes. The second test walks the form's checks in their
 * fixed order and the slot rules, and the last replaces the strip's list directly.
 */
package com.sollanor.oa.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.ChangeAvatarActivity;
import com.sollanor.oa.activity.RepairActivity;
import com.sollanor.oa.adapter.AdvicePicAdapter;
import com.sollanor.oa.entity.AdvicePic;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import oaserver.State;

/** Reporting a repair from its home tile, with photos taken or chosen through ChangeAvatarActivity. */
public class RepairTest extends OaTestCase {

    @Test
    public void reportsRepairsWithTheirPhotos() throws Exception {
        RepairActivity repair = fromHome("1001", R.id.home_icon_repair_ll, RepairActivity.class);
        // The assertions below show the sheet's positions stored as types: 1 as 物业, 0 as IT and,
        // in the next test, 2 as 其他.
        fill(repair, "A座5楼502", 1, "空调不制冷");
        addPhoto(repair, false);
        addPhoto(repair, true);
        // Two photos plus the slot, because the slot stays while there are fewer than three
        // photos.
        assertEquals("PP+", strip(repair));
        submit(repair);
        waitFor(repair::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        repair = fromHome("1001", R.id.home_icon_repair_ll, RepairActivity.class);
        fill(repair, "B座1楼大厅", 0, "打印机卡纸");
        addPhoto(repair, true);
        submit(repair);
        waitFor(repair::isFinishing);

        assertEquals(2, server.state.repairs.size());
        State.Repair first = server.state.repairs.get(0), second = server.state.repairs.get(1);
        assertEquals("1001 物业 A座5楼502 空调不制冷 2", first.employeeNumber + " " + first.repair_type + " "
                + first.address + " " + first.describe + " " + first.photos.size());
        assertEquals("IT B座1楼大厅 打印机卡纸 1", second.repair_type + " " + second.address + " " + second.describe
                + " " + second.photos.size());
        // The stored bytes decode with ImageIO to an image 64 pixels wide, so the photo reaches
        // the server as a real, resized image.
        assertEquals(64, ImageIO.read(new ByteArrayInputStream(first.photos.get(0))).getWidth());
    }

    @Test
    public void checksTheFormAndKeepsAnAddSlotUnderThreePhotos() throws Exception {
        RepairActivity repair = fromHome("1001", R.id.home_icon_repair_ll, RepairActivity.class);
        // The checks fire one per submit, in the order location, type, reason, photo, and each
        // shows the first failing check as a toast without sending anything.
        submit(repair);
        assertEquals("请输入位置", ShadowToast.getTextOfLatestToast());
        type(repair, R.id.activity_repair_locationIEdt, "A座5楼");
        submit(repair);
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        tap(repair, R.id.activity_repair_typeLy);
        choose(2);
        submit(repair);
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        type(repair, R.id.activity_repair_reasonIEdt, "门锁坏了");
        submit(repair);
        assertEquals("请拍摄照片", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 3; i++) {
            addPhoto(repair, false);
        }
        // At three photos the add slot is gone.
        assertEquals("PPP", strip(repair));
        // Tapping a photo removes it and brings the slot back: three photos become PP+, and a
        // further tap on cell 0 leaves P+.
        tapStrip(repair, 1);
        assertEquals("PP+", strip(repair));
        tapStrip(repair, 0);
        assertEquals("P+", strip(repair));
        submit(repair);
        waitFor(repair::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // One photo was left after the removals, so exactly one is uploaded.
        assertEquals("其他 1", server.state.repairs.get(0).repair_type + " " + server.state.repairs.get(0).photos.size());
    }

    // ---- helpers

    private static void fill(RepairActivity repair, String place, int type, String reason) {
        type(repair, R.id.activity_repair_locationIEdt, place);
        tap(repair, R.id.activity_repair_typeLy);
        choose(type);
        type(repair, R.id.activity_repair_reasonIEdt, reason);
    }

    private static void submit(RepairActivity repair) {
        tap(repair, R.id.activity_repair_commit_btn);
    }

    /** The strip as the user sees it: P a photo (with its delete mark), + the add slot. */
    private static String strip(RepairActivity repair) {
        RecyclerView list = repair.findViewById(R.id.activity_repair_recyclerView);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A cell counts as a photo when its delete mark is visible, and otherwise as the add
            // slot.
            View del = row(list, i).findViewById(R.id.item_advice_gridview_del);
            s.append(del.getVisibility() == View.VISIBLE ? "P" : "+");
        }
        return s.toString();
    }

    private static void tapStrip(RepairActivity repair, int position) {
        tap(row(repair.findViewById(R.id.activity_repair_recyclerView), position));
    }

    /** Adds a photo as the user does: the add slot opens ChangeAvatarActivity, which takes it and has it cropped. */
    private static void addPhoto(RepairActivity repair, boolean camera) throws Exception {
        // Needs an add slot in the strip. With three photos indexOf returns −1 and no slot can be
        // tapped.
        tapStrip(repair, strip(repair).indexOf('+'));
        ChangeAvatarActivity avatar = follow(repair, ChangeAvatarActivity.class);
        assertTrue(avatar.getIntent().getExtras().getBoolean("TAKEADVICE"));
        crop(avatar, takePicture(avatar, camera));
        // The avatar screen finishing after the crop shows it handed the photo back and closed.
        assertTrue(avatar.isFinishing());
    }

    @Test
    public void aListSetOnTheShownStripReplacesIt() {
        RepairActivity repair = fromHome("1001", R.id.home_icon_repair_ll, RepairActivity.class);
        assertEquals("+", strip(repair));
        // A state of 1 with a bitmap makes the photo show its delete mark, while a default
        // AdvicePic renders as the add slot.
        AdvicePic photo = new AdvicePic(), slot = new AdvicePic();
        photo.setState(1);
        photo.setBmp(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        RecyclerView list = repair.findViewById(R.id.activity_repair_recyclerView);
        ((AdvicePicAdapter) list.getAdapter()).setList(Arrays.asList(photo, slot));
        assertEquals("P+", strip(repair));
    }
}

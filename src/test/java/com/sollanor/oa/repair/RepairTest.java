package com.sollanor.oa.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sollanor.oa.R;
import com.sollanor.oa.activity.ChangeAvatarActivity;
import com.sollanor.oa.activity.RepairActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import oaserver.State;

/** Reporting a repair from its home tile, with photos taken or chosen through ChangeAvatarActivity. */
public class RepairTest extends ScreenCase {

    @Test
    public void reportsRepairsWithTheirPhotos() throws Exception {
        signIn("1001");
        RepairActivity repair = (RepairActivity) openFromHome(R.id.home_icon_repair_ll);
        fill(repair, "A座5楼502", 1, "空调不制冷");
        addPhoto(repair, false);
        addPhoto(repair, true);
        assertEquals("PP+", strip(repair));
        submit(repair);
        waitFor(repair::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        repair = (RepairActivity) openFromHome(R.id.home_icon_repair_ll);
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
        assertEquals(64, ImageIO.read(new ByteArrayInputStream(first.photos.get(0))).getWidth());
    }

    @Test
    public void checksTheFormAndKeepsAnAddSlotUnderThreePhotos() throws Exception {
        signIn("1001");
        RepairActivity repair = (RepairActivity) openFromHome(R.id.home_icon_repair_ll);
        submit(repair);
        assertEquals("请输入位置", ShadowToast.getTextOfLatestToast());
        ((EditText) repair.findViewById(R.id.activity_repair_locationIEdt)).setText("A座5楼");
        submit(repair);
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        click(repair, R.id.activity_repair_typeLy);
        choose(2);
        submit(repair);
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        ((EditText) repair.findViewById(R.id.activity_repair_reasonIEdt)).setText("门锁坏了");
        submit(repair);
        assertEquals("请拍摄照片", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 3; i++) {
            addPhoto(repair, false);
        }
        assertEquals("PPP", strip(repair));
        tap(repair, 1);
        assertEquals("PP+", strip(repair));
        tap(repair, 0);
        assertEquals("P+", strip(repair));
        submit(repair);
        waitFor(repair::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("其他 1", server.state.repairs.get(0).repair_type + " " + server.state.repairs.get(0).photos.size());
    }

    // ---- helpers

    private static void fill(RepairActivity repair, String place, int type, String reason) {
        ((EditText) repair.findViewById(R.id.activity_repair_locationIEdt)).setText(place);
        click(repair, R.id.activity_repair_typeLy);
        choose(type);
        ((EditText) repair.findViewById(R.id.activity_repair_reasonIEdt)).setText(reason);
    }

    private static void submit(RepairActivity repair) {
        click(repair, R.id.activity_repair_commit_btn);
    }

    /** The strip as the user sees it: P a photo (with its delete mark), + the add slot. */
    private static String strip(RepairActivity repair) {
        RecyclerView list = repair.findViewById(R.id.activity_repair_recyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View del = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_advice_gridview_del);
            s.append(del.getVisibility() == View.VISIBLE ? "P" : "+");
        }
        return s.toString();
    }

    private static void tap(RepairActivity repair, int position) {
        strip(repair);
        RecyclerView list = repair.findViewById(R.id.activity_repair_recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Adds a photo as the user does: the add slot opens ChangeAvatarActivity; there the camera or the picker
     * answers with a small real image, and then the crop screen answers with its square copy.
     */
    private static void addPhoto(RepairActivity repair, boolean camera) throws Exception {
        tap(repair, strip(repair).indexOf('+'));
        ChangeAvatarActivity avatar = (ChangeAvatarActivity) follow(repair);
        assertTrue(avatar.getIntent().getExtras().getBoolean("TAKEADVICE"));
        if (camera) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = "camera.app";
            app.activityInfo.name = "camera.app.Camera";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app);
        }
        avatar.findViewById(camera ? R.id.activity_usercenter_takephotoTv
                : R.id.activity_usercenter_choosepictureTv).performClick();
        ShadowActivity.IntentForResult source = shadowOf(avatar).getNextStartedActivityForResult();
        Intent answer = null;
        if (camera) { // the camera writes into the file the app's FileProvider shares with it
            Uri output = source.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writeImage(new FileOutputStream(new File(avatar.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    output.getLastPathSegment())));
        } else {
            File picked = new File(avatar.getCacheDir(), "picked.png");
            writeImage(new FileOutputStream(picked));
            answer = new Intent().setData(Uri.fromFile(picked));
        }
        shadowOf(avatar).receiveResult(source.intent, Activity.RESULT_OK, answer);
        ShadowActivity.IntentForResult crop = shadowOf(avatar).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new FileOutputStream(cropped.getPath()));
        shadowOf(avatar).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        assertTrue(avatar.isFinishing());
    }

    /** A small real picture: a 64 x 64 PNG. */
    private static void writeImage(OutputStream out) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillOval(8, 8, 48, 48);
        try (OutputStream o = out) {
            ImageIO.write(image, "png", o);
        }
    }
}

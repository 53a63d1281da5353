/*
 * Lists attendance records in a RecyclerView, each row showing a colored status badge, a time line
 * and, for some records, a location. A row's look is picked in two steps: the record's type
 * chooses the branch (0 for leave-style entries, 1 for start of work, anything else for end of
 * work), and its status then chooses the badge text and background and the time text, color and
 * size. setList and append replace the whole list, reporting the removal of all old rows before
 * the insertion of the new ones. DateUtil.utcToTime formats every time shown.
 */
package com.sollanor.oa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.entity.AttendanceRecord;
import com.sollanor.oa.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AttendanceRecordAdapter extends RecyclerView.Adapter<AttendanceRecordAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list object, so both share
     * it; append calls size on it, so it must not be null.
     */
    private List<AttendanceRecord> mList = new ArrayList<>();
    private Context context;

    public AttendanceRecordAdapter(List<AttendanceRecord> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    /**
     * A null argument becomes an empty list, so setList(null) empties the rows, while append(null)
     * does nothing.
     */
    public void setList(List<AttendanceRecord> list) {
        append(list != null ? list : new ArrayList<>());
    }

    public void append(List<AttendanceRecord> items) {
        if (items != null) {
            // A copy, as the caller may pass the list kept here, which the clear below empties.
            items = new ArrayList<>(items);
            // The old size is kept before the clear so the removal can be reported: 4 old rows and
            // 2 new ones give rows 0–3 removed, then rows 0–1 inserted.
            int start = mList.size();
            mList.clear();
            notifyItemRangeRemoved(0, start);
            mList.addAll(items);
            notifyItemRangeInserted(0, items.size());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_record,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Example: a record with type 2 and status 1 takes the last branch and shows the red '早退'
        // badge with its work date's time and its location.
        AttendanceRecord mRecord = mList.get(position);
        // Type 0 rows never show a location, so the layout is hidden before the status switch,
        // which also covers statuses the switch ignores.
        if (0 == mRecord.getType()) {
            holder.mRecordLocationLayout.setVisibility(View.GONE);
            switch (mRecord.getStatus()) {
                case 5: // 出门
                    holder.mRecordStateTv.setText("出门");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_cornerbutton_blue_bg);
                    // The outing, leave and business trip rows differ only in label and
                    // background; all show the leave start and end times joined by a dash, in
                    // #333333 at size 14.
                    holder.mRecordTimeTv.setText(DateUtil.utcToTime(mRecord.getLeaveStartDate()) + "-" + DateUtil.utcToTime(mRecord.getLeaveEndDate()));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#333333"));
                    holder.mRecordTimeTv.setTextSize(14);
                    break;
                case 2: // 请假
                    holder.mRecordStateTv.setText("请假");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_cornerbutton_yellow_bg);
                    holder.mRecordTimeTv.setText(DateUtil.utcToTime(mRecord.getLeaveStartDate()) + "-" + DateUtil.utcToTime(mRecord.getLeaveEndDate()));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#333333"));
                    holder.mRecordTimeTv.setTextSize(14);
                    break;
                case 3: // 出差
                    holder.mRecordStateTv.setText("出差");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_cornerbutton_blue_bg);
                    holder.mRecordTimeTv.setText(DateUtil.utcToTime(mRecord.getLeaveStartDate()) + "-" + DateUtil.utcToTime(mRecord.getLeaveEndDate()));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#333333"));
                    holder.mRecordTimeTv.setTextSize(14);
                    break;
                case 6: // 补签
                    // Special leave type "11" marks a make-up for the start of work, shown with
                    // the leave start time; any other value, null included, is treated as end of
                    // work and shows the leave end time.
                    holder.mRecordStateTv.setText( "11".equals(mRecord.getSpecialLeaveType()) ? "上班补签" : "下班补签");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_patch_card_bg);
                    holder.mRecordTimeTv.setText("补签：" + ("11".equals(mRecord.getSpecialLeaveType()) ? DateUtil.utcToTime(mRecord.getLeaveStartDate())
                            : DateUtil.utcToTime(mRecord.getLeaveEndDate())));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#269ce7"));
                    holder.mRecordTimeTv.setTextSize(18);
                    // The same make-up layout is repeated in all three type branches, so a change
                    // to it must be made in each one.
                    holder.mRecordLocationLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else if (1 == mRecord.getType()) {
            switch (mRecord.getStatus()) {
                case 0: // 上班
                    holder.mRecordStateTv.setText("上班");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_cornerbutton_green_bg);
                    holder.mRecordTimeTv.setText(DateUtil.utcToTime(mRecord.getWorkDate()));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#269ce7"));
                    holder.mRecordTimeTv.setTextSize(18);
                    // The location is shown explicitly here because a recycled holder may come
                    // from a type 0 or missed row where it was hidden.
                    holder.mRecordLocationLayout.setVisibility(View.VISIBLE);
                    holder.mRecordLocationTv.setText(mRecord.getLocation());
                    break;
                case 4: // 未打卡
                    holder.mRecordStateTv.setText("未打卡");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_cornerbutton_yellow_bg);
                    holder.mRecordTimeTv.setText("上班时间" + DateUtil.utcToTime(mRecord.getWorkDate()));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#333333"));
                    holder.mRecordTimeTv.setTextSize(14);
                    holder.mRecordLocationLayout.setVisibility(View.GONE);
                    break;
                case 1: // 迟到
                    holder.mRecordStateTv.setText("迟到");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_cornerbutton_red_bg);
                    holder.mRecordTimeTv.setText(DateUtil.utcToTime(mRecord.getWorkDate()));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#269ce7"));
                    holder.mRecordTimeTv.setTextSize(18);
                    holder.mRecordLocationLayout.setVisibility(View.VISIBLE);
                    holder.mRecordLocationTv.setText(mRecord.getLocation());
                    break;
                case 6: // 补签
                    holder.mRecordStateTv.setText( "11".equals(mRecord.getSpecialLeaveType()) ? "上班补签" : "下班补签");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_patch_card_bg);
                    holder.mRecordTimeTv.setText("补签：" + ("11".equals(mRecord.getSpecialLeaveType()) ? DateUtil.utcToTime(mRecord.getLeaveStartDate())
                            : DateUtil.utcToTime(mRecord.getLeaveEndDate())));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#269ce7"));
                    holder.mRecordTimeTv.setTextSize(18);
                    holder.mRecordLocationLayout.setVisibility(View.GONE);
                    break;
                // Any other status sets nothing, so the row keeps whatever its recycled holder
                // showed before.
                default:
                    break;
            }
        } else {
            switch (mRecord.getStatus()) {
                case 0: // 下班
                    holder.mRecordStateTv.setText("下班");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_cornerbutton_green_bg);
                    holder.mRecordTimeTv.setText(DateUtil.utcToTime(mRecord.getWorkDate()));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#269ce7"));
                    holder.mRecordTimeTv.setTextSize(18);
                    holder.mRecordLocationLayout.setVisibility(View.VISIBLE);
                    holder.mRecordLocationTv.setText(mRecord.getLocation());
                    break;
                case 4: // 未打卡
                    holder.mRecordStateTv.setText("未打卡");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_cornerbutton_yellow_bg);
                    // This is like the missed clock-in, but labeled '下班时间' for the end-of-work
                    // time.
                    holder.mRecordTimeTv.setText("下班时间" + DateUtil.utcToTime(mRecord.getWorkDate()));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#333333"));
                    holder.mRecordTimeTv.setTextSize(14);
                    holder.mRecordLocationLayout.setVisibility(View.GONE);
                    break;
                case 1: // 早退
                    holder.mRecordStateTv.setText("早退");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_cornerbutton_red_bg);
                    holder.mRecordTimeTv.setText(DateUtil.utcToTime(mRecord.getWorkDate()));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#269ce7"));
                    holder.mRecordTimeTv.setTextSize(18);
                    holder.mRecordLocationLayout.setVisibility(View.VISIBLE);
                    holder.mRecordLocationTv.setText(mRecord.getLocation());
                    break;
                case 6: // 补签
                    holder.mRecordStateTv.setText( "11".equals(mRecord.getSpecialLeaveType()) ? "上班补签" : "下班补签");
                    holder.mRecordStateTv.setBackgroundResource(R.drawable.record_patch_card_bg);
                    holder.mRecordTimeTv.setText("补签：" + ("11".equals(mRecord.getSpecialLeaveType()) ? DateUtil.utcToTime(mRecord.getLeaveStartDate())
                            : DateUtil.utcToTime(mRecord.getLeaveEndDate())));
                    holder.mRecordTimeTv.setTextColor(Color.parseColor("#269ce7"));
                    holder.mRecordTimeTv.setTextSize(18);
                    holder.mRecordLocationLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Gives zero rows when the constructor was given a null list.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the row's views, filled by ButterKnife.bind through the matching binding class and
     * kept while RecyclerView recycles the holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mRecordDotsTv)
        TextView mRecordDotsTv;
        // 时间
        @BindView(R.id.mRecordTimeTv)
        TextView mRecordTimeTv;
        // 打卡位置
        @BindView(R.id.mRecordLocationtv)
        TextView mRecordLocationTv;
        // 打卡位置布局
        @BindView(R.id.mRecordLocationLayout)
        LinearLayout mRecordLocationLayout;
        // 打卡状态
        @BindView(R.id.mRecordStateTv)
        TextView mRecordStateTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows visitor records in a RecyclerView with the item_visitor_record layout, formatting each
 * entry's creation time, company, visitor, booked visit date and status into one row. setList and
 * append swap in a whole new list and notify the removal and insertion of all rows. A click on a
 * row passes its bound position to the listener given through setOnItemClickListener.
 */
package com.sollanor.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.entity.VisitorList;

import java.util.ArrayList;
import java.util.List;

public class VisitorRecordAdapter extends RecyclerView.Adapter<VisitorRecordAdapter.ViewHolder> {

    private List<VisitorList> mList = new ArrayList<>();
    private Context context;

    private OnItemClickListener mOnItemClickListener;

    public VisitorRecordAdapter(List<VisitorList> list,Context context) {
        this.mList = list;
        this.context = context;
    }

    public void setList(List<VisitorList> list) {
        // Null becomes an empty list, so setList(null) empties the adapter.
        append(list != null ? list : new ArrayList<>());
    }

    /**
     * Replaces the contents: with 2 old and 6 new entries, rows 0-1 are reported removed and then
     * rows 0-5 inserted.
     */
    public void append(List<VisitorList> list) {
        if (list != null) {
            // A copy, as the caller may pass the list kept here, which the clear below empties.
            list = new ArrayList<>(list);
            int start = mList.size();
            mList.clear();
            notifyItemRangeRemoved(0, start);
            mList.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitor_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        VisitorList entity = mList.get(position);
        holder.mRecordTimeTv.setText(entity.getGmt_create());
        // Line breaks in the company name become spaces, so the row text carries none of them.
        holder.mCompanyNameTv.setText("公司名称："+entity.getCompany().replace('\n',' '));
        holder.mVisitorTv.setText("拜访人： "+entity.getVisitor());
        // Only the part of gmt_bespeak before the first space is kept, followed by a space and the
        // bespeak time; a value "A B" gives "A" and then the time.
        holder.mVisitDateTv.setText("到访日期： "+entity.getGmt_bespeak().split(" ")[0]+" "+entity.getBespeak_time());
        // Status "1" shows as in use in txt_blue. Any other value, null included, shows as
        // completed in txt_black_middle.
        if("1".equals(entity.getStatus())){
            holder.mStateTv.setText("使用中");
            holder.mStateTv.setTextColor(context.getResources().getColor(R.color.txt_blue));
        }else {
            holder.mStateTv.setText("已完成");
            holder.mStateTv.setTextColor(context.getResources().getColor(R.color.txt_black_middle));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound. A listener must be set
                // before any click, as it is called without a null check.
                mOnItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.mRecordTimeTv)
        TextView mRecordTimeTv;
        @BindView(R.id.mStateTv)
        TextView mStateTv;
        @BindView(R.id.mCompanyNameTv)
        TextView mCompanyNameTv;
        @BindView(R.id.mVisitorTv)
        TextView mVisitorTv;
        @BindView(R.id.mVisitDateTv)
        TextView mVisitDateTv;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }
}

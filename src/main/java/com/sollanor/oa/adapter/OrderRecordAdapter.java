/*
 * Shows order records in a RecyclerView, one card per record with time, status, type, meal time,
 * count and remark. The list passed to the constructor is kept as is. setList and append later
 * replace its contents in place and notify the RecyclerView of the change.
 */
package com.sollanor.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.entity.OrderRecord;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordAdapter extends RecyclerView.Adapter<OrderRecordAdapter.RecordViewHolder> {

    private List<OrderRecord> mList = new ArrayList<>();
    private Context context;

    /**
     * Leaves the clear to append, which reports the removal of the old records before it inserts
     * the new ones. A null list empties the list.
     */
    public void setList(List<OrderRecord> list){
        append(list != null ? list : new ArrayList<>());
    }

    /**
     * Keeps the caller's list object, so later clear and addAll calls change that same list.
     */
    public OrderRecordAdapter(List<OrderRecord> records, Context context){
        mList = records;
        this.context = context;
    }

    /**
     * Replaces the contents rather than extending them: e.g. 3 old records and 5 new ones report
     * removal of positions 0 to 2 and insertion of 0 to 4. A null source leaves everything
     * unchanged.
     */
    public void append(List<OrderRecord> source) {
        if (source != null) {
            // A copy, as the caller may pass the list kept here, which the clear below empties.
            source = new ArrayList<>(source);
            int oldSize = mList.size();
            mList.clear();
            notifyItemRangeRemoved(0, oldSize);
            mList.addAll(source);
            notifyItemRangeInserted(0, source.size());
        }
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        holder.timeTv.setText(mList.get(position).getCreate_time());
        holder.stateTv.setText(mList.get(position).getStatus());
        // A status equal to the treated string resource turns green; any other status, null
        // included, is shown in orange.
        if (context.getResources().getString(R.string.treated).equals(mList.get(position).getStatus())){
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.green));
        }else {
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.orange));
        }
        holder.typeTv.setText(context.getResources().getString(R.string.type) + ": " + mList.get(position).getFood_type());
        holder.dinnerTimeTv.setText(context.getResources().getString(R.string.time) + ": " + mList.get(position).getFood_time());
        holder.dinnerNumberTv.setText(context.getResources().getString(R.string.number) + ": " + mList.get(position).getNumber());
        holder.remarkTv.setText(context.getResources().getString(R.string.describe) + ": " + mList.get(position).getDescribe());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * The fields are left non-private so the ButterKnife binding class can assign them;
     * ButterKnife.bind fills them from itemView.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_message_time)
        TextView timeTv;
        @BindView(R.id.tv_message_state)
        TextView stateTv;
        @BindView(R.id.tv_message_dinner_time)
        TextView dinnerTimeTv;
        @BindView(R.id.tv_message_dinner_number)
        TextView dinnerNumberTv;
        @BindView(R.id.tv_message_type)
        TextView typeTv;
        @BindView(R.id.tv_message_remark)
        TextView remarkTv;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Lists repair records in a RecyclerView using the item_repair_record layout, one row per record
 * with its creation time, status, type, address and description. The constructor sets the list,
 * and setList or append replace it wholly, notifying removal of every old row before insertion of
 * the new ones. Binding reads labels and colours from the Context given to the constructor, so
 * that Context must stay usable while rows are bound.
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
import com.sollanor.oa.entity.RepairRecord;

import java.util.ArrayList;
import java.util.List;

public class RepairRecordAdapter extends RecyclerView.Adapter<RepairRecordAdapter.RecordViewHolder> {

    /**
     * Becomes the caller's list in the constructor and may be null there, which getItemCount
     * counts as zero rows.
     */
    private List<RepairRecord> mList = new ArrayList<>();
    private Context context;

    public RepairRecordAdapter(List<RepairRecord> list,Context context) {
        mList = list;
        this.context = context;
    }

    public void setList(List<RepairRecord> list) {
        append(list != null ? list : new ArrayList<>());
    }

    /**
     * Despite its name, this discards the current rows: with 4 old and 2 new records, rows 0-3 are
     * reported removed and rows 0-1 inserted.
     */
    public void append(List<RepairRecord> list) {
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
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        holder.timeTv.setText(mList.get(position).getCreate_time());
        holder.stateTv.setText(mList.get(position).getStatus());
        // The status text is matched against the treated string resource. An exact match colours
        // it green, and any other value, null included, colours it orange.
        if (context.getResources().getString(R.string.treated).equals(mList.get(position).getStatus())) {
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.orange));
        }
        // Each detail is prefixed with its localized label and a colon: the type label, then ": ",
        // then the repair type.
        holder.typeTv.setText(context.getResources().getString(R.string.type)+": "+ mList.get(position).getRepair_type());
        holder.addressTv.setText(context.getResources().getString(R.string.address)+": "+mList.get(position).getAddress());
        holder.describeTv.setText(context.getResources().getString(R.string.describe)+": "+mList.get(position).getDescribe());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_message_time)
        TextView timeTv;
        @BindView(R.id.tv_message_state)
        TextView stateTv;
        @BindView(R.id.tv_message_type)
        TextView typeTv;
        @BindView(R.id.tv_message_address)
        TextView addressTv;
        @BindView(R.id.tv_message_describe)
        TextView describeTv;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

/*
 * Shows approvers in a RecyclerView, one row per entry with its manager name, and reports row
 * clicks by position to a listener set from outside. setList and append both replace the whole
 * contents: they notify removal of the old rows, then insertion of the new ones. Rows are inflated
 * from item_popup and their views are bound through ButterKnife in the holder.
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
import com.sollanor.oa.entity.Approver;

import java.util.ArrayList;
import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ViewHolder> {

    /**
     * The constructor replaces this with its argument, so the adapter shares the caller's list;
     * getItemCount treats null as empty.
     */
    private List<Approver> list = new ArrayList<>();

    private Context context;

    private OnItemClickListener mOnItemClickListener;

    public PopupAdapter(List<Approver> list,Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(List<Approver> list) {
        // A null argument becomes an empty list, so setList(null) removes every row.
        append(list != null ? list : new ArrayList<>());
    }

    /**
     * Replaces rather than adds: with 3 old and 5 new items, rows 0-2 are reported removed, then
     * rows 0-4 inserted.
     */
    public void append(List<Approver> list) {
        if (list != null) {
            // A copy, as the caller may pass the list kept here, which the clear below empties.
            list = new ArrayList<>(list);
            int start = this.list.size();
            this.list.clear();
            notifyItemRangeRemoved(0,start);
            this.list.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.mNameTv.setText(list.get(position).getManager_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects moves since binding. A
                // listener must be set before any click, as it is called unchecked.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.mNameTv)
        TextView mNameTv;
        @BindView(R.id.stroke)
        View stroke;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

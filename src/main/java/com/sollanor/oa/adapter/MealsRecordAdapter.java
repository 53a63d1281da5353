/*
 * Lists MealsApply records with an approval status label, plus a submit button shown only for
 * rejected records. Pressing the button calls the registered OnItemClickListener with the row
 * position. Rows come from the list given to the constructor, which setList and append clear and
 * refill from a copy. onBindViewHolder maps each status string to a label and colour. The context
 * is used only to read those colours, so it must be non-null by the time rows are bound.
 */
package com.sollanor.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.entity.MealsApply;

import java.util.ArrayList;
import java.util.List;

public class MealsRecordAdapter extends RecyclerView.Adapter<MealsRecordAdapter.ViewHolder> {
    /**
     * The constructor replaces this default with the caller's list, which append later clears and
     * refills.
     */
    private List<MealsApply> mList = new ArrayList<>();
    private Context context;

    //声明接口
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    //声明接口变量
    private OnItemClickListener mOnItemClickListener;

    public MealsRecordAdapter(List<MealsApply> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    /**
     * Null is treated as empty, so it clears all rows.
     */
    public void setList(List<MealsApply> list) {
        append(list != null ? list : new ArrayList<>());
    }

    /**
     * Replaces rather than adds. Example: with 4 rows and a list of 2, it reports rows 0–3 removed
     * and rows 0–1 inserted.
     */
    public void append(List<MealsApply> list) {
        if (list != null) {
            // A copy, as the caller may pass the list kept here, which the clear below empties.
            list = new ArrayList<>(list);
            // Read before the clear; read after it, the removal range would be 0.
            int positionStart = mList.size();
            mList.clear();
            notifyItemRangeRemoved(0, positionStart);

            mList.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meals_record, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MealsApply meals = mList.get(position);
        holder.mRecordTimeTv.setText(meals.getGmt_create());
        holder.mNameTv.setText(meals.getProposer());
        holder.mOvertimeTv.setText(meals.getOvertime());
        holder.mContentTv.setText(meals.getContent());
        // Status "1" shows 未审批 in blue, "2" shows 已驳回 in orange, and anything else, null included,
        // shows 已批准 in green. equals is called on the literal, so a null status needs no check.
        if ("1".equals(meals.getStatus())) {
            holder.mStateTv.setText("未审批");
            holder.mStateTv.setTextColor(context.getResources().getColor(R.color.txt_blue));
            holder.mSubmitBtn.setVisibility(View.GONE);

        } else if ("2".equals(meals.getStatus())) {
            holder.mStateTv.setText("已驳回");
            holder.mStateTv.setTextColor(context.getResources().getColor(R.color.orange));
            // Only rejected records get the button. The other branches hide it again because
            // holders are reused.
            holder.mSubmitBtn.setVisibility(View.VISIBLE);

        } else {
            holder.mStateTv.setText("已批准");
            holder.mStateTv.setTextColor(context.getResources().getColor(R.color.green));
            holder.mSubmitBtn.setVisibility(View.GONE);

        }

        // The click reports the position this row had when it was bound, captured as final, not
        // its adapter position at tap time.
        holder.mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The constructor may store null, which is counted as no rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mRecordTimeTv)
        TextView mRecordTimeTv;
        @BindView(R.id.mStateTv)
        TextView mStateTv;
        @BindView(R.id.mNameTv)
        TextView mNameTv;
        @BindView(R.id.mOvertimeTv)
        TextView mOvertimeTv;
        @BindView(R.id.mContentTv)
        TextView mContentTv;
        @BindView(R.id.mSubmitBtn)
        Button mSubmitBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A single listener is kept; a later call replaces the previous one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}

/*
 * Shows MealsApply requests in a RecyclerView, with a tick icon for each request's selected flag,
 * and passes taps to one registered OnItemClickListener as the row's position. Unlike
 * DeclarationAdapter, it keeps and extends the caller's list: notifyAdapter either swaps the
 * reference or appends to the held list, then redraws every row. getRecords exposes that same
 * list, creating it when absent.
 */
package com.sollanor.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.entity.MealsApply;

import java.util.ArrayList;
import java.util.List;

public class MealsApplyAdapter extends RecyclerView.Adapter<MealsApplyAdapter.ViewHolder> {
    /**
     * Held by reference, not copied. When notifyAdapter is called with isAdd true, it appends to
     * this same list, so the list first passed in grows too.
     */
    private List<MealsApply> mList;
    private Context context;

    // 声明接口
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    //声明接口变量
    private OnItemClickListener mOnItemClickListener;

    public MealsApplyAdapter(List<MealsApply> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    /**
     * With isAdd false the given list is swapped in; with true its items go after the current
     * ones. Example: 10 rows plus a page of 5 gives 15. notifyDataSetChanged then rebinds every
     * row, not only the new ones.
     */
    public void notifyAdapter(List<MealsApply> mList, boolean isAdd) {
        if (!isAdd) {
            this.mList = mList;
        } else {
            this.mList.addAll(mList);
        }
        notifyDataSetChanged();
    }

    /**
     * Never returns null: a missing list is replaced by an empty one kept here, so items added to
     * the result appear after the next notify.
     */
    public List<MealsApply> getRecords() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meals_apply, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MealsApply meals = mList.get(position);
        holder.mTimeTv.setText(meals.getGmt_create());
        holder.mNameTv.setText(meals.getProposer());
        holder.mOvertimeTv.setText(meals.getOvertime());
        holder.mContentTv.setText(meals.getContent());
        // Both branches set the icon because holders are reused for rows with the opposite flag.
        if (meals.isSelect()) {
            holder.mSelectImg.setImageResource(R.drawable.icon_gou_s);
        } else {
            holder.mSelectImg.setImageResource(R.drawable.icon_gou_n);
        }
        // A new listener is set on every bind. getAdapterPosition inside it gives the row's index
        // at tap time rather than the position it was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition());
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mTimeTv)
        TextView mTimeTv;
        @BindView(R.id.mNameTv)
        TextView mNameTv;
        @BindView(R.id.mOvertimeTv)
        TextView mOvertimeTv;
        @BindView(R.id.mContentTv)
        TextView mContentTv;
        @BindView(R.id.mSelectImg)
        ImageView mSelectImg;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}

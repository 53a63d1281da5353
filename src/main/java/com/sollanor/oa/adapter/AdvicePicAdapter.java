/*
 * Shows a grid of AdvicePic items in a RecyclerView: an item in state 0 shows a placeholder icon,
 * and one in state 1 shows its bitmap with a delete icon. setList and append both replace the
 * whole contents, reporting the removal of every old row before inserting the new ones. Taps are
 * not handled here; each is posted to the default EventBus as a PicClickEvent carrying the tapped
 * cell's adapter position.
 */
package com.sollanor.oa.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.entity.AdvicePic;
import com.sollanor.oa.event.PicClickEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AdvicePicAdapter extends RecyclerView.Adapter<AdvicePicAdapter.AdviceViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list object, so both sides
     * share it.
     */
    private List<AdvicePic> mList = new ArrayList<AdvicePic>();
    private Context mContext;

    public AdvicePicAdapter(Context mContext, List<AdvicePic> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Leaves the clear to append, which reports the removal of the shown rows and then inserts the
     * new items. A null list empties the grid.
     */
    public void setList(List<AdvicePic> list) {
        append(list != null ? list : new ArrayList<AdvicePic>());
    }

    public void append(List<AdvicePic> items) {
        if (items != null) {
            // A copy, as the caller may pass the list kept here, which the clear below empties.
            items = new ArrayList<>(items);
            // The old size is kept for use after the clear: going from 3 items to 2 reports rows
            // 0–2 removed, then rows 0–1 inserted.
            int start = mList.size();
            mList.clear();
            notifyItemRangeRemoved(0, start);
            mList.addAll(items);
            notifyItemRangeInserted(0, items.size());
        }
    }

    @NonNull
    @Override
    public AdviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advice_gridview,
                parent, false);
        return new AdviceViewHolder(view);
    }

    public class AdviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_advice_gridview_imv)
        ImageView picImv;
        @BindView(R.id.item_advice_gridview_del)
        ImageView delImv;

        public AdviceViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it follows later moves; RecyclerView
                    // gives NO_POSITION (-1) while the item is being removed.
                    EventBus.getDefault().post(new PicClickEvent(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AdviceViewHolder holder, int position) {
        // State 0 is the add placeholder and state 1 a picked bitmap with its delete icon; any
        // other state leaves the recycled views as they were.
        int status = mList.get(position).getState();
        if (status == 0) {
            holder.picImv.setVisibility(View.VISIBLE);
            holder.delImv.setVisibility(View.GONE);
            holder.picImv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_tjzp));
        } else if (status == 1) {
            holder.picImv.setVisibility(View.VISIBLE);
            holder.delImv.setVisibility(View.VISIBLE);
            BitmapDrawable drawable = new BitmapDrawable(mList.get(position).getBmp());
            holder.picImv.setImageDrawable(drawable);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}

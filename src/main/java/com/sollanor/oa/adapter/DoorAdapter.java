/*
 * Lists Door entries in a RecyclerView and turns a tap on a row into an OpenDoorEvent, posted on
 * the default EventBus with the row's adapter position. Rows come from the list given to the
 * constructor or from setList and append, which clear that list and refill it from a copy.
 * Subscribers receive only a position, so they must index the same Door list the adapter shows to
 * know which door was tapped.
 */
package com.sollanor.oa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.entity.Door;
import com.sollanor.oa.event.OpenDoorEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DoorAdapter extends RecyclerView.Adapter<DoorAdapter.DoorViewHolder> {

    /**
     * Held by reference: the caller's list passed to the constructor is the one append clears and
     * refills.
     */
    private List<Door> mList = new ArrayList<>();

    public DoorAdapter(List<Door> mList) {
        this.mList = mList;
    }

    /**
     * Null is turned into an empty list, which clears all rows.
     */
    public void setList(List<Door> list) {
        append(list != null ? list : new ArrayList<>());
    }

    /**
     * Replaces rather than adds. Example: with 2 rows and a list of 4, it reports rows 0–1 removed
     * and rows 0–3 inserted.
     */
    public void append(List<Door> list) {
        if (list != null) {
            // A copy, as the caller may pass the list kept here, which the clear below empties.
            list = new ArrayList<>(list);
            int positionStart = mList.size();
            mList.clear();
            notifyItemRangeRemoved(0, positionStart);

            mList.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    @Override
    public DoorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entranceguard, parent, false);
        return new DoorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DoorViewHolder holder, int position) {
        // Every row gets the same icon and label whatever its state.
        holder.locationTv.setText(mList.get(position).getName());
            holder.doorImv.setImageResource(R.drawable.home_icon_mj_n);
            holder.doorTv.setText("开门");

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class DoorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.item_entrance_guard_locationTv)
        TextView locationTv;
        @BindView(R.id.item_entrance_guard_doorImv)
        ImageView doorImv;
        @BindView(R.id.item_entrance_guard_doorTv)
        TextView doorTv;

        public DoorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index even after items have moved. It is
            // RecyclerView.NO_POSITION (-1) while an update is pending, and that value is posted
            // as it is.
            EventBus.getDefault().post(new OpenDoorEvent(getAdapterPosition()));
        }

    }

}

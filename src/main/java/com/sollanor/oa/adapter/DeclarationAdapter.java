/*
 * Shows a list of Declaration records in a RecyclerView, one item_declaration row per record. The
 * list is held by reference from the constructor. setList and append both clear it, refill it from
 * a copy of the new list, and report a removal and then an insertion so the view redraws.
 * onBindViewHolder picks one of two row layouts per record by its message type, and each holder's
 * @BindView fields are filled by ButterKnife when the holder is built.
 */
package com.sollanor.oa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollanor.oa.R;
import com.sollanor.oa.entity.Declaration;

import java.util.ArrayList;
import java.util.List;

public class DeclarationAdapter extends RecyclerView.Adapter<DeclarationAdapter.AdviceViewHolder> {

    /**
     * Rows shown, in display order. The constructor replaces this default with the caller's own
     * list, so that list is the one append later clears and refills.
     */
    private List<Declaration> mList = new ArrayList<>();

    public DeclarationAdapter(List<Declaration> mList){
        this.mList=mList;
    }

    /**
     * Null becomes an empty list, so a null argument clears every row instead of being ignored as
     * append would ignore it.
     */
    public void setList(List<Declaration> list) {
        append(list != null ? list : new ArrayList<>());
    }

    /**
     * Replaces the contents rather than adding to them. Example: with 3 rows and a list of 5, it
     * reports rows 0–2 removed, then rows 0–4 inserted, leaving 5 rows.
     */
    public void append(List<Declaration> list) {
        if (list != null) {
            // A copy, as the caller may pass the list kept here, which the clear below empties.
            list = new ArrayList<>(list);
            // The old size is read before the clear; read after it, the size would be 0 and the
            // removal range would be empty.
            int positionStart = mList.size();
            mList.clear();
            notifyItemRangeRemoved(0, positionStart);

            mList.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }


    @Override
    public AdviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_declaration,parent,false);
        return new AdviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdviceViewHolder holder, int position) {
        Declaration declaration=mList.get(position);
        // Type 0 hides the location and description blocks and shows msgTv holding the type
        // number. Any other type shows those blocks, hides msgTv and sets the handled label from
        // the state. Visibilities are set in both branches because holders are recycled between
        // rows of either type.
        if ( declaration.getMsgType() == 0){
            holder.descriptionLl.setVisibility(View.GONE);
            holder.locationLl.setVisibility(View.GONE);
            holder.msgTv.setVisibility(View.VISIBLE);
            holder.msgTv.setText(String.valueOf(declaration.getMsgType()));
            holder.msgTypeTv.setText("异常");
        }else {
            holder.descriptionLl.setVisibility(View.VISIBLE);
            holder.locationLl.setVisibility(View.VISIBLE);
            holder.msgTv.setVisibility(View.GONE);
            holder.locationTv.setText(declaration.getLocation());
            holder.typeTv.setText(declaration.getType());
            holder.descriptionTv.setText(declaration.getDescription());
            holder.msgTypeTv.setText("公告");
            // State 0 gives 未处理; every other value gives 已处理.
            if(declaration.getState() == 0){
                holder.dealTv.setText("未处理");
            }else {
                holder.dealTv.setText("已处理");
            }
        }

    }

    @Override
    public int getItemCount() {
        // The constructor may store null, so null counts as no rows.
        return mList==null?0:mList.size();
    }

    public class AdviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.item_declaration_timeTv)
        TextView timeTv;
        @BindView(R.id.item_declaration_msgTypeTv)
        TextView msgTypeTv;
        @BindView(R.id.item_declaration_dealTv)
        TextView dealTv;
        @BindView(R.id.item_declaration_msgTv)
        TextView msgTv;
        @BindView(R.id.item_declaration_msgTypeRl)
        RelativeLayout msgTypeRl;
        @BindView(R.id.item_declaration_locationLl)
        LinearLayout locationLl;
        @BindView(R.id.item_declaration_locationTv)
        TextView locationTv;
        @BindView(R.id.item_declaration_typeTv)
        TextView typeTv;
        @BindView(R.id.item_declaration_descriptionTv)
        TextView descriptionTv;
        @BindView(R.id.item_declaration_descriptionLl)
        LinearLayout descriptionLl;

        public AdviceViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields above from itemView; no field may be used before this
            // line.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {

        }
    }

}

/*
 * Feeds AdvicePic images to a grid widget through BaseAdapter, one item_advice_gridview cell per
 * picture. getView reuses a recycled cell when given one; the cell's two ImageViews are kept in a
 * ViewHold stored as the view's tag. Each cell then shows the picture's bitmap, with a delete icon
 * whose visibility follows the picture's state. The list is held by reference, so callers change
 * the grid by editing that list and then notifying the adapter.
 */
package com.sollanor.oa.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sollanor.oa.R;
import com.sollanor.oa.entity.AdvicePic;

import java.util.List;

public class GridViewPicAdapter extends BaseAdapter{

	private Context mcontext;
	/**
	 * May be null, in which case the count is 0 and getItem returns null.
	 */
	private List<AdvicePic> mList;
	private LayoutInflater minflater;

	public GridViewPicAdapter(Context context, List<AdvicePic> adviceList) {
		this.mcontext = context;
		minflater = LayoutInflater.from(context);
		mList=adviceList;
	}

	@Override
	public int getCount() {
		if(mList!=null){
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(mList!=null){
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when pictures before it are removed.
		return position;
	}

	/**
	 * Caches the two view lookups per cell so that recycled cells skip findViewById.
	 */
	private class ViewHold {
		ImageView imageView;
		ImageView deleteImageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if (convertView == null) {

			viewHold = new ViewHold();
			convertView = minflater.inflate(R.layout.item_advice_gridview, null);

			viewHold.imageView = (ImageView) convertView.findViewById(R.id.item_advice_gridview_imv);
			viewHold.deleteImageView = (ImageView) convertView.findViewById(R.id.item_advice_gridview_del);
			convertView.setTag(viewHold);
		} else {

			// Recycled cell: the tag set when it was created holds its views.
			viewHold = (ViewHold) convertView.getTag();
		}

		// A new drawable wraps the picture's bitmap each time the cell is bound.
		BitmapDrawable bitmapDrawable = new BitmapDrawable(mList.get(position).getBmp());
		viewHold.imageView.setImageDrawable(bitmapDrawable);
		int state = mList.get(position).getState();
		// State 0 shows the picture alone and state 1 adds the delete icon. Any other value leaves
		// the delete icon as the recycled cell last had it.
		if (state == 0) {
			viewHold.imageView.setVisibility(View.VISIBLE);
			viewHold.deleteImageView.setVisibility(View.GONE);
		} else if (state == 1) {
			viewHold.imageView.setVisibility(View.VISIBLE);
			viewHold.deleteImageView.setVisibility(View.VISIBLE);
		}


		return convertView;
	}

	private class OnItemChildClickListener implements View.OnClickListener {
		private int mPosition;
		private int mStateType;

		public OnItemChildClickListener(int stateType, int position) {
			mStateType = stateType;
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			Message msg = new Message();
			msg.what = mStateType;
			msg.arg1 = mPosition;
		}
	}
}

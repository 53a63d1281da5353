/*
 * Supplies rows of Person contacts to an AdapterView such as a ListView, each row with an avatar,
 * a name, a first-letter index header and a call button. Rows are reused through a ViewHolder kept
 * in the row's tag. Each header appears only where the first pinyin letter changes from the
 * previous row, which assumes the list is sorted by pinyin. Presses on the call button go to the
 * OnItemCallListener given to the constructor.
 */
package com.sollanor.oa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollanor.oa.R;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.entity.Person;
import com.sollanor.oa.util.BtnClickUtil;
import com.sollanor.oa.view.RoundedImageView;

import java.util.List;

/**
 * 通讯录
 */
public class ContactsAdapter extends BaseAdapter {
	private Context context;
	private List<Person> list;
	private OnItemCallListener mListener;

	public ContactsAdapter(Context context, List<Person> list, OnItemCallListener listener) {
	this.context = context;
	this.list = list;
	this.mListener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The row is inflated without a parent, and its found views are cached in the tag so
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.phonebook_contacts_list_item, null);

			holder.icon = (RoundedImageView) convertView
					.findViewById(R.id.phonebook_contactsItem_avatarRmv);
			holder.username = (TextView) convertView
					.findViewById(R.id.phonebook_contactsItem_username);
			holder.catalog = (TextView) convertView
					.findViewById(R.id.phonebook_contactsItem_catalogTv);
			holder.phoneButton = (ImageButton) convertView
					.findViewById(R.id.phonebook_contactsItem_phoneIb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This and the previous row need a non-empty pinyin, else substring throws; for example
		// "li", "liu", "ma" show L on row 0, no header on row 1, and M on row 2.
		String catalog = list.get(position).getPinyin().substring(0, 1)
				.toUpperCase();
		if (position == 0) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(catalog);
		} else {
			String pinyin = list.get(position - 1).getPinyin();
			String lastCatalog = pinyin.substring(0, 1).toUpperCase();
			if (catalog.equals(lastCatalog)) {
				holder.catalog.setVisibility(View.GONE);
			} else {
				holder.catalog.setVisibility(View.VISIBLE);
				holder.catalog.setText(catalog);
			}
		}
		// A default avatar chosen by sex is set first so a recycled row never keeps the previous
		// person's picture when this person has no avatar.
		if("女".equals(list.get(position).getSex())){
			holder.icon.setImageResource(R.drawable.img_nv);
		}else{
			holder.icon.setImageResource(R.drawable.img_nan);
		}

		if (!TextUtils.isEmpty(list.get(position).getAvatar())) {

			UILApplication.LoadImage( list.get(position).getAvatar(), holder.icon);
		}

		holder.username.setText(list.get(position).getName());
		holder.phoneButton.setImageResource(R.drawable.icon_dh);
		holder.phoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks that BtnClickUtil.IsFastClick flags are dropped; the listener is
				// optional, and the position captured at bind time picks the person.
				if (BtnClickUtil.IsFastClick()){
					return;
				}
				if (mListener != null) {
					mListener.onCall(list.get(position));
				}
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		public RoundedImageView icon;
		public TextView username;
		public TextView catalog;
		public ImageButton phoneButton;
	}

	public interface OnItemCallListener {
		public void onCall(Person person);
	}
}

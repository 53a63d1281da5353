/*
 * Lists people in a plain ListView, reusing the phonebook child row layout without wiring its
 * checkbox. Each row shows an avatar and a name. Its call button opens a TelephoneCallDialog for
 * the first usable number the person has, or shows a toast when there is none.
 */
package com.sollanor.oa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollanor.oa.R;
import com.sollanor.oa.application.UILApplication;
import com.sollanor.oa.entity.Person;
import com.sollanor.oa.util.BtnClickUtil;
import com.sollanor.oa.util.ToastUtil;
import com.sollanor.oa.view.TelephoneCallDialog;

import java.util.List;

public class PhonebookSearchAdapter extends BaseAdapter{
    /**
     * The caller's list, kept by reference; getCount treats null as empty.
     */
    private List<Person> list;
    private Context context;
    public PhonebookSearchAdapter(Context context, List<Person> list) {
        this.context = context;
        this.list = list;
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

    /**
     * Recycles rows through the MyViewHolder tag, so findViewById runs only when a row is first
     * inflated.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.phonebook_expandablelistview_child_item, null);
            holder.icon = convertView
                    .findViewById(R.id.phonebook_elistView_childItem_avatarRmv);
            holder.username = convertView
                    .findViewById(R.id.phonebook_elistView_childItem_usernameTv);
            holder.phoneButton = convertView.findViewById(
                    R.id.phonebook_elistView_childItem_callIb);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // The default avatar is img_nv for "女" and img_nan for anything else, null included; a
        // non-empty avatar URL then replaces it.
        if ("女".equals(list.get(position).getSex())) {
            holder.icon.setImageResource(R.drawable.img_nv);
        } else {
            holder.icon.setImageResource(R.drawable.img_nan);
        }
        if (!TextUtils.isEmpty(list.get(position).getAvatar())) {
            UILApplication.LoadImage(list.get(position).getAvatar(), holder.icon);
        }
        holder.username.setText(list.get(position).getName());
        holder.phoneButton.setImageResource(R.drawable.icon_dh);
        // Set on every bind so a recycled row dials the person now at this position; fast repeat
        // clicks are ignored.
        holder.phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtil.IsFastClick()){
                    return;
                }
                // Picks the first number that passes its length check: the short number with at
                // least 6 characters, then the mobile with at least 11, then the home phone with
                // at least 11. E.g. a 4-character short number and an 11-digit mobile open the
                // dialog with the mobile number; if none pass, a toast is shown instead.
                if (list.get(position).getCornet() != null && list.get(position).getCornet().length() >= 6) {
                    TelephoneCallDialog telephoneDialog = new TelephoneCallDialog(context,
                            list.get(position).getCornet());
                    // The title feature is requested before show, as a dialog requires.
                    telephoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    telephoneDialog.show();
                } else if (list.get(position).getMobile() != null && list.get(position).getMobile().length() >= 11) {
                    TelephoneCallDialog telephoneDialog = new TelephoneCallDialog(context,
                            list.get(position).getMobile());
                    telephoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    telephoneDialog.show();
                } else if (list.get(position).getHomePhone() != null && list.get(position).getHomePhone().length() >= 11) {
                    TelephoneCallDialog telephoneDialog = new TelephoneCallDialog(context,
                            list.get(position).getHomePhone());
                    telephoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    telephoneDialog.show();
                } else {
                    ToastUtil.ShowText(context, "该员工无登记电话号码");
                }
            }
        });
        return convertView;
    }

    /**
     * Views looked up once per inflated row and reused for every later bind of that row.
     */
    public final class MyViewHolder {
        public ImageView icon;
        public TextView username;
        public ImageButton phoneButton;
    }
}

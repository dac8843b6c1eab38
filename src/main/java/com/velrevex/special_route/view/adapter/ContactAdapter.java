/*
 * Lists contacts with their names and phone numbers, and puts a letter header above each run of
 * names that begin with the same letter. The header letter comes from the first pinyin letter of
 * the name, changed by getAlpha into an uppercase letter or "#". getView compares a row's letter
 * with the one before it, so groups only form when the caller's list is already ordered by that
 * letter.
 */
package com.velrevex.special_route.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.model.FriendContact;
import com.velrevex.special_route.utils.PinyinUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 描述：联系人及电话
 */
public class ContactAdapter extends BaseAdapter {

    /**
     * Uses AppConfig's context, fetched while the adapter is being built, so that context has to
     * exist first.
     */
    private LayoutInflater inflater = LayoutInflater.from(AppConfig.getContext());
    private List<FriendContact> friendList;

    public ContactAdapter(List<FriendContact> list) {
        this.friendList = list;
    }

    public void update(List<FriendContact> list) {
        this.friendList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friendList != null ? friendList.size() : 0;
    }

    @Override
    public FriendContact getItem(int position) {
        return friendList != null && position >= 0 && position < friendList.size() ? friendList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FriendContact friendContact = friendList.get(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_contact_item_layout, null);
            viewHolder.textViewTip = (TextView) convertView.findViewById(R.id.tv_tip);
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.textViewPhone = (TextView) convertView.findViewById(R.id.tv_lable);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The converted name has to be at least one character long, or substring(0, 1) throws.
        String currentStr = PinyinUtils.converterToFirstSpell(friendContact.getContactName()).substring(0, 1);
        currentStr = getAlpha(currentStr);
        // Row 0 compares against " ", which getAlpha never returns, so the first row always shows
        // a header.
        String previewStr = (position - 1) >= 0 ? getAlpha(PinyinUtils.converterToFirstSpell(friendList.get(position - 1).getContactName()).substring(0, 1)) : " ";

        if (!previewStr.equals(currentStr)) {
            viewHolder.textViewTip.setVisibility(View.VISIBLE);
            viewHolder.textViewTip.setText(currentStr);

        } else {
            // Hides the header when the letter matches the row above, which also resets a recycled
            // view that last showed a header.
            viewHolder.textViewTip.setVisibility(View.GONE);
        }

        viewHolder.textViewName.setText(friendContact.getContactName());
        viewHolder.textViewPhone.setText(friendContact.getContactPhone());
        return convertView;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        String letterStr = "";
        // A "-" is mapped to "#" before the checks below.
        if (str.equals("-")) {
            letterStr = "#";
            return letterStr;
        }

        if (str == null) {
            letterStr = "#";
        } else if (str.trim().length() == 0) {
            letterStr = "#";
        } else {

            // Only the first character after trimming is tested. For example, "z" becomes "Z",
            // while "3" becomes "#".
            char firstChar = str.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(firstChar + "").matches()) {
                letterStr = (firstChar + "").toUpperCase();
            } else {
                letterStr = "#";
            }
        }
        return letterStr;
    }

    private class ViewHolder {
        TextView textViewName;
        TextView textViewPhone;
        TextView textViewTip;
    }
}

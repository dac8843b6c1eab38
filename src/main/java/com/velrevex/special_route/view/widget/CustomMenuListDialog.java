/*
 * Builds a list-style choice dialog in the MyDialog style. The constructor inflates the layout and
 * finds the title and list, setMenuItems wraps the strings in an inner adapter and installs a
 * click handler, and show() first widens the window to 90% of the screen. Picking a row reports
 * its index to the caller's DialogInterface listener and then dismisses the dialog. setMenuItems
 * should run before show(), since the list has no adapter until then.
 */
package com.velrevex.special_route.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevex.special_route.R;

import java.util.Arrays;
import java.util.List;

/**
 * Description:自定义的选择菜单对话框，替代系统自带的Dialog
 */
public class CustomMenuListDialog extends Dialog {

    private TextView mMenuTitle;

    private ListView mMenuItemListView;

    public CustomMenuListDialog(Context context) {
        super(context, R.style.MyDialog);

        setContentView(R.layout.layout_menu_dialog);

        mMenuTitle = (TextView) findViewById(R.id.text_dialog_title);
        mMenuItemListView = (ListView) findViewById(R.id.listview_dialog_menuList);
    }

    public void setMenuTitle(String menuTitle) {
        mMenuTitle.setText(menuTitle);
    }

    public void setMenuItems(List<String> menuItemTextList,
            final DialogInterface.OnClickListener menuItemClickListener) {
        // A null list or listener is rejected at once, while an empty list is accepted and shows
        // no rows.
        if (menuItemTextList == null) {
            throw new IllegalArgumentException("Menu item must be not null.");
        }
        if (menuItemClickListener == null) {
            throw new IllegalArgumentException(
                    "Menu item click listener must be not null.");
        }
        attachOnClickListenerToMenuItem(menuItemTextList, menuItemClickListener);
    }

    public void setMenuItems(String[] menuItems,
            final DialogInterface.OnClickListener menuItemClickListener) {
        if (menuItems == null) {
            throw new IllegalArgumentException("Menu item must be not null.");
        }
        if (menuItemClickListener == null) {
            throw new IllegalArgumentException(
                    "Menu item click listener must be not null.");
        }
        // Arrays.asList gives a fixed-size list view over the same array, so the adapter reads the
        // caller's array directly.
        List<String> menuItemTextList = Arrays.asList(menuItems);
        attachOnClickListenerToMenuItem(menuItemTextList, menuItemClickListener);
    }

    private void attachOnClickListenerToMenuItem(List<String> menuItemTextList,
            final DialogInterface.OnClickListener menuItemClickListener) {
        // Each call installs a new adapter and click handler, replacing any set earlier.
        DialogMenuAdapter adapter = new DialogMenuAdapter(getContext(),
                menuItemTextList);
        mMenuItemListView.setAdapter(adapter);

        mMenuItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
                v.setSelected(true);
                // The id passed on is the row position, because getItemId returns the position,
                // and the dialog dismisses only after the callback returns.
                menuItemClickListener.onClick(CustomMenuListDialog.this,
                        (int) id);
                CustomMenuListDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Width is set on every show, just before the window appears.
        setDialogWidth(this, 0.9f);
        super.show();
    }

    public static void setDialogWidth(Dialog dialog, float scale) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: on a 1080-pixel-wide display with scale 0.9, lp.width becomes (int)(972.0) =
        // 972.
        lp.width = (int) (dm.widthPixels * scale);

        dialogWindow.setAttributes(lp);
    }

    private class DialogMenuAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private List<String> mMenuItemTextList;

        public DialogMenuAdapter(Context context, List<String> menuItemTextList) {
            mInflater = LayoutInflater.from(context);
            mMenuItemTextList = menuItemTextList;
        }

        @Override
        public int getCount() {
            return mMenuItemTextList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMenuItemTextList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ViewHolder holder;
            
            // Rows are recycled: a new row is inflated only when there is no view to reuse, and
            // its TextView is kept in a ViewHolder tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.dialog_menu_item, null);
                holder = new ViewHolder();
                holder.menuItemText = (TextView) convertView
                        .findViewById(R.id.text_dialog_menu_item);
                convertView.setTag(holder);
            }else{
            	holder = (ViewHolder) convertView.getTag();
            }
            
            int menuItemCount = mMenuItemTextList.size();
            // The background depends on the row's place in the list: with 3 items, positions 0 and
            // 1 get the top-or-middle drawable and position 2 gets the bottom one, and a single
            // item gets the bottom one.
            if (menuItemCount == 1 || position == (menuItemCount - 1)) {
            	convertView.setBackgroundResource(R.drawable.dialog_menu_item_bottom);
            } else if (position < (menuItemCount - 1)) {
            	convertView.setBackgroundResource(R.drawable.dialog_menu_item_top_or_middle);
            }
            
            // 设置内容
            holder.menuItemText.setText(mMenuItemTextList.get(position));

            return convertView;
        }

    }
    
    /**
     * Holds the row's text view so a recycled row need not look it up again.
     */
    private static class ViewHolder{
    	TextView menuItemText;
    }
}

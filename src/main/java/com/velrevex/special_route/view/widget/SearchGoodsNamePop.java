/*
 * A drop-down popup that lists saved goods names matching the text in its search field. Typing
 * reports the text to OnSearchName, reloads matches from SettingsConfig and refreshes the list.
 * Picking a row copies it into the field and dismisses the popup; the delete icon removes the name
 * from both the list and the store. Each reload replaces the shared data list, and the adapter
 * reads it directly.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.config.SettingsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的货物名称
 */

public class SearchGoodsNamePop extends PopupWindow {

    private Context context;
    /**
     * Each config.getSearchName call replaces this list rather than filling it; the adapter and
     * click handlers read whichever list is current.
     */
    private List<String> data = new ArrayList<>(); //数据源
    private Adapter adapter;
    private SettingsConfig config;
    private LayoutInflater inflater;
    private View view;
    @Bind(R.id.lv_content)
    ListView lv_content;
    @Bind(R.id.et_goodsname)
    EditText et_goodsname;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    private OnSearchName onSearchName;

    /**
     * Runs no init, so context, config and the bound views stay null.
     */
    public SearchGoodsNamePop() {
    }

    public SearchGoodsNamePop(Context context) {
        this.context = context;
        init();
    }

    public void setSearchName(String name, View v) {
        // Showing needs at least one match; with none, the field text is left unchanged and the
        // popup stays hidden. setText fires the text watcher, which reports the name and reloads
        // data before showWindown runs.
        data = config.getSearchName(name);
        if (data.size() > 0) {
            et_goodsname.setText(name);
            et_goodsname.setSelection(et_goodsname.getText().toString().length());
            showWindown(v);
        }
    }


    //设置搜索记录
    private void setSearchName() {
        data = config.getSearchName(et_goodsname.getText().toString());
        // tv_nodata is hidden in both branches; only the list's visibility depends on whether
        // matches exist.
        if (data.size() == 0) {
            tv_nodata.setVisibility(View.GONE);
            lv_content.setVisibility(View.GONE);
        } else {
            tv_nodata.setVisibility(View.GONE);
            lv_content.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void init() {
        config = new SettingsConfig(context);
        inflater = LayoutInflater.from(context);
        adapter = new Adapter();
        view = inflater.inflate(R.layout.pop_searchgoodsname, null, false);
        ButterKnife.bind(this, view);
        lv_content.setAdapter(adapter);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true); // 设置PopipWindow可触摸
        setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        setAnimationStyle(android.R.style.Animation_Toast);

        setBackgroundDrawable(new BitmapDrawable());
        //设置 setOutsideTouchable和setBackgroundDrawable方法后可以实现，触摸popupwindow外部，popupwindow消失。
        //简单来说，只要想点击外部消失，就都要设置这两方法。这是必须的
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set on the previous line, so ADJUST_RESIZE is the mode in
        // effect.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        et_goodsname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // onSearchName is used without a null check here and in dismiss, so
                // setOnSearchName must be called before the field's text changes or the popup is
                // dismissed.
                onSearchName.searchName(et_goodsname.getText().toString());
                setSearchName();
            }
        });

    }


    public void setOnSearchName(OnSearchName onSearchName) {
        this.onSearchName = onSearchName;
    }


    @Override
    public void dismiss() {
        // Every dismissal, including outside touches and row picks, reports the field's current
        // text.
        onSearchName.searchName(et_goodsname.getText().toString());
        super.dismiss();
    }

    public void showWindown(View v) {
        // Shows only when an anchor is given, the popup is not already showing, there is at least
        // one match and a context exists. The popup takes the anchor's width, and its top-left
        // corner is placed at the anchor's top-left screen corner.
        if (v != null && !isShowing()) {
            if (data.size() > 0) {
                if (context != null) {
                    int x = view.getMeasuredWidth();
                    int y = view.getMeasuredHeight();
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                    setWidth(v.getMeasuredWidth());
                    showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
                }
            }
        }
    }


    public void setSoftKeyboardOff() {
        // Dismisses only when the popup is open and the match list is empty.
        if (isShowing() && data.size() == 0) {
            dismiss();
        }
    }


    public class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the rows at four: 7 matches show 4 rows, and 2 matches show 2.
            return data.size() <= 4 ? data.size() : 4;
        }

        @Override
        public String getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String name = getItem(position);
            View view = inflater.inflate(R.layout.item_search_name, null, false);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            RelativeLayout rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
            tv_name.setText(name);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the name from the in-memory list and from the stored names. When the
                    // last name goes, the popup is dismissed before the list is refreshed.
                    data.remove(position);
                    config.deleteName(name);
                    if (data.size() == 0) {
                        dismiss();
                    }
                    notifyDataSetChanged();
                }
            });

            rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows do nothing until a listener is set. Setting the text fires the watcher,
                    // which reports the name, and dismiss then reports it again, so the listener
                    // receives the picked name twice.
                    if (onSearchName != null) {
                        et_goodsname.setText(name);
                        et_goodsname.setSelection(et_goodsname.getText().toString().length());
                        dismiss();
                    }
                }
            });
            return view;
        }
    }

    public interface OnSearchName {
        void searchName(String name);
    }

}

/*
 * A numeric keypad view for balance payment: a white header with an icon and caption sits above a
 * three-column GridView of twelve cells. Taps on the grid edit the accumulated passWord string,
 * and each change is reported to OnPassWordListener with its length and value.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.special_route.R;

/**
 * 支付自定义键盘
 */

public class SecurityKeyboard extends LinearLayout {

    private RelativeLayout topLayout = null;//布局
    private LinearLayout topItemLayout = null;//顶部item布局
    private ImageView topImage = null;//顶部图片
    private TextView topText = null;//顶部text文字
    private GridView gridView = null;//GridView
    private OnPassWordListener onPassWordListener = null;//回调事件
    /**
     * Only the grid's click handler changes this value; it starts empty and grows by one digit per
     * key tap.
     */
    private String passWord = "";//数据

    /**
     * This constructor does not call initLayout, so a keyboard built with it has no header or
     * grid.
     */
    public SecurityKeyboard(Context context) {
        super(context);
    }

    public SecurityKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * 面板布局
     */
    private void initLayout(Context context) {
        setOrientation(VERTICAL);
        setTopLayout(context);
        setGridView(context);
        addView(topLayout);
        addView(gridView);
    }

    /**
     * 设置回调
     */
    public void setOnPassWordListener(OnPassWordListener onPassWordListener) {
        this.onPassWordListener = onPassWordListener;
    }

    /**
     * 顶部布局
     */
    private void setTopLayout(Context context) {
        topLayout = new RelativeLayout(context);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        topLayout.setBackgroundColor(Color.WHITE);
        topItemLayout = new LinearLayout(context);
        topItemLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        topItemLayout.setGravity(Gravity.CENTER_VERTICAL);
        topImage = new ImageView(context);
        topImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topImage.setImageResource(R.mipmap.keyboard);
        topImage.setPadding(0, 0, DensityUtil.dip2px(context, 5), 0);//设置图片和text的间距
        topText = new TextView(context);
        topText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topText.setText("余额支付安全键盘");
        topText.setTextColor(getResources().getColor(R.color.textColorHint));
        topItemLayout.addView(topImage);
        topItemLayout.addView(topText);
        topLayout.addView(topItemLayout);
    }

    /**
     * 面板
     */
    private void setGridView(Context context) {
        // The adapter is created first and held as final so the click listener can compare
        // positions against its count.
        final BaseAdapter adapter = getAdapter(context);
        gridView = new GridView(context);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setNumColumns(3);//设置列数
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With twelve cells, getCount() - 3 is position 9, the blank cell left of "0",
                // which is ignored without a callback. getCount() - 1 is position 11, the delete
                // key.
                if (position != adapter.getCount() - 3) {
                    if (position != adapter.getCount() - 1) {
                        //键入数字键盘
                        passWord = passWord + adapter.getItem(position);
                    } else {
                        //删除键，去掉最后一位
                        if (!TextUtils.isEmpty(passWord)) {
                            // Delete on an empty value changes nothing, but the callback below
                            // still reports length 0.
                            passWord = passWord.substring(0, passWord.length() - 1);
                        }
                    }
                    // Runs after both digit and delete taps: tapping 1, 2 and then delete reports
                    // (1,"1"), (2,"12"), then (1,"1").
                    setOnPassWord();
                }
            }
        });

    }

    /**
     * adapter
     */
    private BaseAdapter getAdapter(final Context context) {
        BaseAdapter baseAdapter = new BaseAdapter() {
            // The order is 1 to 9, blank, 0, blank. The last blank is drawn as the delete key, so
            // digits sit at positions 0 to 8 and 10.
            private String[] data = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};

            @Override
            public int getCount() {
                return data.length;
            }

            @Override
            public String getItem(int position) {
                return data[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText(getItem(position));
                // The size is converted from dip to pixels and applied in pixel units.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(context, 10));
                textView.setPadding(0, DensityUtil.dip2px(context, 8), 0, DensityUtil.dip2px(context, 8));
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                // Digit cells get the key background and blank cells get the plain bg color; the
                // last cell then has its background replaced by the delete image.
                if (!TextUtils.isEmpty(getItem(position))) {
                    textView.setBackgroundResource(R.drawable.bg_gv);
                } else {
                    textView.setBackgroundColor(getResources().getColor(R.color.bg));
                }
                if (position == getCount() - 1) {
                    textView.setBackgroundResource(R.mipmap.delete);
                }
                return textView;
            }
        };

        return baseAdapter;
    }

    /**
     * 回调事件
     */
    private void setOnPassWord() {
        // Without a listener, taps still change passWord, but nothing is reported.
        if (onPassWordListener != null) {
            onPassWordListener.passWord(passWord.length(), passWord);
        }
    }


    //回调接口
    public interface OnPassWordListener {
        /**
         * number is passWord's length at the time of the call.
         */
        public void passWord(int number, String passWord);
    }
}

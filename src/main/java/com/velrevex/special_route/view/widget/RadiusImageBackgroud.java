/*
 * A compound view that inflates a layout holding a title text, an icon and a background container.
 * The constructor reads the four custom attributes, and initData applies them once. Afterwards
 * setText changes only the title; the icon, text size and background stay as they were set at
 * construction.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.special_route.R;

/**
 * 带图标的自定义radius背景
 */


public class RadiusImageBackgroud extends LinearLayout {
    private TextView mTitleTv;
    private ImageView mTitleIconIv;
    private LinearLayout mBackLayout;
    private String title;
    private int mImageResId;
    private float titleSzie = 12;
    private int bgColor;//背景颜色

    public RadiusImageBackgroud(Context context) {
        this(context, null);
    }

    public RadiusImageBackgroud(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Both shorter constructors delegate here, so every construction path inflates the layout and
     * reads the attributes.
     */
    public RadiusImageBackgroud(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_raidus_image, this, true);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleIconIv = (ImageView) findViewById(R.id.iv_titleicon);
        mBackLayout = (LinearLayout) findViewById(R.id.ll_bg);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RadiusImageBackgroud, defStyleAttr, 0);//获取自定义类属性

        // Only attributes actually set are visited, so unset ones keep their field defaults; for
        // example, titleSzie stays 12.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // The case labels are positions within the RadiusImageBackgroud styleable array, as
            // returned by getIndex, not attribute ids. Position 0 is the background resource, 1
            // the icon, 2 the title and 3 the title size.
            switch (attr) {
                case 0:
                    bgColor = a.getResourceId(attr, R.drawable.radius_image_bg);
                    break;
                case 1:
                    mImageResId = a.getResourceId(attr, R.mipmap.huoyunxian_icon);
                    break;
                case 2:
                    title = a.getString(attr);
                    break;
                case 3:
                    // getDimension returns pixels; the value passes through DensityUtil.px2dip,
                    // and initData later applies the result as a DIP text size.
                    titleSzie = DensityUtil.px2dip(context, a.getDimension(attr, 12));
                    break;
            }
        }
        // recycle returns the TypedArray for reuse, so no attribute reads may follow it.
        a.recycle();
        initData();
    }


    private void initData() {
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        } else {
            mTitleTv.setText("");
        }
        mTitleIconIv.setImageResource(mImageResId);
        Log.d("RadiusImageBackgroud", "initData->titleSzie=" + titleSzie + ",mImageResId=" + mImageResId + ",bgColor=" + bgColor);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSzie);
        // bgColor holds a drawable resource id, not a color. When the attribute is absent it stays
        // 0 and the layout keeps its inflated background.
        if (bgColor != 0) {
            mBackLayout.setBackgroundResource(bgColor);
        }
    }

    public void setText(CharSequence text) {
        mTitleTv.setText(text);
    }
}

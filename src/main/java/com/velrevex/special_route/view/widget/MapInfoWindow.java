/*
 * Builds a map info-window view by inflating a title, snippet and area layout into itself and
 * binding them; the three-argument constructor then fills in the title and snippet. Every
 * constructor goes through the two-argument one, so the layout is inflated and the fields are
 * bound before any text is set.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class MapInfoWindow extends LinearLayout {

    @Bind(R.id.tv_map_title)
    TextView mTitleTv;
    @Bind(R.id.tv_map_snippet)
    TextView mSnippetTv;
    @Bind(R.id.ll_area_title)
    LinearLayout mAreaLayout;
    private String mSnippet;
    private String mTitle;



    public MapInfoWindow(Context context) {
        this(context, null);
    }

    public MapInfoWindow(Context context, String pointTitle, String pointSnippet) {
        this(context);
        setTitle(pointTitle);
        // The snippet is set as given, with no empty check, unlike the title.
        mSnippetTv.setText(pointSnippet);
    }


    public MapInfoWindow(Context context, AttributeSet attrs){
        super(context, attrs);
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.layout_map_infowindow, this, true);
        ButterKnife.bind(this);
    }

    private void setTitle(String pointTitle) {
        // A null or empty title hides the title view entirely instead of showing blank text.
        if (!TextUtils.isEmpty(pointTitle)){
            mTitleTv.setText(pointTitle);
        } else {
            mTitleTv.setVisibility(GONE);
        }
    }


}

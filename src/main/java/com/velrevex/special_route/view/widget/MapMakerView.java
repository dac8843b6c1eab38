/*
 * Builds a map marker view from its own inflated layout and chooses its icon and which parts show
 * from the snippet text. The three-argument constructor sets the title, then the snippet, then
 * calls setUpImage, which reads the snippet back, so setUpImage must run after the text is set.
 * The name and mobile-number views are bound but not filled by this class.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class MapMakerView extends LinearLayout {

    @Bind(R.id.tv_map_title)
    TextView mTitleTv;
    @Bind(R.id.tv_map_snippet)
    TextView mSnippetTv;
    @Bind(R.id.iv_position_icon)
    ImageView mPositionIv;
    @Bind(R.id.ll_area_title)
    LinearLayout mAreaLayout;
    @Bind(R.id.tv_persion_name)
    TextView mPersionNameTv;
    @Bind(R.id.tv_mobilenum)
    TextView mMobilePhoneTv;
    private String mSnippet;
    private String mTitle;



    public MapMakerView(Context context) {
        this(context, null);
    }

    public MapMakerView(Context context, String pointTitle, String pointSnippet) {
        this(context);
        setTitle(pointTitle);
        mSnippetTv.setText(pointSnippet);
        setUpImage();
    }


    public MapMakerView(Context context, AttributeSet attrs){
        super(context, attrs);
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.layout_map_endpoint, this, true);
        ButterKnife.bind(this);
    }

    private void setTitle(String pointTitle) {
        if (!TextUtils.isEmpty(pointTitle)){
            mTitleTv.setText(pointTitle);
        } else {
            mTitleTv.setVisibility(GONE);
        }
    }

    private void setUpImage(){
        // Trimming lets a snippet with surrounding spaces still match a keyword.
        String content = mSnippetTv.getText().toString().trim();
        // Keywords are matched exactly; the first one keeps the area layout visible and uses the
        // start icon.
        if ("当前位置".equals(content)){
            setImageIcon(R.mipmap.map_location_start_icon);
        } else if ("起点".equals(content)){
            setImageIcon(R.mipmap.map_location_start_icon);
            mAreaLayout.setVisibility(GONE);
        } else if ("轨迹".equals(content)){
            setImageIcon(R.mipmap.location_icon);
            // INVISIBLE keeps the area's space in the layout, whereas GONE in the other branches
            // collapses it.
            mAreaLayout.setVisibility(INVISIBLE);
            mSnippetTv.setVisibility(GONE);
        } else {
            mAreaLayout.setVisibility(GONE);
            setImageIcon((R.mipmap.map_start_icon));
        }
    }

    /**
     * Public, so callers can replace the icon chosen by setUpImage after construction.
     */
    public void setImageIcon(int resID){
        mPositionIv.setImageResource(resID);
    }


}

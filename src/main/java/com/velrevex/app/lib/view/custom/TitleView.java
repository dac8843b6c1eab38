/*
 * Title bar LinearLayout that inflates a bar with a left image, left text, title, right text and
 * right image. It reads its TitleView XML attributes once in the constructor and applies them
 * through the same chainable public setters callers use later. Each child's click goes to an
 * optional listener field. The left image and left text finish the hosting Activity when no
 * listener is set; the title and right items do nothing without one. The default behaviour casts
 * getContext() to Activity, so the view must live in an Activity for those taps.
 */
package com.velrevex.app.lib.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.app.lib.R;

public class TitleView extends LinearLayout {
    /**
     * 控件
     */
    private ImageView iv_left;
    private TextView tv_left;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_right;
    /**
     * Found by the id ll_view; receives the background set through setTitleBackground.
     */
    private RelativeLayout rl_view;
    /**
     * xml配置属性
     */
    private boolean show_tv_title = true;
    /**
     * Overwritten in initAttributes, where showRightText defaults to true.
     */
    private boolean show_tv_right = false;
    /**
     * Not read from attributes, so the left text starts hidden and only setShowTvLeft can show it.
     */
    private boolean show_tv_left = false;
    private boolean show_iv_left = true;
    private boolean show_iv_right = false;
    private String tv_title_content = "";
    private String tv_right_content = "";
    private String tv_left_content = "";
    /**
     * Color strings for Color.parseColor. Null or empty means the layout's own color is kept.
     */
    private String titleBackground = "";
    private String titleTextColor = "";
    /**
     * Resource ids; 0 means keep the image from the layout.
     */
    private int left_image = 0;
    private int right_image = 0;
    private Context context;

    /**
     * 初始化的时候如果有自己的点击效果就用我赋的监听
     * 如果要获取监听就在get获取控件然后设置我的监听
     */
    /**
     * 中间按钮的监听效果
     */
    private OnClickListener onTvTitleClickListener = null;
    private OnClickListener onTvRightClickListener = null;
    private OnClickListener onTvLeftClickListener = null;
    /**
     * 左侧按钮点击的监听效果
     */
    private OnClickListener onIvLefteClickListener = null;
    private OnClickListener onIvRightClickListener = null;

    public TitleView(Context context) {
        // Null attrs make every styled attribute fall back to its default value.
        this(context,null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        // Attributes must be read before initviews, which applies the resulting fields to the
        // inflated views.
        initAttributes(attrs);
        initviews(context);
    }

    private void initAttributes(AttributeSet attrs) {
        // The TypedArray is recycled at the end of this method, so every value is copied into
        // fields first.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        /**
         * 右侧按钮默认为true
         */
        show_tv_right = typedArray.getBoolean(R.styleable.TitleView_showRightText, true);
        /**
         * 右侧图标按钮默认为false
         */
        show_iv_right = typedArray.getBoolean(R.styleable.TitleView_showRightImg, false);
        /**
         * 左侧图标按钮默认为true
         */
        show_iv_left = typedArray.getBoolean(R.styleable.TitleView_showLeftImg, true);

        // getString returns null for an absent attribute. The text setters show null as empty, and
        // the color setters skip it.
        tv_title_content = typedArray.getString(R.styleable.TitleView_titleTextContent);
        tv_right_content = typedArray.getString(R.styleable.TitleView_rightTextContent);
        tv_left_content = typedArray.getString(R.styleable.TitleView_leftTextContent);
        titleBackground = typedArray.getString(R.styleable.TitleView_titleBackground);
        titleTextColor = typedArray.getString(R.styleable.TitleView_titleViewTextColor);

        // 0 when absent, which the image setters treat as "no change".
        left_image = typedArray.getResourceId(R.styleable.TitleView_left_image, 0);
        right_image = typedArray.getResourceId(R.styleable.TitleView_right_image, 0);
        typedArray.recycle();
    }


    private void initviews(Context context) {
        // Inflated without a parent and attached by addView after all setters have run.
        View v = LayoutInflater.from(context).inflate(R.layout.titleview, null);
        iv_left = (ImageView) v.findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, tapping finishes the Activity; getContext must therefore be an
                // Activity.
                if (onIvLefteClickListener == null) {
                    ((Activity) getContext()).finish();
                } else {
                    onIvLefteClickListener.onClick(v);
                }
            }
        });

        tv_left = (TextView) v.findViewById(R.id.tv_left);
        tv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTvLeftClickListener == null) {
                    ((Activity) getContext()).finish();
                } else {
                    onTvLeftClickListener.onClick(v);
                }
            }
        });

        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No default action: a title tap without a listener does nothing.
                if (onTvTitleClickListener != null) {
                    onTvTitleClickListener.onClick(v);
                }
            }
        });

        tv_right = (TextView) v.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTvRightClickListener != null) {
                    onTvRightClickListener.onClick(v);
                }
            }
        });

        iv_right = (ImageView) v.findViewById(R.id.iv_right);
        iv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIvRightClickListener != null) {
                    onIvRightClickListener.onClick(v);
                }
            }
        });


        rl_view = (RelativeLayout) v.findViewById(R.id.ll_view);
        setShowIvLeft(show_iv_left);
        setShowTvLeft(show_tv_left);
        setShowTvTitle(show_tv_title);
        setShowTvRight(show_tv_right);
        setTitleContent(tv_title_content);
        // setRightContent hides iv_right, so showRightImg is applied after it.
        setRightContent(tv_right_content);
        setShowIvRight(show_iv_right);
        setLeftContent(tv_left_content);
        setTitleBackground(titleBackground);
        setTitleTextColor(titleTextColor);
        setLeftImage(left_image);
        setRightImage(right_image);
        // The only child of this vertical LinearLayout.
        addView(v);
    }

    /**
     * Exposed so callers can change the view directly.
     */
    public ImageView getIv_right() {
        return iv_right;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    /**
     * 设置titleView左侧图片
     */
    public TitleView setLeftImage(int image) {
        // 0 is skipped, leaving the current image in place.
        if (image != 0) {
            iv_left.setImageResource(image);
        }
        return this;
    }

    public TitleView setRightImage(int image) {
        if (image != 0) {
            iv_right.setImageResource(image);
        }
        return this;
    }

    /**
     * 设置标题字符串文本颜色
     *
     * @param color
     */
    public TitleView setTitleTextColor(String color) {
        // Applies to the title and right text only; the left text keeps its color. parseColor
        // throws IllegalArgumentException for strings it cannot parse, such as a malformed hex
        // value.
        if (!TextUtils.isEmpty(color)) {
            tv_title.setTextColor(Color.parseColor(color));
            tv_right.setTextColor(Color.parseColor(color));
        }
        return this;
    }

    /**
     * 设置标题字符串文本颜色
     *
     * @param colorRes
     */
    public TitleView setTitleTextColor(int colorRes) {
        // The int is passed straight to setTextColor as a color value for the title and right
        // text.
        tv_title.setTextColor(colorRes);
        tv_right.setTextColor(colorRes);
        return this;
    }

    /**
     * 设置标题
     *
     * @param content
     */
    public TitleView setTitleContent(String content) {
        tv_title.setText(content);
        return this;
    }

    /**
     * 设置右侧按钮标题内容
     *
     * @param content
     */
    public TitleView setRightContent(String content) {
        // Every call hides iv_right, so callers wanting both the right text and the right icon
        // must call setShowIvRight(true) afterwards.
        setShowIvRight(false);
        tv_right.setText(content);
        return this;
    }

    /**
     * 设置左侧按钮的内容
     * @param content
     * @return
     */
    public TitleView setLeftContent(String content) {
        tv_left.setText(content);
        return this;
    }

    /***
     * 设置显示tv_left
     *
     * @param showTvLeft
     */
    public TitleView setShowTvLeft(boolean showTvLeft) {
        // Hidden views use GONE, so they take no space in the bar.
        tv_left.setVisibility(showTvLeft ? VISIBLE : GONE);
        return this;
    }


    /***
     * 设置显示iv_left
     *
     * @param showIvlef
     */
    public TitleView setShowIvLeft(boolean showIvlef) {
        iv_left.setVisibility(showIvlef ? VISIBLE : GONE);
        return this;
    }



    /**
     * 设置显示tv_title
     *
     * @param showTvTitle
     */
    public TitleView setShowTvTitle(boolean showTvTitle) {
        tv_title.setVisibility(showTvTitle ? VISIBLE : GONE);
        return this;
    }


    /**
     * 设置显示tv_right
     *
     * @param showTvRight
     */
    public TitleView setShowTvRight(boolean showTvRight) {
        tv_right.setVisibility(showTvRight ? VISIBLE : GONE);
        return this;
    }

    /**
     * 设置显示iv_right
     *
     * @param showIvRight
     */
    public TitleView setShowIvRight(boolean showIvRight) {
        iv_right.setVisibility(showIvRight ? VISIBLE : GONE);
        return this;
    }

    /**
     * 设置iv_left点击事件
     *
     * @param onClickListener
     */
    public TitleView setOnIvLefteClickListener(OnClickListener onClickListener) {
        // Null is ignored, so once a listener is set the default finish behaviour cannot be
        // restored.
        if (onClickListener != null) {
            onIvLefteClickListener = onClickListener;
        }
        return this;
    }

    /**
     * 设置iv_right点击事件
     *
     * @param onClickListener
     */
    public TitleView setOnIvRightClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            onIvRightClickListener = onClickListener;
        }
        return this;
    }

    public TitleView setOnTvLeftClickListener(OnClickListener onClickListener){
        if (onClickListener != null) {
            onTvLeftClickListener = onClickListener;
        }
        return this;
    }
    /**
     * 设置tv_title的点击事件
     *
     * @param onClickListener
     */
    public TitleView setOnTvTitleClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            onTvTitleClickListener = onClickListener;
        }
        return this;
    }

    /**
     * 设置tv_right的点击事件
     *
     * @param onClickListener
     */
    public TitleView setOnTvRightClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            onTvRightClickListener = onClickListener;
        }
        return this;
    }
    /**
     * 设置标题背景颜色
     *
     * @param backgroundcolor 颜色
     */
    public TitleView setTitleBackground(String backgroundcolor) {
        // Null or empty keeps the layout's background; other strings go through Color.parseColor.
        if (!TextUtils.isEmpty(backgroundcolor)) {
            rl_view.setBackgroundColor(Color.parseColor(backgroundcolor));
        }
        return this;
    }

    /**
     * 设置标题背景颜色
     *
     * @param backgroundcolor 颜色
     */
    public TitleView setTitleBackground(int backgroundcolor) {
        // The int is applied directly as a color, not looked up as a resource.
        rl_view.setBackgroundColor(backgroundcolor);
        return this;
    }

}

/*
 * A title bar widget that inflates a fixed layout with a left image and text, a center title, and
 * a right image and text, and adds it as its only child. The constructor first reads the XML
 * attributes into fields, then finds the child views and pushes those fields through the same
 * public setters that callers can use later. Taps on the left image or left text finish the
 * hosting Activity until a listener is set for them. Taps on the title or the right views do
 * nothing without a listener.
 */
package com.velrevex.special_route.view.widget;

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

import com.velrevex.special_route.R;

/**
 * 标题栏view
 * 两边均可设置文字还是图片
 */
public class TitleView extends LinearLayout {
    // 标题文字
    private TextView tv_title;

    // 右边文字
    private TextView tv_right;

    // 右边图片
    private ImageView iv_right;

    // 整体布局
    private RelativeLayout rl_view;

    // 左边文字
    private TextView tv_left;

    // 左边图片
    private ImageView iv_left;

    /**
     * xml配置属性
     */
    // 是否显示标题文本
    private boolean show_tv_title = true;
    // 是否显示右边文本
    private boolean show_tv_right = false;
    // 是否显示左边文本
    private boolean show_tv_left = false;
    // 是否显示左边图片
    private boolean show_iv_left = true;
    // 是否显示右边图片
    private boolean show_iv_right = false;
    // 标题文本
    private String tv_title_content = "";
    // 右边文本
    private String tv_right_content = "";
    // 左边文本
    private String tv_left_content = "";
    // 标题背景颜色
    private String titleBackground = "";
    // 标题字体颜色
    private String titleTextColor = "";
    // 左边图片
    private int left_image = 0;
    // 右边图片
    private int right_image = 0;

    /**
     * Kept for initAttributes, which runs before any child view exists.
     */
    private Context context;

    /**
     * 点击事件
     */
    // 标题文本点击事件
    private View.OnClickListener onTvTitleClickListener = null;

    // 右边文本点击事件
    private View.OnClickListener onTvRightClickListener = null;

    // 左边文本点击事件
    private View.OnClickListener onTvLeftClickListener = null;

    // 左边图片点击事件
    private View.OnClickListener onIvLefteClickListener = null;

    // 右边图片点击事件
    private View.OnClickListener onIvRightClickListener = null;



    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // 设置整体布局为垂直
        setOrientation(LinearLayout.VERTICAL);

        // Must be assigned before initAttributes, which calls obtainStyledAttributes on this
        // field.
        this.context = context;

        // 初始化xml属性
        initAttributes(attributeSet);
        //初始化布局
        initviews(context);
    }

    /**
     * 初始化xml属性
     *
     * @param attributeSet
     */
    private void initAttributes(AttributeSet attributeSet) {
        // Attributes are read by fixed index, so each index means whatever entry sits at that
        // position in R.styleable.TitleView. Reordering the styleable changes which value each
        // index reads.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.TitleView);
        // The XML default here is true, which overrides the field initializer of false.
        // show_tv_left and show_tv_title are never read from XML, so they keep their initial
        // values of false and true.
        show_tv_right = ta.getBoolean(0, true);
        show_iv_right = ta.getBoolean(1, false);

        show_iv_left = ta.getBoolean(2, true);
        // getString returns null when the attribute is absent, which replaces the "" initializers.
        // The setters later accept that null.
        tv_title_content = ta.getString(3);
        tv_right_content = ta.getString(4);
        tv_left_content = ta.getString(5);

        titleBackground = ta.getString(6);
        titleTextColor = ta.getString(7);

        // A default of 0 means no image is given, and setLeftImage and setRightImage then leave
        // the layout's own drawable in place.
        left_image = ta.getResourceId(8, 0);
        right_image = ta.getResourceId(9, 0);
        // Releases the TypedArray, so every read above must happen before this call.
        ta.recycle();
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void initviews(Context context) {
        // Inflated with no parent, so the root's layout_* attributes are not applied, and addView
        // at the end gives the view default LinearLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.titleview, null);
        // 左边图片
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the view's context to Activity, so with no listener set, the widget must
                // sit in an Activity context.
                if (onIvLefteClickListener == null) {
                    ((Activity) getContext()).finish();
                } else {
                    onIvLefteClickListener.onClick(v);
                }
            }
        });


        // 左边文字
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTvLeftClickListener == null) {
                    ((Activity) getContext()).finish();
                } else {
                    onTvLeftClickListener.onClick(view);
                }
            }
        });

        // 标题文字
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the left side, the title has no fallback action, so a tap without a
                // listener is ignored.
                if (onTvTitleClickListener != null) {
                    onTvTitleClickListener.onClick(view);
                }
            }
        });

        // 右边文字
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTvRightClickListener != null) {
                    onTvRightClickListener.onClick(view);
                }
            }
        });

        // 右边图片
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onIvRightClickListener != null) {
                    onIvRightClickListener.onClick(v);
                }
            }
        });

        // 整体布局
        rl_view = (RelativeLayout) view.findViewById(R.id.ll_view);

        // 设置是否显示
        setShowIvLeft(show_iv_left);
        // Visibility is applied only after every child has been looked up. The left text starts
        // hidden unless setShowTvLeft(true) is called later.
        setShowTvLeft(show_tv_left);
        setShowTvTitle(show_tv_title);
        setShowTvRight(show_tv_right);
        setShowIvRight(show_iv_right);
        // 设置文本内容
        setTitleContent(tv_title_content);
        // The text values may be null when the attribute was missing, and the TextViews then show
        // empty text.
        setRightContent(tv_right_content);
        setLeftContent(tv_left_content);

        // Color strings go through Color.parseColor, for example "#FF0000" or "#80FF0000". An
        // unrecognized format throws IllegalArgumentException from the constructor.
        setTitleBackground(titleBackground);
        setTitleTextColor(titleTextColor);

        setLeftImage(left_image);
        setRightImage(right_image);
        // 加载到当前view
        addView(view);
    }

    // 设置左边图片
    public void setLeftImage(int leftImage) {
        // Zero leaves the current drawable unchanged, so an image cannot be cleared through this
        // method.
        if (leftImage != 0) {
            iv_left.setImageResource(leftImage);
        }
    }

    // 设置右边图片
    public void setRightImage(int rightImage) {
        if (rightImage != 0) {
            iv_right.setImageResource(rightImage);
        }
    }

    /**
     * 设置中间文字颜色
     *
     * @param color
     */
    public void setTitleTextColor(String color) {
        // TextUtils.isEmpty covers both null and "", so a missing XML color keeps the layout's own
        // text color.
        if (!TextUtils.isEmpty(color)) {
            tv_title.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * 设置中间文本内容
     *
     * @param content
     */
    public void setTitleContent(String content) {
        tv_title.setText(content);
    }

    /**
     * 设置右边文本内容
     *
     * @param content
     */
    public void setRightContent(String content) {
        tv_right.setText(content);
    }

    /**
     * 设置左边文本内容
     *
     * @param content
     */
    public void setLeftContent(String content) {
        tv_left.setText(content);
    }

    /**
     * 设置左边文字是否可见
     *
     * @param flag
     */
    public void setShowTvLeft(boolean flag) {
        // GONE removes the view from layout, so the neighboring views take its space, unlike
        // INVISIBLE.
        tv_left.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置左边图片是否可见
     *
     * @param flag
     */
    public void setShowIvLeft(boolean flag) {
        iv_left.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题文字是否可见
     *
     * @param flag
     */
    public void setShowTvTitle(boolean flag) {
        tv_title.setVisibility(flag ? View.VISIBLE : View.GONE);
    }


    /**
     * 设置右边文字是否可见
     *
     * @param flag
     */
    public void setShowTvRight(boolean flag) {
        tv_right.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右边图片是否可见
     *
     * @param flag
     */
    public void setShowIvRight(boolean flag) {
        iv_right.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置左边图片点击事件
     *
     * @param listener
     */
    public void setOnIvLefteClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so once a listener is set it cannot be removed here, and the
        // default finish behavior does not return.
        if (listener != null) {
            onIvLefteClickListener = listener;
        }
    }

    /**
     * 设置右边图片点击事件
     *
     * @param listener
     */
    public void setOnIvRightClickListener(View.OnClickListener listener) {
        if (listener != null) {
            onIvRightClickListener = listener;
        }
    }

    /**
     * 设置左边文字点击事件
     *
     * @param listener
     */
    public void setOnTvLeftClickListener(View.OnClickListener listener) {
        if (listener != null) {
            // Same rule as the left image: a non-null listener replaces the Activity-finishing
            // default for taps on the left text.
            onTvLeftClickListener = listener;
        }
    }


    /**
     * 设置中间标题点击事件
     *
     * @param listener
     */
    public void setOnTvTitleClickListener(View.OnClickListener listener) {
        if (listener != null) {
            onTvTitleClickListener = listener;
        }
    }

    /**
     * 设置右边文字点击事件
     *
     * @param listener
     */
    public void setOnTvRightClickListener(View.OnClickListener listener) {
        if (listener != null) {
            onTvRightClickListener = listener;
        }
    }

    /**
     * 设置标题背景
     *
     * @param color
     */
    public void setTitleBackground(String color) {
        if (!TextUtils.isEmpty(color)) {
            // The color goes on the inner RelativeLayout found by id ll_view, not on this
            // LinearLayout, so padding or space outside that child keeps its own background.
            rl_view.setBackgroundColor(Color.parseColor(color));
        }
    }
}

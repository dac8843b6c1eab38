/*
 * A FrameLayout that overlays loading and error views on its own content, chosen by an integer
 * status code. The attribute constructor picks the layout resources and whether error views are
 * shown. showStatus first removes the last error view. It then either hides the single reused
 * loading view or creates it once and raises it, or else inflates a fresh error view for the code
 * and adds it on top with the click listeners stored earlier. Listeners must therefore be set
 * before showStatus builds the view they belong to.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrevex.app.lib.R;

public class UILoadingLayout extends FrameLayout {

    protected TextView load_layout_refreash_btn;
    protected View error_layout;

    /**
     * Codes 0 to 6 each pick their own error layout field, while S_Other and any unknown code use
     * error_layout_other.
     */
    public static final int S_Net_UnConnect = 0;
    public static final int S_Net_Fail = 1;
    public static final int S_Net_TimeOut = 2;
    public static final int S_Data_Fail = 3;
    public static final int S_Normal_Fail = 4;
    public static final int S_No_Data_Fail = 5;
    public static final int S_Filter_No_Data_Fail = 6;
    public static final int S_Other = 7;

    /**
     * Negative codes build no error view: -2 hides the loading view and -1 shows it.
     */
    public static final int S_ShowData = -2;
    public static final int S_Net_Loading = -1;

    private int loading_layout = R.layout.w_loading_layout;
    /**
     * Stays true only with the one-argument constructor or null attributes; the attribute
     * constructor reads it with a default of false.
     */
    private boolean show_error_layout = true;
    private int error_layout_net_unconnect = R.layout.w_load_error_layout_net_unconnect_default;
    private int error_layout_net_fail = R.layout.w_load_error_layout_net_fail_default;
    private int error_layout_net_timeout = R.layout.w_load_error_layout_net_timeout_default;
    private int error_layout_data_fail = R.layout.w_load_error_layout_net_data_fail_default;
    private int error_layout_normal_fail = R.layout.w_load_error_layout_normal_default;
    private int error_layout_no_data_fail = R.layout.w_load_error_layout_nodata_default;
    private int error_layout_filter_no_data_fail = R.layout.w_load_error_layout_nodata_default;
    private int error_layout_other = R.layout.w_load_error_layout_nodata_default;

    private Context context;
    private View loading_LayoutInflater;

    private TextView loadingtxt;
    private OnClickListener refreashListener;
    private OnClickListener Listener;

    /**
     * Equals Context.LAYOUT_INFLATER_SERVICE, the key getSystemService needs to return a
     * LayoutInflater.
     */
    private String LAYOUT_INFLATER = "layout_inflater";

    public UILoadingLayout(Context context) {
        // This constructor reads no attributes, so loading_layout and every error layout id keep
        // their field defaults.
        super(context);
        this.context = context;

    }

    public UILoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (attrs != null) {
            // TypedArray indexes follow this array's order, so index 0 is loading_layout, 1 is
            // show_error_layout, 6 is error_layout_normal_fail and 7 is error_layout_other.
            int[] CtripLoadingLayout = new int[]{R.attr.loading_layout, R.attr.show_error_layout,
                    R.attr.error_layout_net_unconnect, R.attr.error_layout_net_fail,
                    R.attr.error_layout_net_timeout, R.attr.error_layout_data_fail,
                    R.attr.error_layout_normal_fail, R.attr.error_layout_other,
                    R.attr.error_layout_no_data_fail, R.attr.error_layout_filter_no_data_fail,};
            TypedArray localTypedArray = context.obtainStyledAttributes(attrs, CtripLoadingLayout);
            if (localTypedArray != null) {

                // When XML is given but show_error_layout is not set, this becomes false and
                // showStatus never attaches error views, so only the loading view changes.
                show_error_layout = localTypedArray.getBoolean(1, false);
                loading_layout = localTypedArray.getResourceId(0, R.layout.w_loading_layout);
                error_layout_net_unconnect = localTypedArray.getResourceId(2, R.layout.w_load_error_layout_net_unconnect_default);
                error_layout_net_fail = localTypedArray.getResourceId(3, R.layout.w_load_error_layout_net_fail_default);
                error_layout_net_timeout = localTypedArray.getResourceId(4, R.layout.w_load_error_layout_net_timeout_default);
                error_layout_data_fail = localTypedArray.getResourceId(5, R.layout.w_load_error_layout_net_data_fail_default);
                error_layout_other = localTypedArray.getResourceId(7, R.layout.w_load_error_layout_nodata_default);
                error_layout_normal_fail = localTypedArray.getResourceId(6, R.layout.w_load_error_layout_normal_default);
                error_layout_no_data_fail = localTypedArray.getResourceId(8, R.layout.w_load_error_layout_nodata_default);
                error_layout_filter_no_data_fail = localTypedArray.getResourceId(9, R.layout.w_load_error_layout_nodata_default);
                localTypedArray.recycle();
            }
        }

    }

    public void showStatus(int statusCode) {
        // Each call first drops the previous error view, so at most one is attached; the loading
        // view is kept and only toggled.
        if (error_layout != null) {
            removeView(error_layout);
        }
        switch (statusCode) {
            case S_ShowData:
                // Before any loading call there is no loading view, so showing data does nothing
                // beyond removing the error view.
                if (loading_LayoutInflater != null) {
                    loading_LayoutInflater.setVisibility(View.GONE);
                }

                return;
            case S_Net_Loading:
                // Inflated once and added to fill the frame (-1 is MATCH_PARENT), then reused on
                // every later loading call.
                if (loading_LayoutInflater == null) {
                    loading_LayoutInflater = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(loading_layout, null);
                    addView(loading_LayoutInflater, new LayoutParams(-1, -1, Gravity.CENTER));
                }

                loading_LayoutInflater.setVisibility(View.VISIBLE);
                // Raising it keeps it above the other children.
                loading_LayoutInflater.bringToFront();
                return;
            case S_Net_UnConnect:
                error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(
                        error_layout_net_unconnect, null);
                break;

            case S_Net_Fail:
                error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(
                        error_layout_net_fail, null);
                break;

            case S_Net_TimeOut:
                error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(
                        error_layout_net_timeout, null);
                break;

            case S_Data_Fail:
                error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(
                        error_layout_data_fail, null);
                break;

            case S_Normal_Fail:
                error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(
                        error_layout_normal_fail, null);
                break;

            case S_No_Data_Fail:
                error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(
                        error_layout_no_data_fail, null);
                // Uses whatever listener setListener stored at the moment this view is built.
                error_layout.setOnClickListener(Listener);//无数据时按钮响应
                break;

            case S_Filter_No_Data_Fail:
                error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(
                        error_layout_filter_no_data_fail, null);
                error_layout.setOnClickListener(Listener);
                break;

            // Covers S_Other and every unrecognized code, e.g. 42.
            default:
                error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(
                        error_layout_other, null);
                break;
        }

        // With show_error_layout false, the new error view is built but never attached, and the
        // loading view keeps its visibility.
        if (show_error_layout && error_layout != null) {
            if (loading_LayoutInflater != null)
                loading_LayoutInflater.setVisibility(View.GONE);

            // Only layouts containing load_layout_refreash_btn get the refresh listener; other
            // error views just display.
            load_layout_refreash_btn = (TextView) error_layout.findViewById(R.id.load_layout_refreash_btn);

            if (load_layout_refreash_btn != null) {
                load_layout_refreash_btn.setOnClickListener(refreashListener);//刷新按钮响应
            }
            // Added last and brought to the front, so it covers both the content and the hidden
            // loading view.
            addView(error_layout, new LayoutParams(-1, -1, Gravity.CENTER));
            error_layout.setVisibility(View.VISIBLE);
            error_layout.bringToFront();
        }
    }

    /**
     * 设置刷新按钮响应事件
     *
     * @param refList
     */
    public void setRefreashListener(OnClickListener refList) {
        // showStatus reads this only when it builds an error view, so a later change affects the
        // next error view, not the current one.
        refreashListener = refList;
    }

    /**
     * 设置无数据按钮响应事件
     *
     * @param refList
     */
    public void setListener(OnClickListener refList) {
        // Applied to the no-data and filtered-no-data views when showStatus builds them, so it
        // must be set before that call.
        Listener = refList;
    }
}

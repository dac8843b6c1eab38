/*
 * Overlays a loading view or an error view on top of its other children, choosing between them
 * from an integer status code. The layout for each state comes from XML attributes with built-in
 * defaults, read once in the two-argument constructor. Each showStatus call first removes the
 * error view from the previous call, then shows the single reused loading view, hides it, or
 * inflates a fresh error view for the code and stacks it on top. Click listeners must be set
 * before showStatus, because they are attached only when a new error view is inflated.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrevex.special_route.R;

public class UILoadingLayout extends FrameLayout {
    
    /**
     * Starts true, but the attribute constructor replaces it with false when the attribute is
     * absent, so a layout declared in XML shows error views only if show_error_layout is set true.
     */
    private boolean show_error_layout = true;
    private int loading_layout = R.layout.w_loading_layout;

    /**
     * Defaults used by the one-argument constructor or for missing attributes; several states
     * share the same no-data layout.
     */
    private int error_layout_net_unconnect = R.layout.w_load_error_layout_net_unconnect_default;
    private int error_layout_net_fail = R.layout.w_load_error_layout_net_fail_default;
    private int error_layout_net_timeout = R.layout.w_load_error_layout_net_timeout_default;
    private int error_layout_data_fail = R.layout.w_load_error_layout_net_data_fail_default;
    private int error_layout_other = R.layout.w_load_error_layout_nodata_default;
	private int error_layout_normal_fail = R.layout.w_load_error_layout_normal_default;
	private int error_layout_no_data_fail = R.layout.w_load_error_layout_nodata_default;
	private int error_layout_filter_no_data_fail = R.layout.w_load_error_layout_nodata_default;
    
    /**
     * Inflated on the first S_Net_Loading and then kept as a child; later calls only toggle its
     * visibility.
     */
    private View loading_LayoutInflater;
    /**
     * Error view from the latest showStatus call; removed at the start of the next call, so at
     * most one stays attached.
     */
    protected View error_layout;
    
    private OnClickListener Listener;
    
    /**
     * Matches the value of Context.LAYOUT_INFLATER_SERVICE.
     */
    private  String LAYOUT_INFLATER = "layout_inflater";
    
    private Context context;

    /**
     * The two negative codes drive the loading view, 0 to 6 select a specific error layout, and
     * S_Other or any unlisted value falls to the default error layout.
     */
    public  final static int S_ShowData     = -2;
    
    public  final static int S_Net_Loading  = -1;

    /**
     * 加载错误 无网
     * */
    public  final static int S_Net_UnConnect = 0;
    
    /**
     * 加载错误，可以是网络连接错误
     * */
    public final static int S_Net_Fail = 1;

    public final static int S_Net_TimeOut = 2;

    /**
     * 数据错误
     * */
    public final static int S_Data_Fail    = 3;

    public final static int S_Normal_Fail = 4;
    
    public final static int S_No_Data_Fail = 5;
    
    public final static int S_Filter_No_Data_Fail = 6;
    
    public final static int S_Other = 7;
    
    /**
     * The superclass gets the application context, so every later getContext() inflation uses it.
     */
    public UILoadingLayout(Context context) {
    	super(context.getApplicationContext());
    }
    
    public UILoadingLayout(Context context, AttributeSet attrs) {
		super(context.getApplicationContext(), attrs);
		this.context = context;
		if (attrs != null)
		{
			// The indices given to getBoolean and getResourceId below are positions in this array,
			// not attribute ids: 0 is loading_layout, 1 is show_error_layout, and so on up to 9.
			TypedArray a = context
					.obtainStyledAttributes(attrs,  
							new int[] { R.attr.loading_layout,
										R.attr.show_error_layout,
										R.attr.error_layout_net_unconnect,
										R.attr.error_layout_net_fail,
										R.attr.error_layout_net_timeout ,
										R.attr.error_layout_data_fail,
										R.attr.error_layout_normal_fail,
										R.attr.error_layout_other,
										R.attr.error_layout_no_data_fail,
										R.attr.error_layout_filter_no_data_fail
										});
			
			if (a != null) {
			    show_error_layout = a.getBoolean(1, false);
				loading_layout = a.getResourceId(0, R.layout.w_loading_layout);
				
				// 无网
				error_layout_net_unconnect = a.getResourceId(2, R.layout.w_load_error_layout_net_unconnect_default);

				// 网络数据错误
				error_layout_net_fail = a.getResourceId(3, R.layout.w_load_error_layout_net_fail_default);

                // 网络超时
                error_layout_net_timeout = a.getResourceId(4, R.layout.w_load_error_layout_net_timeout_default);

				// 数据错误
				error_layout_data_fail = a.getResourceId(5, R.layout.w_load_error_layout_net_data_fail_default);

                // 其他
                error_layout_other = a.getResourceId(7, R.layout.w_load_error_layout_nodata_default);
                
                //通用错误
                error_layout_normal_fail = a.getResourceId(6, R.layout.w_load_error_layout_normal_default);

                //无数据
                error_layout_no_data_fail = a.getResourceId(8, R.layout.w_load_error_layout_nodata_default);
                
                //无筛选结果
                error_layout_filter_no_data_fail = a.getResourceId(9, R.layout.w_load_error_layout_nodata_default);
				a.recycle();
			}
		}
	}
    
    public void showStatus(int status){
        // Removing the old error view first keeps repeated status changes from stacking error
        // views.
        if(error_layout != null){
        	removeView(error_layout);
        }
        // Case order does not affect matching: S_Net_Loading and S_ShowData after default are
        // still chosen by value, and both return before the attach step below.
        switch (status) {
	        case  S_Net_UnConnect:
	        	// Inflating with a null parent drops the XML root's layout params; addView below
	        	// supplies MATCH_PARENT centered params instead.
	        	error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(error_layout_net_unconnect, null);
	        	break;
	        case  S_Net_Fail:
	        	error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(error_layout_net_fail, null);
	        	break;
	        case  S_Net_TimeOut:
	        	error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(error_layout_net_timeout, null);
	        	break;
	        case  S_Data_Fail:
	        	error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(error_layout_data_fail, null);
	        	break;
	        case  S_Normal_Fail:
	        	error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(error_layout_normal_fail, null);
	        	break;
	        case  S_No_Data_Fail:
	        	error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(error_layout_no_data_fail, null);
	        	// Listener is read now, so a later setListener call does not reach this view; if
	        	// it is null, the view gets no click handler.
	        	error_layout.setOnClickListener(Listener);
	        	break;
			case  S_Filter_No_Data_Fail:
				error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(error_layout_filter_no_data_fail, null);
				error_layout.setOnClickListener(Listener);
				break;
	        default:
	        	// For example, showStatus(7) and showStatus(42) both inflate error_layout_other.
	        	error_layout = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(error_layout_other, null);
	        	break;
	        case  S_Net_Loading:
	        	if (loading_LayoutInflater == null)
	        	{
	        		loading_LayoutInflater  = ((LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER)).inflate(loading_layout, null);
	        		addView(loading_LayoutInflater, new FrameLayout.LayoutParams(
  	    		                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
  	    		                Gravity.CENTER));
	        	}
	        	loading_LayoutInflater.setVisibility(VISIBLE);
	        	// Moves the loading view above any children added earlier, including content from
	        	// the layout.
	        	loading_LayoutInflater.bringToFront();
	        	return;
	        case  S_ShowData:
	        	// The error view was already removed above, so after this the loading view is
	        	// hidden and no error view is attached.
	        	if(loading_LayoutInflater != null){
	        		loading_LayoutInflater.setVisibility(GONE);
	        	}
	        	return;
	     }
		
		// When show_error_layout is false, the new error view is never attached and the loading
		// view keeps its current visibility; for example, S_Net_Fail after S_Net_Loading leaves
		// the spinner showing.
		if(show_error_layout && error_layout != null){
			if(loading_LayoutInflater != null){
				loading_LayoutInflater.setVisibility(View.GONE);
			}
			// The refresh button is optional; error layouts without this id get no refresh
			// handler.
			load_layout_refreash_btn = (TextView)error_layout.findViewById(R.id.load_layout_refreash_btn);
			if(load_layout_refreash_btn!=null){
				load_layout_refreash_btn.setOnClickListener(refreashListener);
			}
			addView(error_layout, new FrameLayout.LayoutParams(
			                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
			                Gravity.CENTER));
			error_layout.setVisibility(VISIBLE);
			error_layout.bringToFront();
		}
    }

    /**
     * Attached to the refresh button of each error view inflated after it is set; views already
     * shown keep their old handler.
     */
    private View.OnClickListener refreashListener;
    
    protected TextView load_layout_refreash_btn;
    
    private TextView loadingtxt;
    
    public void setRefreashListener(OnClickListener listener){
    	this.refreashListener = listener;
    }
    
    public void setListener(OnClickListener listener){
    	this.Listener = listener;
    }
}

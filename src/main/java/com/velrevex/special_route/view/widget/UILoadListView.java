/*
 * Combines a list view and a loading/error overlay in one widget, and forwards their refresh,
 * load-more, retry and item-click events to listeners set by the caller. Construction reads
 * divider attributes, inflates a fixed layout into itself, binds the two child views, then styles
 * the list and wires its callbacks, in that order. Callers supply data through one of two adapter
 * modes and switch the overlay with integer status codes from UILoadingLayout.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.special_route.R;

import java.util.List;

public class UILoadListView<T> extends LinearLayout {

	@Bind(R.id.uiloadingLayout)
	public UILoadingLayout mLoadingLayout;
	@Bind(R.id.test_lv)
	public UIListView mListView;
	public interface OnLoadEventListener {
		/**点击无数据时的按钮*/
		void onNoButtonClickRefresh();
		
		/**点击全屏菊花刷新*/
		void onLoadingRefresh();
		
		/**列表刷新*/
		void onListRefresh();
		
		/**列表上拉加载更多*/
		void onListLoadMore();
	}
	
	private OnLoadEventListener onLoadEventListener;
	private CommonAdapter<T> mAdapter;
	private BaseAdapter baseAdapter;
	/**listview 条目 单击事件*/
	private OnItemClickListener onItemClickListener;
	
	private Handler			mHandler;
	
	//背景颜色  listivew分隔符颜色  listivew分隔符高度
	private int backgroundColor, mDividerColor, mDividerHeight, convertViewResID;
	
	/**
	 * Runs the full constructor chain with no attributes, so no divider styling is read, then
	 * stores the handler.
	 */
	public UILoadListView(Handler handler, Context context) {
		this(context, null);
		mHandler = handler;
	}
	
	public UILoadListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UILoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		onLoadEventListener = null;
		backgroundColor = 0;
		
		// Must run before initView, which reads the divider fields filled here; attributes missing
		// from XML leave those fields at 0.
		initAttributes(context, attrs);
		View layoutView = LayoutInflater.from(context).inflate(R.layout.fragment_test_listview, this, true);
		// Binding fills mListView and mLoadingLayout; initView and initListener below dereference
		// both, so they cannot move above this line.
		ButterKnife.bind(this,layoutView);

		initView();
		initListener();
		
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.UILoadListView);
        int indexCount = attr.getIndexCount();
        // getIndex gives the position within the UILoadListView styleable array, so case 0 and
        // case 1 are its first two entries; any other index is ignored.
        for (int i = 0; i < indexCount; i++) {
            int index = attr.getIndex(i);
            switch (index) {
                case 0: // 分隔符颜色
                    mDividerColor = attr.getColor(index, 0);
                	break;
                case 1: // 分隔符高度
                    mDividerHeight = attr.getDimensionPixelSize(index, 0);
                	break;
            }
        }
        attr.recycle();
    }
	
	/**
	 * Each callback reads onLoadEventListener when the event fires, so the listener may be set
	 * before or after construction; while it is null, events are dropped.
	 */
	private void initListener(){
    	mListView.setCListViewListener(new UIListView.ICListViewListener() {
			
			@Override
			public void onRefresh() {
				if(onLoadEventListener != null){
					onLoadEventListener.onListRefresh();
				}
			}
			
			@Override
			public void onLoadMore() {
				if(onLoadEventListener != null){
					onLoadEventListener.onListLoadMore();
				}
			}
		});
    	
    	// The refresh button inside an error view reaches onLoadingRefresh, and a tap on a whole
    	// no-data view reaches onNoButtonClickRefresh below.
    	mLoadingLayout.setRefreashListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onLoadEventListener != null){
					onLoadEventListener.onLoadingRefresh();
				}
			}
		});
    	
    	mLoadingLayout.setListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onLoadEventListener != null){
					onLoadEventListener.onNoButtonClickRefresh();
				}
			}
		});
    	
    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (onItemClickListener != null) {
					// Shifts the position down by one before forwarding: a row the list reports at
					// 3 reaches the caller as 2, and a report of 0 would arrive as -1.
					onItemClickListener.onItemClick(parent, view, position - 1,
							id);
				}
			}
		});
    }

    /**
     * Zero means unset, so the list keeps its own divider, e.g. when no divider height attribute
     * was given.
     */
    private void initView() {
		if (backgroundColor != 0) {
			setBackgroundColor(backgroundColor);
		}
		if (mDividerColor != 0) {
			Drawable lineDraw = new ColorDrawable(mDividerColor);
			mListView.setDivider(lineDraw);
		}
		if (mDividerHeight != 0) {
			mListView.setDividerHeight(mDividerHeight);
		}
	}
    
    /**
     * 注意， 此类表的adapter如果通过 setAdapter 设置， 则无法调用 refresh。
     * @param adapter
     */
	public void setmAdapter(CommonAdapter<T> adapter) {
    	if(mListView == null){
			return;
		}

		// baseAdapter is not cleared here, but mAdapter is checked first in updateData and
		// notifyDataSetChanged, so this adapter takes precedence.
		mAdapter = adapter;
    	mListView.setAdapter(mAdapter);
    }

	public void setAdapter(BaseAdapter adapter) {
		if(mListView == null){
			return;
		}

		// Clearing mAdapter sends later updateData and notifyDataSetChanged calls to the
		// baseAdapter branch.
		mAdapter = null;
		baseAdapter = adapter;
		mListView.setAdapter(adapter);
	}

	/**
	 * 注意， 如果通过 setAdapter 设置， 则无法调用 refresh，只会通知数据变化
	 * @param adaperObject
	 */
	public void updateData(List<T> adaperObject){
		// In baseAdapter mode the passed list is ignored and only a change notification is sent,
		// so the caller must already have updated that adapter's data.
		if (mAdapter != null) {
			mAdapter.refreshAdapter(adaperObject);
		} else if (baseAdapter != null) {
			baseAdapter.notifyDataSetChanged();
		}
	}

	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else if (baseAdapter != null) {
			baseAdapter.notifyDataSetChanged();
		}
	}
    
    public void setOnLoadEventListener(OnLoadEventListener l){
    	onLoadEventListener = l;
    }
  
    //TODO 此处应该设计成枚举类，而非 int
    public void setStatus(int code){
    	if(mLoadingLayout != null){
    		mLoadingLayout.showStatus(code);
    	}
    }
    
    public void showMoreView(){
    	mListView.setEnableFooter(true);
    }
    
    public void hideMoreView(){
    	mListView.setEnableFooter(false);
    }
    
    public void hideLoadingLayout(){
    	// S_ShowData only hides the loading view and removes any error view added earlier.
    	setStatus(UILoadingLayout.S_ShowData);
    }
    
    public void loadWarnNoNet(){
    	setStatus(UILoadingLayout.S_Net_UnConnect);
    }
    
    public void loadWarnNetLoading(){
    	setStatus(UILoadingLayout.S_Net_Loading);
    }
    
    public void loadWarnNetFail(){
    	setStatus(UILoadingLayout.S_Net_Fail);
    }
    
    public void loadWarnNoResult(){
    	// S_No_Data_Fail makes the whole no-data view clickable, routing taps to
    	// onNoButtonClickRefresh.
    	setStatus(UILoadingLayout.S_No_Data_Fail);
    }
    
    public void loadWarnTimeout(){
    	setStatus(UILoadingLayout.S_Net_TimeOut);
    }
    
    public void isLoadCompleted(){
    	mListView.LoadCompleted();
    }
    
    public void stopLvRefresh(){
    	mListView.stopRefresh();
    }
    
    public void stopLvLoadMore(){
    	mListView.stopLoadMore();
    }

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
    
    /**
     * Receives the position already shifted down by one.
     */
    public interface OnItemClickListener {
    	void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}

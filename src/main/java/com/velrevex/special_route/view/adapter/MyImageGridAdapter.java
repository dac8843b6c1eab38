/*
 * Shows up to MAX_COUNT picked photos in a GridView, with an extra "+" cell at the end while there
 * is room. getView draws each cell, and its click handlers call three private methods.
 * continueChooseImage opens the picker with request code 10001, clickImage opens the full-size
 * preview, and removeImage deletes the entry. pathList and imageModelList are parallel lists
 * shared by index: update() fills both, removeImage() shrinks both, and the two intents pass both.
 * After every data change the grid height is recomputed through setGridViewHeightBasedOnChildren
 * before the refresh, so the grid can sit unscrolled inside another layout. getPhotoListString is
 * a separate helper that joins uploaded file names.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.velrevex.app.lib.bean.UploadFileResponse;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.SingleImageModel;
import com.velrevex.special_route.view.activity.PickBigImagesActivity;
import com.velrevex.special_route.view.activity.PickOrTakeImageActivity;

import java.util.ArrayList;
import java.util.List;

public class MyImageGridAdapter extends BaseAdapter {

    /**
     * Cap on selected photos; it bounds getCount, the picker's "extra_nums" and the toast limit.
     */
    public static final int MAX_COUNT = 3;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list passed to the constructor. update()
     * and removeImage() change that same list object in place.
     */
    private ArrayList<String> pathList;
    /**
     * Parallel to pathList by index and set only through update(). removeImage drops the same
     * position from both lists, so their order must match.
     */
    private ArrayList<SingleImageModel> imageModelList;
    /**
     * When non-null, the picker is started from this fragment, so its onActivityResult receives
     * request code 10001 instead of the host Activity.
     */
    private Fragment fragment;

    private OnItemClickListener onItemClickListener;
    /**
     * Grid whose height is resized after update() and removeImage(); when it is null, resizing is
     * skipped.
     */
    private GridView mGridView;

    /**
     * The four margin constants are all zero and are applied in setGridViewHeightBasedOnChildren,
     * so the resize also clears any margins set in XML.
     */
    private static final int GRIDVIEW_MARGIN_TOP = 0;
    private static final int GRIDVIEW_MARGIN_BOTTOM =0;
    private static final int GRIDVIEW_MARGIN_LEFT = 0;
    private static final int GRIDVIEW_MARGIN_RIGHT = 0;
    
    
    


    /**
     * The list is kept by reference rather than copied, so the caller and the adapter share one
     * list.
     */
    public MyImageGridAdapter(Context context, GridView gridView, Fragment fragment, ArrayList<String> pathList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.pathList = pathList;
        this.fragment = fragment;
        this.mGridView = gridView;
    }
    
    

    public MyImageGridAdapter(Context context, GridView gridView, ArrayList<String> pathList) {
        this(context,gridView,null,pathList);
    }



    /**
     * 自定义布局作为每个item的布局ID
     */
    private int customLayoutId = -1;
    /**
     * A customLayoutId of -1 selects item_selected_photo_layout. Any custom layout must still
     * contain iv_gv_item and iv_remove_icon, because getView looks both up by id.
     */
    public MyImageGridAdapter(Context context, GridView gridView, ArrayList<String> pathList, int customLayoutId) {
        this(context,gridView,null,pathList);
        this.customLayoutId =customLayoutId;
    }

    /**
     * 最多显示3张图片
     * @return
     */
    @Override
    public int getCount() {
        // One extra cell is added for "+" until the cap is reached. For example, 0 paths give 1
        // cell, 2 paths give 3 cells, and 3 paths give 3 cells with no "+" cell.
        return pathList.size() < MAX_COUNT ? pathList.size()+1 : MAX_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return pathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 for the trailing "+" cell, where position equals the path count. getView uses
        // that -1, not the position, to choose between the add branch and the photo branch.
        return (position == pathList.size() || pathList.size() == 0) ? -1: position ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Both branches bind the same way. They differ only in the inflated layout and in how the
        // "+" cell hides the remove icon: INVISIBLE keeps its space in the custom layout, and GONE
        // removes it in the default one.
        if(customLayoutId != -1)  {
            if (convertView == null) {
                convertView = inflater.inflate(customLayoutId, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_gv_item);
                holder.removeImage = (ImageView) convertView.findViewById(R.id.iv_remove_icon);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            //The last one, set the item status as add.
            if(getItemId(position) == -1)  {
                holder.removeImage.setVisibility(View.INVISIBLE);
                //如果选择了3张照片,最后一个位置就不显示"+"位图
                if(pathList.size() == MAX_COUNT) {
                    holder.image.setVisibility(View.GONE);
                }else{
                    //Here add a tag information for setting default image
                    ImageLoaderHelper.getInstance().displayImageByDrawable(holder.image, R.mipmap.add_pic, R.drawable.default_error);
                    // An Integer tag can never equal a path String. A recycled "+" view therefore
                    // fails the check below and always reloads when it is reused for a photo.
                    holder.image.setTag(R.mipmap.add_pic);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onItemClickListener != null) {
                                onItemClickListener.onAddItemClick();
                            }
                            // The listener is notified before the picker launch;
                            // continueChooseImage itself re-checks the cap.
                            continueChooseImage();
                        }
                    });
                }
            }else{
                //The item, will display the component of deleting and the corresponding photo.
                holder.removeImage.setVisibility(View.VISIBLE);
                final String path = pathList.get(position);
                // Loading runs only when the path differs from the view's tag. Listeners are
                // bound every time, so they capture the current position.
                if(!path.equals(holder.image.getTag()))  {   //防止重复刷图片
                    holder.image.setTag(path);
                    ImageLoaderHelper.getInstance().displayImageBySD(holder.image, path,R.drawable.default_error);
                }
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onItemClickListener != null) {
                                onItemClickListener.onImageItemnClick();
                            }
                            clickImage(position);
                        }
                    });

                    holder.removeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The entry is removed before onImageRemoved fires, so the listener
                            // sees the shortened lists but still gets the old position.
                            removeImage(position);
                            if(onItemClickListener != null) {
                                onItemClickListener.onImageRemoved(position);
                            }
                        }
                    });
            }

        }else{
            if (convertView == null) {
                // Inflating with a null parent means the layout's root layout_* attributes are not
                // applied to the cell.
                convertView = inflater.inflate(R.layout.item_selected_photo_layout, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_gv_item);
                holder.removeImage = (ImageView) convertView.findViewById(R.id.iv_remove_icon);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            //The last one, set the item status as add.
            if(getItemId(position) == -1)  {
                // GONE here, unlike INVISIBLE in the custom branch, lets the "+" cell collapse the
                // icon's space.
                holder.removeImage.setVisibility(View.GONE);
                //如果选择了3张照片,最后一个位置就不显示"+"位图
                if(pathList.size() == MAX_COUNT) {
                    holder.image.setVisibility(View.GONE);
                }else{
                    //Here add a tag information for setting default image
                    ImageLoaderHelper.getInstance().displayImageByDrawable(holder.image, R.mipmap.add_pic, R.drawable.default_error);
                    holder.image.setTag(R.mipmap.add_pic);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onItemClickListener != null) {
                                onItemClickListener.onAddItemClick();
                            }
                            continueChooseImage();
                        }
                    });
                }
            }else{
                //The item, will display the component of deleting and the corresponding photo.
                holder.removeImage.setVisibility(View.VISIBLE);
                final String path = pathList.get(position);
                // Reloads only when this view last showed a different path. Rebinding the same row
                // on each refresh then does not restart the image load.
                if(!path.equals(holder.image.getTag()))  {   //防止重复刷图片
                    holder.image.setTag(path);
                    ImageLoaderHelper.getInstance().displayImageBySD(holder.image, path,R.drawable.default_error);
                }
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onItemClickListener != null) {
                                onItemClickListener.onImageItemnClick();
                            }
                            // Each refresh re-creates the listeners, so the captured position
                            // matches the current list after a removal.
                            clickImage(position);
                        }
                    });

                    holder.removeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	removeImage(position);
                            if(onItemClickListener != null) {
                                onItemClickListener.onImageRemoved(position);
                            }
                        }
                    });
            }
        	
        }

        return convertView;
    }

    /**
     * Replaces the contents of the constructor's list rather than the reference. The GridView
     * height is recomputed before the refresh, which requires the GridView to be set.
     */
    public void update(List<String> data, ArrayList<SingleImageModel> imageModelList)  {
        // The model list is replaced by reference, while the path list is refilled in place.
        this.imageModelList = imageModelList;
        pathList.clear();
        pathList.addAll(data);
        LogUtil.d("pathList.size=="+pathList.size());
        // The measurement goes through the grid's own adapter, which already reads the refilled
        // pathList. The new height therefore matches the new item count.
        if (mGridView != null)setGridViewHeightBasedOnChildren(mGridView);
        notifyDataSetChanged();
    }

    private void removeImage(int position)  {
        // This only works if imageModelList has been set by update(), since the same index is
        // removed from it next.
        pathList.remove(position);
        imageModelList.remove(position);
        if (mGridView != null)setGridViewHeightBasedOnChildren(mGridView);
        LogUtil.d("pathList.size=="+pathList.size()+",imageModelList.size="+imageModelList.size());
        notifyDataSetChanged();
    }

    private void continueChooseImage() {

        // Normally true, because the "+" cell exists only below the cap; the toast covers any
        // other call.
        if(pathList.size() < MAX_COUNT)  {
            Intent intent = new Intent(context,PickOrTakeImageActivity.class);
            intent.putExtra("choose_type", 2);
            intent.putExtra("extra_nums",MAX_COUNT);
            // The current paths and models are passed so the picker can start from the existing
            // selection, with "choose_type" 2 and the cap as "extra_nums".
            intent.putExtra("PATH_LIST", pathList);
            intent.putExtra("MODEL_LIST", imageModelList);
            if(fragment != null) {
                fragment.startActivityForResult(intent, 10001);
            }else{
                // Without a fragment and without an Activity context, no picker is started.
                if(context instanceof Activity)
                    ((Activity) context).startActivityForResult(intent, 10001);
            }
        }else{
            ToastUtils.toastShort(context,"您选择的照片数不能超过"+MAX_COUNT+"张");
        }

    }

    private void clickImage(int position)  {
        Intent intent = new Intent();
        intent.setClass(context, PickBigImagesActivity.class);
        intent.putExtra("extra_data", imageModelList);
        intent.putExtra("extra_pick_data", pathList);
        intent.putExtra("extra_current_pic", position);
        intent.putExtra("extra_watch_type", 1);
        // Tells the preview how many slots remain. For example, with 2 of 3 chosen, extra_last_pic
        // is 1 and extra_total_pic is 2.
        intent.putExtra("extra_last_pic", MAX_COUNT - pathList.size());
        intent.putExtra("extra_total_pic", pathList.size());
        // The preview is started with startActivity only, so no result returns to this adapter or
        // its fragment.
        if(context instanceof Activity)
            ((Activity) context).startActivity(intent);
    }

    /**
     * Held in each cell's tag so recycled convertViews skip the findViewById lookups.
     */
    public class  ViewHolder  {
        ImageView image;
        ImageView removeImage;
    }

    public GridView getmGridView() {
        return mGridView;
    }

    public void setmGridView(GridView mGridView) {
        this.mGridView = mGridView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Callbacks fire alongside, not instead of, the adapter's own handling: before the picker or
     * preview starts, and after a removal.
     */
    public interface OnItemClickListener  {
        void onImageItemnClick();
        void onAddItemClick();
        void onImageRemoved(int position);
    }
    
    
    /**
	 * 动态获取高度
	 * @param gridView
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// The grid is assumed to have 4 columns, whatever numColumns the grid actually uses.
		int col = 4;
		// 固定列宽，有多少列
		int totalHeight = 0;// 总列高
		// Measures only the first cell of each row and adds up those heights. For example, 3 cells
		// measure only index 0 (one row), and 5 cells measure indexes 0 and 4 (two rows).
		for (int i = 0, len = listAdapter.getCount(); i < len;i+=col) {// listAdapter.getCount()返回数据项的数目
			// A fresh view is built for each row through getView with no convertView, so views
			// shown on screen are not disturbed.
			View listItem = listAdapter.getView(i, null, gridView);
			// measure(0, 0) passes UNSPECIFIED in both dimensions, so each cell reports its
			// natural height.
			listItem.measure(0, 0);// 计算子项View 的宽高
			int childItemHeight = listItem.getMeasuredHeight();
			totalHeight += childItemHeight ;// 统计每行的总高度
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight ;
		// The GridView's layout params must be MarginLayoutParams, or this cast throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
		mlp.setMargins(GRIDVIEW_MARGIN_LEFT, GRIDVIEW_MARGIN_TOP, GRIDVIEW_MARGIN_RIGHT, GRIDVIEW_MARGIN_BOTTOM);
		gridView.setLayoutParams(params);
	}
	
	/**
	 * 把上传的图片fileName从list中取出来，用逗号组装成字符串String
	 * @param list
	 * @return
	 */
	public static String getPhotoListString(List<UploadFileResponse> list){
		List<String> fileResponsesList = new ArrayList<String>();
		for(int i = 0;i<list.size();i++){
			UploadFileResponse file = list.get(i);
			String fileName = "";
			// A null entry becomes an empty string, so positions are kept. For example, [a, null,
			// b] gives "a,,b".
			if(file != null){
				fileName = list.get(i).fileName;
			}
			fileResponsesList.add(fileName);
			
		}
		StringBuffer sb = new StringBuffer("");
		if(fileResponsesList != null && fileResponsesList.size() > 0){
			int num = 0;
			for(String file : fileResponsesList){
				++num;
				// A comma is added after every name except the last one; an empty input list
				// returns "".
				if(num == fileResponsesList.size()){
					sb.append(file);
				}else{
					sb.append(file).append(",");
				}
			}
		}
		return sb.toString();
	}

}

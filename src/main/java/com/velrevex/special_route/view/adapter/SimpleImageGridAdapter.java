/*
 * Drives an image-picker grid: one tile for each selected image path, plus a trailing add tile.
 * Tapping the add tile opens PickOrTakeImageActivity for the slots still free, and tapping an
 * image opens PickBigImagesActivity at that image. Both are started with startActivityForResult on
 * the host activity, using request codes 10001 and 2. The path list is a static field shared by
 * every instance, and update replaces its contents in place.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.SingleImageModel;
import com.velrevex.special_route.view.activity.PickBigImagesActivity;
import com.velrevex.special_route.view.activity.PickOrTakeImageActivity;

import java.util.ArrayList;
import java.util.List;

public class SimpleImageGridAdapter extends BaseAdapter {

	/** 最多选中照片数量 */
	public static final int MAX_COUNT = 9;
	private LayoutInflater inflater; // 视图容器
	private Activity context;
	/**
	 * This field is static, so the list passed to the latest constructor is the one every instance
	 * reads, and update changes that same list object.
	 */
	public static ArrayList<String> pathList;
	private OnItemClickListener onItemClickListener;
	/**
	 * This stays null until update is first called, and it is passed as is to both activities that
	 * get started.
	 */
	private ArrayList<SingleImageModel> imageModelList;//数据集

	public SimpleImageGridAdapter(Activity context, ArrayList<String> pathList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		SimpleImageGridAdapter.pathList = pathList;
	}

	@Override
	public int getCount() {
		// One extra position is always reserved for the add tile, so 3 paths give 4 cells.
		return pathList.size() + 1;
	}

	@Override
	public Object getItem(int position) {

		// The last position has no path and is returned as the marker "end".
		return position == pathList.size() ? "end" : pathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id -1 marks the add tile, and getView uses it to tell that tile apart from image
		// tiles.
		if (position == pathList.size()) {
			return -1;
		}
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_selected_photo_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is reset here because a reused view may have been hidden as a full add tile.
		holder.image.setVisibility(View.VISIBLE);
		// 根据id判断是否是添加图片按钮
		if (getItemId(position) == -1) {

			// 如果总数达到限额,添加图标不可见
			if (pathList.size() == MAX_COUNT) {
				// With 9 paths the count is still 10, but the tenth cell is hidden.
				holder.image.setVisibility(View.GONE);
			} else {
				// 显示添加图标
				ImageLoaderHelper.getInstance().displayImageByDrawable(holder.image, R.mipmap.picture_add_icon);
				// The tag is set to the drawable id, so if this view is later reused for a path,
				// the tag differs and the image gets loaded.
				holder.image.setTag(R.mipmap.picture_add_icon);
				holder.image.setOnClickListener(new View.OnClickListener() {// 添加图片点击监听

					@Override
					public void onClick(View v) {

						if(onItemClickListener != null){
							onItemClickListener.onAddItemClick();
						}

						continueChooseImage();
					}
				});
			}
		} else {// 其他图标,设置pathList.size()个图标

			String path = pathList.get(position);
			// A recycled view already showing this path skips the reload. The click listener is
			// bound every time, so it uses the current position.
			if (!path.equals(holder.image.getTag())) {// 判断,防止重复加载,减少内存占用

				// 设置item的图标tag
				holder.image.setTag(path);
				// 加载图片
				ImageLoaderHelper.getInstance().displayImageBySD(holder.image, path);
			}
				holder.image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if(onItemClickListener != null){
							onItemClickListener.onImageItemnClick();
						}

						clickImage(position);
					}
				});
		}

		return convertView;
	}
	
	/**
	 * 更新grid数据源
	 * @param list
	 * @param imageModels
	 */
	public void update(List<String> list,ArrayList<SingleImageModel> imageModels) {
		
		imageModelList = imageModels;
		
		// The list is cleared and filled in place, so the static field and anything else holding
		// this list see the new paths.
		pathList.clear();
		pathList.addAll(list);
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		@Bind(R.id.iv_gv_item)
		ImageView image;

		public ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * 继续添加图片
	 */
	private void continueChooseImage() {

		/* 跳转到图库 */
		if (pathList.size() < MAX_COUNT) {

			Intent intent = new Intent(context, PickOrTakeImageActivity.class);
			intent.putExtra("choose_type", 2);
			// The picker is limited to the free slots: for example, with 3 paths picked it may add
			// 6 more.
			intent.putExtra("extra_nums", MAX_COUNT - pathList.size());
			intent.putExtra("PATH_LIST", pathList);//已选图片地址列表
			intent.putExtra("MODEL_LIST", imageModelList);//已选图片信息
			context.startActivityForResult(intent,10001);
		} else {
			ToastUtils.toastShort(context, "您选择的照片数已超额");
		}
	}

	/**
	 * 点击图片时触发,跳转到大图预览，以便对选中的图片进行管理
	 * 
	 */
	private void clickImage(int position) {

		// 跳转到大图预览，并把选中的图片传递过去
		Intent intent = new Intent();
		intent.setClass(context, PickBigImagesActivity.class);
		intent.putExtra("extra_data", imageModelList);
		intent.putExtra("extra_pick_data", pathList);
		// The preview gets the tapped index, the free slots and the total. For example, with 4
		// images it gets 5 free slots and a total of 4.
		intent.putExtra("extra_current_pic", position);
		intent.putExtra("extra_last_pic", MAX_COUNT - pathList.size());
		intent.putExtra("extra_total_pic",pathList.size());

		context.startActivityForResult(intent,2);
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		this.onItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onAddItemClick();
		void onImageItemnClick();
	}
}

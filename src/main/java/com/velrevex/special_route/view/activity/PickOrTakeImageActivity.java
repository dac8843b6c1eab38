/*
 * Builds a grid whose first cell is a camera button and whose other cells are scanned image files,
 * newest first. pickedPaths holds the selection's order and size, and each model's isPicked flag
 * mirrors it. togglePick keeps the two in step and refreshes the grid and the title counter. A
 * photo from FileUtils.getCapturePath returns through onActivityResult, goes to the top, and is
 * picked while room remains. The finish button returns pickedPaths and freshly built models in
 * that order.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.SingleImageModel;
import com.velrevex.special_route.utils.FileUtils;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择或拍摄图片。传入extra_nums为最多可选张数，PATH_LIST为已选图片；
 * 点"完成"后以RESULT_OK返回PATH_LIST（选中的路径，按选择顺序）和MODEL_LIST（对应的图片信息）。
 * 图片来自相册目录(DCIM、Pictures)及本应用的拍照目录，第一格为拍照。
 */
public class PickOrTakeImageActivity extends BaseActivity {

	/**
	 * Must equal the request code that FileUtils.getCapturePath passes to startActivityForResult.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;

	private TitleView titleView;
	private GridView gridView;
	private ImageAdapter adapter;
	private int maxCount;
	/**
	 * Holds scanned images only; grid position p shows images[p - 1] because position 0 is the
	 * camera cell.
	 */
	private List<SingleImageModel> images = new ArrayList<>();
	private ArrayList<String> pickedPaths;
	/**
	 * Null until a photo is requested, and restored in onCreate from the saved state.
	 */
	private String capturePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_or_take_image);
		if (savedInstanceState != null) {
			capturePath = savedInstanceState.getString("capturePath");
		}
		bindData();
		bindEvents();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 拍照期间本页可能被回收，保存照片路径
		outState.putString("capturePath", capturePath);
	}

	@Override
	protected void bindData() {
		titleView = (TitleView) findViewById(R.id.titleView);
		gridView = (GridView) findViewById(R.id.gv_images);
		// Defaults to one picture when extra_nums is absent.
		maxCount = getIntent().getIntExtra("extra_nums", 1);
		ArrayList<String> paths = getIntent().getStringArrayListExtra("PATH_LIST");
		// Copied so that toggling does not alter the list held in the Intent extras.
		pickedPaths = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);

		loadImages();
		adapter = new ImageAdapter();
		gridView.setAdapter(adapter);
		updateTitle();
	}

	@Override
	protected void bindEvents() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					takePhoto();
				} else {
					togglePick(images.get(position - 1));
				}
			}
		});
		titleView.setOnTvRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
	}

	private void loadImages() {
		List<File> files = new ArrayList<>();
		scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
		scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
		// The same "capture" folder that FileUtils.getCapturePath writes to when external storage
		// is available, so earlier photos also appear.
		scan(getExternalFilesDir("capture"), files);
		for (File file : files) {
			SingleImageModel model = new SingleImageModel(file.getAbsolutePath(), file.lastModified());
			model.isPicked = pickedPaths.contains(model.path);
			images.add(model);
		}
		// 最新的在前
		Collections.sort(images, new Comparator<SingleImageModel>() {
			@Override
			public int compare(SingleImageModel m1, SingleImageModel m2) {
				// Sorts by descending lastModified; Long.compare avoids the overflow that casting
				// a long difference to int could cause.
				return Long.compare(m2.date, m1.date);
			}
		});
	}

	private void scan(File dir, List<File> out) {
		// listFiles returns null for a missing or unreadable folder, which ends this branch
		// quietly.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			// Hidden folders such as ".thumbnails" are skipped. The extension test ignores case,
			// so "IMG.JPG" counts.
			if (file.isDirectory() && !name.startsWith(".")) {
				scan(file, out);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				out.add(file);
			}
		}
	}

	private void togglePick(SingleImageModel model) {
		if (model.isPicked) {
			model.isPicked = false;
			pickedPaths.remove(model.path);
		} else if (pickedPaths.size() >= maxCount) {
			ToastUtils.toastShort(context, "最多只能选择" + maxCount + "张图片");
			return;
		} else {
			model.isPicked = true;
			pickedPaths.add(model.path);
		}
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	private void updateTitle() {
		titleView.setRightContent("完成(" + pickedPaths.size() + "/" + maxCount + ")");
	}

	private void takePhoto() {
		// 打开相机，照片以REQUEST_TAKE_PHOTO(1)返回
		capturePath = FileUtils.getCapturePath(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The file check guards against a result where no photo was written at the saved path.
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && capturePath != null
				&& new File(capturePath).exists()) {
			SingleImageModel model = new SingleImageModel(capturePath, new File(capturePath).lastModified());
			// Index 0 in images is grid position 1, just after the camera cell.
			images.add(0, model);
			// 拍的照片未超出张数时直接选中
			if (pickedPaths.size() < maxCount) {
				// togglePick also refreshes the grid and the title; the else branch only refreshes
				// the grid because the selection is unchanged.
				togglePick(model);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void finishWithResult() {
		ArrayList<SingleImageModel> models = new ArrayList<>();
		for (String path : pickedPaths) {
			// Built from pickedPaths, so pre-selected paths that the scan did not find are
			// returned too; File.lastModified gives 0 for a missing file.
			SingleImageModel picked = new SingleImageModel(path, new File(path).lastModified());
			picked.isPicked = true;
			models.add(picked);
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("PATH_LIST", pickedPaths);
		data.putExtra("MODEL_LIST", models);
		setResult(RESULT_OK, data);
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell for the camera button.
			return images.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? null : images.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_pick_image, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
			ImageView check = (ImageView) convertView.findViewById(R.id.iv_check);
			View camera = convertView.findViewById(R.id.tv_camera);
			if (position == 0) {
				camera.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
			} else {
				SingleImageModel model = images.get(position - 1);
				camera.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				check.setVisibility(View.VISIBLE);
				check.setImageResource(model.isPicked ? R.mipmap.login_select_true : R.mipmap.login_select_flase);
				// 防止重复加载同一张图
				if (!model.path.equals(image.getTag())) {
					image.setTag(model.path);
					ImageLoaderHelper.getInstance().displayImageBySD(image, model.path);
				}
			}
			return convertView;
		}
	}
}

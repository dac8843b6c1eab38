/*
 * Shows a list of image paths or http URLs full screen, one per ViewPager page, with the action
 * bar title showing "current/total". The "from" extra picks the mode: choosing mode gives a delete
 * button that removes the current page and records its path, and preview mode gives a save button
 * that copies the current image into the app temp directory. In preview mode, pages loaded from
 * http report success to InnerImageDownloadStatus, and the save button is enabled only once the
 * current page's image has loaded. The static ImageLoader and display options are set in
 * initModule and read by the static pager adapter, so initModule must run before any page is
 * built. Each page view is tagged with its position and path so the adapter can tell which pages
 * are stale after a removal.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrevex.special_route.R;
import com.velrevex.special_route.utils.EqualUtils;
import com.velrevex.special_route.utils.FileUtils;
import com.velrevex.special_route.utils.ImageUtils;
import com.velrevex.special_route.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图
 */
public class MultiImagePreviewActivity extends BaseActivity {

	public final static int TYPE_FROM_CHOOSE_IMAGE = 101;
	public final static int TYPE_FROM_PREVIEW_IMAGE = 102;

	/**
	 * Index of the page shown first, from the "current_image_position" extra, default 0.
	 */
	private int mInitialImagePosition;
	private ArrayList<String> mInitialImageFilePathList;
	/**
	 * Paths removed in choosing mode; created only in that mode, the only mode that installs the
	 * delete listener.
	 */
	private ArrayList<String> mImageFilePathDeleted;

	private MultiImagePreviewPagerAdapter mImagePreviewAdapter;

	private ViewPager mImagePager;
	private InnerImageDownloadStatus mInnerImageDownloadStatus;

	/**
	 * Either TYPE_FROM_CHOOSE_IMAGE or TYPE_FROM_PREVIEW_IMAGE from the intent; without an intent
	 * it stays 0, and no action button is set up.
	 */
	private int mFrom;

	private static ImageLoader mImageLoader;
	private static DisplayImageOptions mDisplayImageOptions;

	private static final String SAVE_PATH = FileUtils.getAppTempDir();
	
	/**
	 * When equal to "myPhoto", saving skips the download check.
	 */
	private String isMyPhoto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_image_preview);

		// initModule and addListener are called here directly after the layout is set, because
		// findViewById in initModule needs the content view already in place.
		initModule();
		addListener();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected String getTAG() {
		return MultiImagePreviewActivity.class.getSimpleName();
	}

	private void updateTitle() {
		// Converts the zero-based page to a one-based label, e.g. page 0 of 3 images reads "1/3".
		actionbar_title.setText(new StringBuilder(String.valueOf(mImagePager.getCurrentItem() + 1)).append("/").append(
				mImagePreviewAdapter.getCount()).toString());
	}

	private View.OnClickListener createDeletePictureClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing from the adapter triggers notifyDataSetChanged, so the pager rebuilds
				// the pages whose tags no longer match.
				String deleteFilePath = mImagePreviewAdapter.remove(mImagePager.getCurrentItem());
				mImageFilePathDeleted.add(deleteFilePath);
				updateTitle();
				// Once the last image is removed, the screen calls back().
				if (mImagePreviewAdapter.getCount() == 0) {
					back();
				} 
			}
		};
	}

	private View.OnClickListener createSavePictureClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savePictureToSD();
			}
		};
	}

	private void savePictureToSD() {

		if (FileUtils.isSDExist()) {

			// The name comes from the current time in milliseconds, so repeated saves make
			// separate files.
			String photoName = System.currentTimeMillis() + ".jpg";
			final String saveFilePath = SAVE_PATH + photoName;

			FileUtils.checkAndMakeDir(SAVE_PATH);
			int index = mImagePager.getCurrentItem();

			// In preview mode mInnerImageDownloadStatus is always set, so the save check can look
			// it up without a null check; this listener is attached only in that mode.
			boolean downloaded = "myPhoto".equals(isMyPhoto) || mInnerImageDownloadStatus.isDownload(index);
			if (!downloaded) {
				ToastUtils.toastShort(this, "图片尚未下载完成!");
				return;
			}

			String imageUrl = mImagePreviewAdapter.getItemAtPosition(index);
			// Remote images are taken from the loader's caches: a live bitmap in memory is written
			// as JPEG at quality 100, otherwise the disk cache file is copied; if neither exists,
			// nothing is saved and no toast is shown.
			if (imageUrl.toLowerCase().startsWith("http")) {
				MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
				Bitmap cachedBitmap = memoryCache.get(imageUrl);
				if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
					ImageUtils.bitmapToFile(cachedBitmap, saveFilePath, 100);
					ToastUtils.toastLong(this, "图片已保存至" + new File(saveFilePath).getPath());
					FileUtils.scanMediaFileDataBase(this,saveFilePath);
				} else {
					DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
					File cacheFile = diskCache.get(imageUrl);
					
					if (cacheFile != null && cacheFile.exists()) {
						FileUtils.copy(cacheFile.getPath(), saveFilePath);
						ToastUtils.toastLong(this, "图片已保存至" + new File(saveFilePath).getPath());
						FileUtils.scanMediaFileDataBase(this,saveFilePath);
					}

				}

			} else {
				// Local paths are copied straight from the file system.
				FileUtils.copy(imageUrl, saveFilePath);
				ToastUtils.toastLong(this, "图片已保存至" + new File(saveFilePath).getPath());
				FileUtils.scanMediaFileDataBase(this,saveFilePath);
			}

		} else {
			ToastUtils.toastLong(this, "没有可用的SD卡!");
			return;
		}

	}

	@Override
	protected void initModule() {
		mImageLoader = ImageLoader.getInstance();
		// Display options shared by every page: the default goods image stands in while loading,
		// for an empty URI and on failure, and bitmaps use RGB_565 and are cached in memory and on
		// disk.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)
		.showImageOnLoading(R.mipmap.default_goods)
		.showImageForEmptyUri(R.mipmap.default_goods)
		.showImageOnFail(R.mipmap.default_goods)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		Intent intent = getIntent();
		if (intent != null) {
			// Without a "from" extra, the screen opens in preview mode.
			mFrom = intent.getIntExtra("from", TYPE_FROM_PREVIEW_IMAGE);
			mInitialImagePosition = intent.getIntExtra("current_image_position", 0);
			mInitialImageFilePathList = intent.getStringArrayListExtra("image_file_path_list");
			isMyPhoto = intent.getStringExtra("isMyPhoto");
			if (mFrom == TYPE_FROM_CHOOSE_IMAGE) {
				mImageFilePathDeleted = new ArrayList<String>();
			}
		}

		switch (mFrom) {
		case TYPE_FROM_CHOOSE_IMAGE:
			actionbar_right_textButton.setVisibility(View.VISIBLE);
			actionbar_right_textButton.setBackgroundResource(R.drawable.actionbar_delete);
			actionbar_right_textButton.setOnClickListener(createDeletePictureClickListener());
			break;

		case TYPE_FROM_PREVIEW_IMAGE:
			actionbar_right_textButton.setVisibility(View.VISIBLE);
			actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
			actionbar_right_textButton.setText("保存");
			actionbar_right_textButton.setOnClickListener(createSavePictureClickListener());
			break;
		default:
			break;
		}

		mImagePager = (ViewPager) this.findViewById(R.id.viewpager_multi_image_preview);
		mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int scrollState) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				updateTitle();
				// Local files always allow saving; for a URL the button is disabled until that
				// position has loaded, and in choosing mode the status is null, so the delete
				// button is disabled on URL pages.
				String filePath = mImagePreviewAdapter.getItemAtPosition(position);
				if (!TextUtils.isEmpty(filePath)) {
					if (!filePath.toLowerCase().startsWith("http")) {
						actionbar_right_textButton.setEnabled(true);
					} else {
						actionbar_right_textButton.setEnabled(false);
						if (actionbar_right_textButton != null && mInnerImageDownloadStatus != null && mInnerImageDownloadStatus.isDownload(position)) {
							actionbar_right_textButton.setEnabled(true);
						}
					}
				}
			}
		});

		if (mFrom == TYPE_FROM_PREVIEW_IMAGE) {
			mInnerImageDownloadStatus = new InnerImageDownloadStatus();
			// Re-enables the button when an image finishes loading, but only if its page is the
			// one being shown.
			mInnerImageDownloadStatus.setOnDownloadStatusChangeListener(new OnDownloadStatusChangeListener() {

				@Override
				public void onDownloadStatusChange(int position, String imageUrl) {
					int current = mImagePager.getCurrentItem();
					if (position == current) {
						actionbar_right_textButton.setEnabled(true);
					}
				}
			});
		}

		mImagePreviewAdapter = new MultiImagePreviewPagerAdapter(this, mInitialImageFilePathList);
		// In choosing mode this passes null, so the adapter reports no download events.
		mImagePreviewAdapter.setOnDownloadStatus(mInnerImageDownloadStatus);

		mImagePager.setAdapter(mImagePreviewAdapter);
		mImagePager.setCurrentItem(mInitialImagePosition);
		// Keeps one page on each side of the current page alive, so its image starts loading
		// before the user swipes to it.
		mImagePager.setOffscreenPageLimit(1);
		mImagePager.setEnabled(false);
		updateTitle();
	}

	@Override
	protected void addListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void loadData() {

	}

	/**
	 * Static, so it holds no activity reference; it reaches the image loader through the outer
	 * class's static fields.
	 */
	static class MultiImagePreviewPagerAdapter extends PagerAdapter {
		private LayoutInflater inflater;
		private ArrayList<String> imageFilePathList;
		InnerImageDownloadStatus downloadStatus;

		public MultiImagePreviewPagerAdapter(Context context, ArrayList<String> imageFilePathList) {
			this.inflater = LayoutInflater.from(context);
			this.imageFilePathList = imageFilePathList;
		}

		public void setOnDownloadStatus(InnerImageDownloadStatus downloadStatus) {
			this.downloadStatus = downloadStatus;
		}

		public String remove(int index) {
			String filePath = imageFilePathList.remove(index);
			notifyDataSetChanged();
			return filePath;
		}

		public String getItemAtPosition(int position) {
			String filePath = imageFilePathList.get(position);
			return filePath;
		}

		@Override
		public int getItemPosition(Object object) {
			if (object != null) {
				View tagView = (View) object;
				if (tagView.getTag() != null) {
					TagObject tagObject = (TagObject) tagView.getTag();
					if (tagObject.position < imageFilePathList.size()) {
						if (EqualUtils.equals(tagObject.filePath, imageFilePathList.get(tagObject.position))) {
							return POSITION_UNCHANGED;
						}
					}
				}
			} 
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return imageFilePathList != null ? imageFilePathList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated without a parent, since instantiateItem adds it to the container itself.
			final View view = inflater.inflate(R.layout.page_multi_image_preview, null);
			PhotoView imageViewShow = (PhotoView) view.findViewById(R.id.image_choose);

			imageViewShow.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					// A tap on the image finishes the hosting activity, closing the preview.
					Context context = view.getContext();
					if (context instanceof Activity) {
						((Activity) context).finish();
					}
				}
			});

			final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress_small);
			progress.setVisibility(View.GONE);

			final String filePath = imageFilePathList.get(position);
			if (!TextUtils.isEmpty(filePath)) {
				// Only http loads report success to downloadStatus, so only remote pages count as
				// downloaded.
				if (filePath.toLowerCase().startsWith("http")) {
					mImageLoader.displayImage(filePath, imageViewShow, mDisplayImageOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progress.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							progress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (downloadStatus != null) {
								downloadStatus.onDownloadSuccessed(position, filePath);
							}
							progress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							progress.setVisibility(View.GONE);
						}
					});
				} else {
					mImageLoader.displayImage("file://" + filePath, imageViewShow, mDisplayImageOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progress.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							progress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							progress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							progress.setVisibility(View.GONE);
						}
					});
				}
			}

			// The tag is set even when the path is empty and no image is loaded, so
			// getItemPosition can still match the page.
			TagObject tag = new TagObject();
			tag.filePath = filePath;
			tag.position = position;
			view.setTag(tag);

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	private static interface OnDownloadStatusChangeListener {
		public void onDownloadStatusChange(int position, String imageUrl);
	}

	static class InnerImageDownloadStatus {

		/**
		 * Keys are page positions at load time; the value is always true and only the key's
		 * presence is checked. Positions are never shifted, which holds because removal happens
		 * only in choosing mode, where no status object exists.
		 */
		private Map<Integer, Boolean> imageDownloadMap = new HashMap<Integer, Boolean>();
		private OnDownloadStatusChangeListener downloadStatusChangeListener;

		private InnerImageDownloadStatus() {

		}

		public void setOnDownloadStatusChangeListener(OnDownloadStatusChangeListener downloadStatusChangeListener) {
			this.downloadStatusChangeListener = downloadStatusChangeListener;
		}

		public boolean isDownload(int position) {
			return imageDownloadMap.containsKey(position);
		}

		public void onDownloadSuccessed(int position, String imageUrl) {
			imageDownloadMap.put(position, true);
			// The listener is called without a null check; the only creation site sets it right
			// after the constructor.
			downloadStatusChangeListener.onDownloadStatusChange(position, imageUrl);
		}
	}

	/**
	 * Equality and hash use only position and ignore filePath.
	 */
	private static class TagObject {
		int position;
		String filePath;

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + position;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			TagObject other = (TagObject) obj;
			if (position != other.position)
				return false;
			return true;
		}

	}

}

/*
 * Shows the cached user's name, phone and avatar, sends each row tap to another screen, and runs
 * the avatar-change and app-update flows. Tapping the avatar opens a popup whose buttons start the
 * camera or the gallery. onActivityResult passes the chosen image to FileUtils.startPhotoZoom,
 * then takes the cropped bitmap from request code 2, writes it to a PNG and hands it to
 * UserManager.uploadHeadPhoto along with the handler. MyHandler reacts to message codes: it shows
 * and hides progress, refreshes the avatar, shows errors and starts the version check. The version
 * check can queue the new APK in DownloadManager and records the download in static fields.
 */
package com.velrevex.special_route.view;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrevex.special_route.AppManager;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.config.ServerAppConfig;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.FileUtils;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.SaveImagePath;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.widget.SelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

/** 
 * @ClassName: TabPersonCenterActivity 
 * @Description: 个人中心页面 
 */
public class TabPersonCenterActivity extends BaseActivity{

	@ViewInject(R.id.avatar) private ImageView avatar;
	@ViewInject(R.id.ll_service_center) private LinearLayout ll_service_center;
	@ViewInject(R.id.ll_history_record) private LinearLayout ll_history_record;
	@ViewInject(R.id.ll_financial_settle) private LinearLayout ll_financial_settle;
	@ViewInject(R.id.ll_comments) private LinearLayout ll_comments;
	@ViewInject(R.id.ll_more) private LinearLayout ll_more;
	@ViewInject(R.id.tv_name) private TextView tv_name;
	@ViewInject(R.id.inearlayout_about) private LinearLayout inearlayout_about;
	@ViewInject(R.id.linearlayout_person) private LinearLayout linearlayout_person;
	@ViewInject(R.id.tv_phone) private TextView tv_phone;
	@ViewInject(R.id.viewline) private View viewline;
	@ViewInject(R.id.viewline_comment) private View viewline_comment;
	@ViewInject(R.id.viewline_service_center) private View viewline_service_center;
	
	/**
	 * Created in initModule with the no-argument constructor, so it is bound to the looper of the
	 * thread that runs initModule. It is the handler given to uploadHeadPhoto.
	 */
	private MyHandler handler = null;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ProgressDialog progress;
	private DownloadManager downloadManager;
	/**
	 * Holds the id returned by DownloadManager.enqueue. Being static, it outlives this activity
	 * instance.
	 */
	public static long downloadId = 0;
	/**
	 * Becomes true right after a download is queued. While it is true, checkVersion only shows a
	 * toast and offers no second download.
	 */
	public static boolean isDownloadApp = false;
	
	/**
	 * obj must be a Map holding "version_code", "downloadUrl" and "app_name". A missing key makes
	 * toString throw, and non-numeric text makes parseInt throw. Example: installed 12 and server
	 * 12 shows the "already latest" dialog; server 13 shows the update dialog.
	 */
	private void checkVersion(Object obj){
		if(isDownloadApp){
			ToastUtils.toastShort("程序正在下载更新中，请耐心等候...");
		}else{
			final Map<String,Object> app = (Map<String,Object>)obj;
			//app的服务器端的版本号
			int version_code = Integer.parseInt(app.get("version_code").toString().trim());
			// An equal or newer installed version counts as up to date, so only a strictly larger
			// server code offers a download.
			if(AppTools.getVersionCode()>=version_code){
				AlertDialog alert = new AlertDialog.Builder(this)
				.setMessage("恭喜您，当前已经最新版本了！")
				.setTitle("软件升级")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
				// Touching outside the dialog and pressing back are both disabled, so it closes
				// only through its button.
				alert.setCanceledOnTouchOutside(false);
				alert.setCancelable(false);
				alert.show();
			}else{
				AlertDialog alert = new AlertDialog.Builder(this)
				.setMessage("发现新版本,建议立即更新使用？")
				.setTitle("软件升级")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//到服务器下载APP
						downloadApp(app.get("downloadUrl").toString(),app.get("app_name").toString());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
				alert.setCanceledOnTouchOutside(false);
				alert.setCancelable(false);
				alert.show();
			}
		}
	}
	
	private void downloadApp(String url, String app_name) {
		// getName keeps only the last path segment, so an app_name of "a/b/x.apk" saves as
		// "x.apk". A name like "../x.apk" therefore cannot leave the download directory.
		String fileName = new File(app_name).getName();
		// An empty name, ".", or ".." would not name a file, so the method stops here with a toast
		// before anything is queued.
		if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
			ToastUtils.toastShort("更新文件名称无效");
			return;
		}
		Uri resource = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(resource);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		// 设置文件类型
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The MIME type comes from the URL's extension. An unknown or absent extension gives a
		// null type.
		String mimeString = mimeTypeMap
				.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		request.setMimeType(mimeString);
		// 在通知栏中显示
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		// 保存到应用下载目录
		request.setDestinationInExternalPublicDir(FileUtils.getAppDownloadDir(),
				fileName);
		request.setTitle("易通行货主端下载更新");
		// The flag is set only after enqueue returns, so a failure in enqueue leaves updates still
		// allowed.
		downloadId = downloadManager.enqueue(request);
		TabPersonCenterActivity.isDownloadApp = true;
	}

	/**
	 * 处理进度条、错误提示、头像上传结果和版本检测的消息
	 */
	class MyHandler extends Handler {

		public MyHandler() {
			super();
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The codes are 1 and 2 for showing and hiding progress, 1000 for the version result,
			// 900 for a finished avatar upload, and -1 for an error text from a worker thread.
			switch (msg.what) {
				case 1:// 开启进度条通知用户
					// Each code 1 replaces the progress field, so a later code 2 cancels only the
					// most recent dialog.
					progress =	ViewTools.initPorgress(TabPersonCenterActivity.this, false, (String)msg.obj);
					progress.show();
					break;
				case 2:// 加载好数据，通知主界面更新数据，去掉进度条
					// The null and isShowing check lets code 2 arrive before any code 1, or twice,
					// without failing.
					if (progress != null && progress.isShowing()) {
						progress.cancel();
					}
					break;
				case 1000:// 检测版本更新
					checkVersion(msg.obj);
					break;
				case 900:// 上传图片成功
					// Reloads the avatar from the cached user's head_photo rather than the local
					// bitmap already set in onActivityResult.
					MyBitmapUtils.getHeadPhotoBitmap(TabPersonCenterActivity.this).display(avatar,MCache.getUser().getHead_photo());
					ToastUtils.toastLong("上传成功！");
					break;
				case -1:// 提示错误在支线程抛上来的错误
					ToastUtils.toastShort((String)msg.obj);
					break;
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_tab_personcenter_layout);
	}

	@Override
	protected String getTAG() {
		return TabPersonCenterActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		//初始化handler
		handler = new MyHandler();
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		backView.setVisibility(View.GONE);
		actionbar_title.setText(getResources().getString(R.string.tab_personcenter));
		// Shipper users lose the financial-settlement and comment rows and their separators. Every
		// other user type gets them shown.
		if("shipper".equals(MCache.getUser().getUser_type())){
			ll_financial_settle.setVisibility(View.GONE);
			ll_comments.setVisibility(View.GONE);
			viewline.setVisibility(View.GONE);
			viewline_comment.setVisibility(View.GONE);
		}else{
			ll_financial_settle.setVisibility(View.VISIBLE);
			ll_comments.setVisibility(View.VISIBLE);
			viewline.setVisibility(View.VISIBLE);
			viewline_comment.setVisibility(View.VISIBLE);
		}
		viewline_service_center.setVisibility(View.VISIBLE);
	}

	@Override
	protected void addListener() {
		avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new popup is built on every tap and kept in the field so uploadItemsOnClick
				// can dismiss it.
				selectPicPopupWindow = new SelectPicPopupWindow(TabPersonCenterActivity.this, uploadItemsOnClick);
				// The popup is anchored to the page's scroll view and placed at the bottom,
				// centred horizontally.
				selectPicPopupWindow.showAtLocation((View) findViewById(R.id.sv_person_center),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		linearlayout_person.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(TabPersonCenterActivity.this,MyProfileActivity.class);
				startActivity(it);
			}
		});
		ll_service_center.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//联系客服
				String phone = ServerAppConfig.getString(ServerAppConfig.Name.serviceTelephone);
				// If no service number is configured, the tap does nothing.
				if(!TextUtils.isEmpty(phone)){
					try {
						// ACTION_DIAL only opens the dialer with the number filled in. When no app
						// handles it, the catch shows a toast instead of crashing.
						Intent intent = new Intent(
								Intent.ACTION_DIAL, Uri.parse("tel:"+ phone));
						startActivity(intent);
			        } catch (Exception e) {
			        	ToastUtils.toast(TabPersonCenterActivity.this, "请检查您的设备是否有拨打电话的功能", Toast.LENGTH_SHORT);
			        	LogUtils.e(e.getMessage(), e);
			        }
				}
			}
		});
		ll_history_record.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//历史记录  
				if("shipper".equals(MCache.getUser().getUser_type())){
					startActivity(new Intent(TabPersonCenterActivity.this,ZhaoBiaoHistoryTradeActivity.class));
				}else{
					startActivity(new Intent(TabPersonCenterActivity.this,HistoryTradeActivity.class));
				}
			}
		});
		ll_financial_settle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//财务结算管理
				startActivity(new Intent(TabPersonCenterActivity.this,FinancialSettleActivity.class));
			}
		});
		ll_comments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//用户评论
				Intent it_comment = new Intent(TabPersonCenterActivity.this,UserCommentActivity.class);
				// The comments screen receives the cached user's company_id under the key
				// "company_id".
				it_comment.putExtra("company_id", MCache.getUser().getCompany_id());
				startActivity(it_comment);
			}
		});
		ll_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//更多
				startActivity(new Intent(TabPersonCenterActivity.this,MoreActivity.class));
			}
		});
		
	}
	
	/**
	 * xUtils binds this method to clicks on the action_txt view.
	 */
	@OnClick(R.id.action_txt)
	public void logout(View v){
		AlertDialog alert = new AlertDialog.Builder(this)
		.setMessage("确认退出？")
		.setTitle("提示")
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The logout flag is stored before the activity finishes and AppManager exits the
				// app.
				AppConfig.setIsLogout(true);
				finish();
				AppManager.getInstance().AppExit(TabPersonCenterActivity.this);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.show();
	}

	@Override
	protected void initData() {
		// The first display and any later refresh share loadData.
		loadData();
	}

	@Override
	protected void loadData() {
		// All three values are read from the cached user in MCache, so they reflect whatever that
		// cache holds when this runs.
		tv_name.setText(MCache.getUser().getRealname());
		tv_phone.setText(MCache.getUser().getMobile_phone());
		MyBitmapUtils.getHeadPhotoBitmap(TabPersonCenterActivity.this).display(avatar,MCache.getUser().getHead_photo());
	}
	
	 // 图片裁剪函数实现过程
		private File mCurrentPhotoFile;
		private SelectPicPopupWindow selectPicPopupWindow;
		private Uri uri = null;
		private Uri fileUri = null;
		private File file;
		private File headPhotofile;
		private Bitmap bitmap = null;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Code 1 is the camera, 2 is the crop result and 3 is the gallery. A resultCode of -1
			// is Activity.RESULT_OK.
			switch (requestCode) {
			case 1:
				// 打开相机
				if (resultCode == -1) {
					if (FileUtils.isSDExist()) {
						// The camera wrote its picture to SaveImagePath's camera path, which is
						// then sent to cropping.
						file = new File(SaveImagePath.instance().getCameraPath());
						FileUtils
								.startPhotoZoom(Uri.fromFile(file), TabPersonCenterActivity.this);

					} else {
						Toast.makeText(TabPersonCenterActivity.this, "SD不可用",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(TabPersonCenterActivity.this, "取消上传",
							Toast.LENGTH_SHORT).show();
				}

				break;
			// A null Intent here means the crop was cancelled. Otherwise the cropped image is the
			// Parcelable bitmap under "data".
			case 2:
				// 判断data是否null
				if (data == null) {
					Toast.makeText(TabPersonCenterActivity.this, "取消上传",
							Toast.LENGTH_SHORT).show();
				} else {
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = extras.getParcelable("data");// 提取到裁剪后的数据
					} else {
						Toast.makeText(TabPersonCenterActivity.this,
								"获取裁剪照片错误", Toast.LENGTH_SHORT).show();
						// Breaks out of the switch before any file is written or upload started.
						break;
					}
					// 提取图片第一种方式，直接提取然后压缩保存
					headPhotofile = new File(FileUtils.getImageSavePath()
							+ "/temp_" + FileUtils.getTime() + ".png");
					// 换成成图片set到头像上
					avatar.setImageBitmap(bitmap);

					OutputStream oss = null;
					try {
						oss = new FileOutputStream(headPhotofile);// 创建图片文件流
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bitmap != null) {
						// PNG is lossless, so the quality argument of 100 has no effect on the
						// output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, oss);// 压缩流输出
					}
					if (oss != null) {
						try {
							oss.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// 上传图片
					if (headPhotofile != null) {
						// Uploads under the name from AppConfig.getUserName and passes this
						// activity's handler.
						UserManager.getInstance().uploadHeadPhoto(handler,AppConfig.getUserName(), headPhotofile);
					}
				}

				break;
			case 3:
				// 选择相册
				if (data == null) {
					Toast.makeText(TabPersonCenterActivity.this, "取消上传",
							Toast.LENGTH_SHORT).show();
					// Returning here equals breaking, since this is the last case.
					return;
				}
				if (resultCode == -1) {
					if (FileUtils.isSDExist()) {
						uri = data.getData();
						// Cropping starts first, and the file path is resolved afterwards. The
						// cropped image still arrives later through case 2.
						FileUtils.startPhotoZoom(uri,TabPersonCenterActivity.this);
						ContentResolver cr = this.getContentResolver();
						/* 取得从相册选取后的相片 */
						Cursor cursor = cr.query(uri, null, null, null, null);
						mCurrentPhotoFile = null;
						if (cursor != null) {
							// The path is read from MediaStore's DATA column. A missing column, an
							// empty cursor or a null path leaves mCurrentPhotoFile null and file
							// unchanged.
							int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							if (cursor.moveToFirst() && pathIndex >= 0 && cursor.getString(pathIndex) != null) {
								mCurrentPhotoFile = new File(cursor.getString(pathIndex));
							}
							// The cursor is closed whether or not a path was found.
							cursor.close();
						}
						if (mCurrentPhotoFile != null) {
							// file is rebuilt from the resolved path for reading the image bytes.
							fileUri = Uri.fromFile(mCurrentPhotoFile);
							// 重新创建file文件用来做头像上传的二进制提取
							file = new File(fileUri.getPath());
						}

					} else {
						Toast.makeText(TabPersonCenterActivity.this, "SD不可用",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(TabPersonCenterActivity.this, "照片获取失败",
							Toast.LENGTH_SHORT).show();
				}

				break;

			}
		}

		// 为弹出窗口实现监听类
		private OnClickListener uploadItemsOnClick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The popup closes before either action runs. Only the take-photo and pick-photo
				// buttons start anything; other ids are ignored.
				selectPicPopupWindow.dismiss();
				switch (view.getId()) {
				case R.id.btn_take_photo:
					SaveImagePath.instance().camera(TabPersonCenterActivity.this);
					break;
				case R.id.btn_pick_photo:
					FileUtils.getSystemImage(TabPersonCenterActivity.this);
					break;
				default:
					break;
				}
			}
		};
		
}

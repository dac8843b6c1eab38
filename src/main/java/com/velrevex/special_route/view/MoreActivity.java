/*
 * Shows a four-item menu in the base layout's content area. The first three items open other
 * screens, and the last passes this activity's handler to CommonManager's version request. A map
 * arriving as message 1000 is compared with the installed version code, and on confirmation the
 * package is queued with DownloadManager. The static isDownloadApp flag is set here after queuing
 * and cleared by DownloadCompleteReceiver, and it blocks further checks while a download is
 * pending.
 */
package com.velrevex.special_route.view;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

import java.io.File;
import java.util.Map;

/**
 * 更多：常见问题、意见反馈、告诉朋友、检查更新
 */
public class MoreActivity extends BaseActivity {

	/** 正在下载新版本（开始下载时置为true，下载完成后恢复），下载中不再检查更新 */
	public static boolean isDownloadApp = false;

	/**
	 * Order matters, because onItemClick maps positions 0 to 3 onto these labels by index.
	 */
	private static final String[] ITEMS = {"常见问题", "意见反馈", "告诉朋友", "检查更新"};
	private ListView listView;
	private ProgressDialog progress;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		((LinearLayout) findViewById(R.id.base_content)).addView(listView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		initModule();
		initData();
		addListener();
	}

	@Override
	protected String getTAG() {
		return MoreActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		actionbar_title.setText("更多");
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ITEMS));
		// Message codes: 1 shows a progress dialog with obj as its text, 2 cancels that dialog, -1
		// toasts obj, and 1000 passes a Map to checkVersion; other codes are ignored. The handler
		// is created in onCreate, so it runs on the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						progress = ViewTools.initPorgress(MoreActivity.this, false, (String) msg.obj);
						progress.show();
						break;
					case 2:
						if (progress != null && progress.isShowing()) {
							progress.cancel();
						}
						break;
					case -1:
						ToastUtils.toastShort((String) msg.obj);
						break;
					case 1000:
						checkVersion((Map<String, Object>) msg.obj);
						break;
				}
			}
		};
	}

	@Override
	protected void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						startActivity(new Intent(MoreActivity.this, MoreCommonQuestionActivity.class));
						break;
					case 1:
						startActivity(new Intent(MoreActivity.this, MoreFeedbackActivity.class));
						break;
					case 2:
						startActivity(new Intent(MoreActivity.this, MoreTellFriendsActivity.class));
						break;
					// This branch is position 3. The static flag is process-wide, so it resets if
					// the process restarts during a download.
					default:
						if (isDownloadApp) {
							ToastUtils.toastShort("程序正在下载更新中，请耐心等候...");
						} else {
							CommonManager.getInstance().getLatestAppVersion(handler, true);
						}
						break;
				}
			}
		});
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
	}

	private void checkVersion(final Map<String, Object> app) {
		// A null map, or a server version_code no higher than the local code, counts as up to
		// date. For example, local 12 against " 13 ", trimmed to 13, shows the dialog. A
		// non-numeric code throws NumberFormatException.
		if (app == null || AppTools.getVersionCode() >= Integer.parseInt(app.get("version_code").toString().trim())) {
			ToastUtils.toastShort("当前已经是最新版本了！");
			return;
		}
		new AlertDialog.Builder(this).setTitle("软件升级").setMessage("发现新版本,建议立即更新使用？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the last path segment of app_name is kept, so "apk/wyt.apk" becomes
						// "wyt.apk".
						downloadApp(app.get("downloadUrl").toString(), new File(app.get("app_name").toString()).getName());
					}
				}).setNegativeButton("取消", null).show();
	}

	private void downloadApp(String url, String fileName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setMimeType("application/vnd.android.package-archive");
		// The file is saved under the app's external files Download folder. The MIME type set here
		// is the one DownloadCompleteReceiver checks before opening the installer.
		request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setTitle("易通行程序更新");
		((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		isDownloadApp = true;
	}
}

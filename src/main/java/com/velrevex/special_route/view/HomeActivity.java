/*
 * Main screen: a three-tab host switched by a radio group, where the middle tab's activity depends
 * on the cached user type. On creation it asks CommonManager for the latest version at most once
 * per day string, and MyHandler code 1000 then offers an update. If the user accepts, the APK is
 * queued with the system DownloadManager, but only after the file name is checked to stay inside
 * the public download folder. MyHandler also takes code 5000, shared with
 * CheckGoodsOrBidsReceiver, to jump to the middle tab and rebroadcast which list to show. The back
 * key sends the app to the launcher, and both receivers are unregistered in onDestroy.
 */
package com.velrevex.special_route.view;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.receiver.CheckGoodsOrBidsReceiver;
import com.velrevex.special_route.receiver.DownloadCompleteReceiver;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.FileUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.location.lbs.AppCoreService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * 主界面
 * 
 */
public class HomeActivity extends TabActivity {

    /**
     * Registered in addListener for download-complete broadcasts and unregistered in onDestroy.
     */
    private DownloadCompleteReceiver receiver;
    private DownloadManager downloadManager;
    private ProgressDialog progress;

    // 接收checkGoodsOrBidsReceiver接收器
    private CheckGoodsOrBidsReceiver checkReceiver;

    public TabHost mth;
    public RadioGroup radioGroup;
    private RadioButton tabRadio2;
    /**
     * The tab index applied at start and set to 1 by gotoTradeCenter; it starts at 0, which opens
     * the home tab.
     */
    private int currIndex = 0;
    private MyHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
        setContentView(R.layout.activity_home_layout);
        init();
    }

    private void init() {
        // Order matters: initMoudle assigns mth, which initIndicator uses, and assigns radioGroup,
        // which addListener uses.
        initMoudle();
        initIndicator();
        addListener();
    }

    private void initMoudle() {
        handler = new MyHandler();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        receiver = new DownloadCompleteReceiver();

        // 接收checkGoodsOrBidsReceiver接收器
        checkReceiver = new CheckGoodsOrBidsReceiver(handler);
        mth = getTabHost();
        radioGroup = (RadioGroup) findViewById(R.id.tab_rg_menu);
        tabRadio2 = (RadioButton) findViewById(R.id.tab_rb_2);
        // The day string is compared by plain equality, so the first launch on each new day string
        // triggers exactly one check.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String currentDay = formatter.format(new Date());
        // 每天进行一次版本检测
        if (!AppConfig.getCurrent_day().equals(currentDay)) {
            // 进行后台的版本检测
            CommonManager.getInstance().getLatestAppVersion(handler, false);
            // The day is saved as soon as the request is sent, so a failed or ignored check is not
            // retried until the next day.
            AppConfig.setCurrent_day(currentDay);
        }
    }

    private void addListener() {

        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(checkReceiver, new IntentFilter("goto_trade_center"));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids map to tab indexes 0, 1 and 2, which follow the order in which
                // initIndicator adds the tabs.
                switch (checkedId) {
                    case R.id.tab_rb_1:
                        mth.setCurrentTab(0);
                        break;

                    case R.id.tab_rb_2:
                        mth.setCurrentTab(1);
                        break;

                    case R.id.tab_rb_3:
                        mth.setCurrentTab(2);
                        break;

                    default:
                        break;
                }
            }
        });
        // The core service is started on every creation of this activity.
        startService(new Intent(this, AppCoreService.class));
    }

    /**
     * 初始化indicator
     */
    private void initIndicator() {
        setIndicator(getResources().getString(R.string.tab_home), new Intent(this, TabHomeMenuActivity.class));

        // Both middle-tab choices share the tab_msgcenter tag, so gotoTradeCenter finds the tab
        // whichever activity fills it.
        if ("shipper".equals(MCache.getUser().getUser_type())) {
            setIndicator(getResources().getString(R.string.tab_msgcenter), new Intent(this,
                    TabZhaoBiaoActivity.class));

        } else {
            setIndicator(getResources().getString(R.string.tab_msgcenter), new Intent(this,
                    TabTradeActivity.class));
        }

        setIndicator(getResources().getString(R.string.tab_personcenter), new Intent(this, TabPersonCenterActivity.class));

        // setCurrentTab(currIndex) on the next step is what finally selects the tab; with
        // currIndex at 0 this is the home tab.
        mth.setCurrentTabByTag(getResources().getString(R.string.tab_home));

        mth.setCurrentTab(currIndex);

    }

    @SuppressWarnings("deprecation")
    private void setIndicator(String viewTitle, Intent intent) {
        // The title doubles as the tab tag, which is why setCurrentTabByTag is given the same
        // string resources.
        TabHost.TabSpec localTabSpec = mth.newTabSpec(viewTitle).setIndicator(viewTitle).setContent(intent);
        mth.addTab(localTabSpec);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean super_dispatchKeyEvent;
        // Consumes the back key's down event so the activity is not finished; the task moves
        // behind the launcher instead.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exit();
            super_dispatchKeyEvent = false;
        } else {
            super_dispatchKeyEvent = super.dispatchKeyEvent(event);
        }
        return super_dispatchKeyEvent;
    }

    private void exit() {
        Intent home = new Intent(Intent.ACTION_MAIN);// 模拟手机home键
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case 1:
                    progress = ViewTools.initPorgress(HomeActivity.this, false, (String) msg.obj);
                    progress.show();
                    break;
                case 2:
                    if (progress != null && progress.isShowing()) {
                        progress.cancel();
                    }
                    break;
                case 1000:
                    checkVersion(msg.obj);
                    break;
                case 5000: // 跳转至交易中心
                    gotoTradeCenter(msg.obj);
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * 跳转至交易中心
     */
    private void gotoTradeCenter(Object obj) {
        // Checking the radio button also fires the group listener, which selects tab 1; the next
        // lines set it explicitly as well.
        tabRadio2.setChecked(true);
        currIndex = 1;
        mth.setCurrentTabByTag(getResources().getString(R.string.tab_msgcenter));
        mth.setCurrentTab(currIndex);
        // obj must be non-null. The value "bid" asks the trade tab for its bids list, and any
        // other value asks for published goods.
        if (obj.toString().equals("bid")) {
            sendBroadcast(new Intent("check_my_bids"));
        } else {
            sendBroadcast(new Intent("check_publish_goods"));
        }
    }

    @SuppressWarnings("unchecked")
    private void checkVersion(Object obj) {
        final Map<String, Object> app = (Map<String, Object>) obj;
        // version_code must parse as an int. An update dialog appears only when the server value
        // is higher: installed 5 and server 6 shows it, while equal values show nothing.
        int version_code = Integer.parseInt(app.get("version_code").toString().trim());
        if (AppTools.getVersionCode() < version_code) {
            AlertDialog alert_app = new AlertDialog.Builder(this).setMessage("发现新版本,建议立即更新使用？").setTitle("软件升级").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadApp(app.get("downloadUrl").toString(), app.get("app_name").toString());
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            // Because the dialog cannot be dismissed by touching outside or pressing back, the
            // user must choose one of the two buttons.
            alert_app.setCanceledOnTouchOutside(false);
            alert_app.setCancelable(false);
            // 显示对话框
            alert_app.show();

        }
    }

    private void downloadApp(String url, String app_name) {
        String downloadDir = FileUtils.getAppDownloadDir();
        // A null, empty or escaping name such as "../x.apk" is rejected before any request is
        // built.
        if (!isInsidePublicDir(downloadDir, app_name)) {
            ToastUtils.toastShort("更新文件名无效");
            return;
        }
        Uri resource = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        // 允许在WIFI和移动网络下执行下载操作
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // 不允许在漫游状态下进行下载
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is derived from the URL's file extension; it is null when the extension is
        // unknown.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        // Uses the same folder and name that isInsidePublicDir just validated.
        request.setDestinationInExternalPublicDir(downloadDir, app_name);
        request.setTitle("易通行程序更新");
        downloadManager.enqueue(request);
        // 设置正在下载APP
        MoreActivity.isDownloadApp = true;
    }

    private boolean isInsidePublicDir(String dirType, String fileName) {
        if (fileName == null || fileName.length() == 0) {
            return false;
        }
        try {
            File base = Environment.getExternalStoragePublicDirectory(dirType).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            // Canonical paths resolve ".." and symbolic links. Appending the separator keeps a
            // sibling folder whose name merely starts with the base name from passing the check,
            // and any IOException counts as outside.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * URL编码（utf-8）
     */
    public String encodeGB(String string) {
        // 按"/"分段，对第一段之后的每段进行编码
        String[] split = string.split("/");
        for (int i = 1; i < split.length; i++) {
            try {
                split[i] = URLEncoder.encode(split[i], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            split[0] = split[0] + "/" + split[i];
        }
        split[0] = split[0].replaceAll("\\+", "%20");
        return split[0];
    }

    @Override
    protected void onDestroy() {
        // The null checks pair with the registrations in addListener, so unregisterReceiver is
        // called only for receivers that were created.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        if (checkReceiver != null) {
            unregisterReceiver(checkReceiver);
        }
        super.onDestroy();
    }
}

/*
 * Shows the About screen: the app version, a version-check row, a telephone row, and a link to the
 * app's store page. When the screen's data is bound, it checks for an update straight away. If the
 * update service is already running, the screen hands its context and handler to UpdateManager.
 * Otherwise it starts a new check against the server. Replies come back through mHandler, which
 * shows the "already newest" text or makes the check row tappable again.
 */
package com.velrevex.special_route.view.activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrevex.app.lib.update.DownloadAppConfig;
import com.velrevex.app.lib.update.UpDateAppService;
import com.velrevex.app.lib.update.UpdateManager;
import com.velrevex.app.lib.utils.ApkUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.config.ApiAddrConfig;
import com.velrevex.special_route.view.base.BaseActivity;

import java.util.List;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity {
    @Bind(R.id.tv_version_number)
    TextView tv_version_number;
    @Bind(R.id.tv_version)
    TextView tv_version;
    @Bind(R.id.tv_telephone)
    TextView tv_telephone;
    @Bind(R.id.rl_checkversion)
    RelativeLayout rl_checkversion;
    @Bind(R.id.tv_version_updata)
    TextView tv_version_updata;
    /**
     * Time in milliseconds of the previous tap on the current-version row; 0 until the first tap.
     */
    long firstClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        tv_version.setText("专线版V" + ApkUtils.getVersionName(this));
        // The same version name is shown in two labels, each with its own prefix; bindData then
        // runs the update check at once.
        tv_version_number.setText("版本号" + ApkUtils.getVersionName(this));
        //判断是否正在更新。
        onCLickVersion();

    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @OnClick(R.id.rl_telephone)
    public void telephone() {

    }

    @OnClick(R.id.rl_checkversion)
    public void onCLickVersion() {
        // Whether an update service is running decides between joining that download and starting
        // a fresh check.
        Boolean isUpdating = isServiceRunning(this, UpDateAppService.class);
        if (isUpdating) {
            // Giving UpdateManager this screen's context and handler lets the running update
            // report to this screen.
            UpdateManager.setContext(context);
            UpdateManager.setHandler(mHandler);
            rl_checkversion.setClickable(false);
        } else {
            // The row stays unclickable in both branches until mHandler receives
            // CHECK_UPDATE_IS_CLICK.
            rl_checkversion.setClickable(false);
            // Stores 0 as the network update time through DownloadAppConfig before the check is
            // issued.
            new DownloadAppConfig(this).setNetUpDateTime(0);
            // Passes the type string "1", the full URL of the latest-version endpoint built by
            // ApiAddrConfig, and mHandler to receive the outcome.
            UpdateManager.checkUpdate(this, "1", ApiAddrConfig.getUrl("/services/specialLine/getLatestAppVersion"), mHandler);
        }
    }

    /**
     * Created in a field initializer while the activity is constructed, so its messages are
     * handled on the thread that constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == UpdateManager.CHECK_UPDARE_NEWEST) {
                tv_version_updata.setText("已经是最新版本");
            } else if (msg.what == UpdateManager.CHECK_UPDATE_IS_CLICK) {
                // This is the only place that makes the check row clickable again after
                // onCLickVersion disabled it.
                rl_checkversion.setClickable(true);
            }
            super.handleMessage(msg);
        }

    };

    @OnClick(R.id.rl_mark)
    public void mark() {
        try {
            // The market: URI opens this app's own page, keyed by its package name, in whatever
            // store app handles that scheme.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "手机未安装应用市场软件", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 用于判断服务是否运行 true为正在运行 false为已经停止
     *
     * @param className 判断的服务类
     * @return true 在运行 false 不在运行
     */
    public boolean isServiceRunning(Context mContext, Class className) {

        boolean isRunning = false;

        // With a null context, no lookup is made and the method returns false.
        if (mContext != null) {

            ActivityManager activityManager =

                    (ActivityManager) mContext.getApplicationContext().getSystemService(

                            Context.ACTIVITY_SERVICE);

            // Only up to 100 running services are returned, so a target beyond that count is not
            // found.
            List<ActivityManager.RunningServiceInfo> serviceList

                    = activityManager.getRunningServices(100);

            if (serviceList == null || serviceList.size() < 1) {

                return false;

            }

            for (int i = 0; i < serviceList.size(); i++) {

                String serviceName = serviceList.get(i).service.getClassName();

                // The match is a substring test on the simple name:
                // "com.velrevex.app.lib.update.UpDateAppService" contains "UpDateAppService" and
                // counts as running, and so does any other class name containing that text.
                if (serviceName.contains(className.getSimpleName())) {

                    isRunning = true;

                    break;
                }
            }

            Log.i("AppReceiver", className.getSimpleName() + " isRunning =  " + isRunning);
        }

        return isRunning;

    }

    @OnClick(R.id.rl_cur_version)
    public void onClickVersion(View view) {
        // Plays the narrow_virtual animation on the tapped row.
        Animation animation_narrow = AnimationUtils.loadAnimation(this, R.anim.narrow_virtual);
        view.startAnimation(animation_narrow);
        // The gap is measured from the second tap on; taps at 1000 ms and 1300 ms give 300, below
        // the 500 ms limit.
        if (firstClickTime > 0) {
            long secondClickTime = System.currentTimeMillis();
            if (secondClickTime - firstClickTime < 500) {
            }
        }
        firstClickTime = System.currentTimeMillis();
    }


}

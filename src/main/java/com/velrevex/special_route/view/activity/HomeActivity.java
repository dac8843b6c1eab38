/*
 * Hosts the main screen as three tabs inside a TabFragmentHost, each tab built from the same index
 * of three parallel arrays. On create it starts an update check, may register for push with the
 * user's id, tags crash reports with the user and builds the tabs. The message tab's badge view is
 * captured while the tabs are built. An inner receiver passes broadcast message counts to
 * setMsgsum, which shows, hides and styles that badge. A back press first goes to the visible
 * fragment and otherwise moves the app to the home screen.
 */
package com.velrevex.special_route.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.receiver.BaseReceiver;
import com.velrevex.app.lib.update.UpdateManager;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.config.ApiAddrConfig;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.view.adapter.FragmentTabAdapter;
import com.velrevex.special_route.view.base.BaseFragment;
import com.velrevex.special_route.view.base.BaseFragmentActivity;
import com.velrevex.special_route.view.fragment.HomeFragment;
import com.velrevex.special_route.view.fragment.MsgFragment;
import com.velrevex.special_route.view.fragment.MyFragment;
import com.velrevex.special_route.view.widget.TabFragmentHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用主界面
 */
public class HomeActivity extends BaseFragmentActivity {
    @Bind(R.id.tabs_rg)
    RadioGroup rgs;
    @Bind(R.id.layout_all)
    View rootView;
    @Bind(R.id.tabhost)
    TabFragmentHost mTabHost;

    TextView tv_msg_sum;
    private List<Fragment> fragments = new ArrayList<>();
    private HomeFragment homeFragment = null;
    private MyFragment myFragment = null;
    private FragmentTabAdapter tabAdapter = null;
    /**
     * Icons, fragment classes and labels are read at the same index for each tab, so all three
     * arrays need the same order and at least fragmentArray.length entries.
     */
    private int[] mImageViewArray = {R.drawable.home_change_icon_image, R.drawable.msg_change_icon_image, R.drawable.my_change_icon_image};
    private Class fragmentArray[] = {HomeFragment.class, MsgFragment.class, MyFragment.class};
    private String mTextviewArray[] = {"首页", "消息", "我的"};
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * This field is non-null only while the receiver is registered, and the register and
     * unregister methods use it as that flag.
     */
    MessageCountReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        UpdateManager.checkUpdate(this, "1", ApiAddrConfig.getUrl("/services/specialLine/getLatestAppVersion"), null);
        context = this;
        initView();
        SettingsConfig config = new SettingsConfig(this);
        // Push registration happens only when config.getMessage() returns false, and the user id
        // is turned into a string with + "".
        if (!config.getMessage()) {
            Context context = getApplicationContext();
            XGPushManager.registerPush(context, UserBizManager.getInstance().getmUserInfo().id + "");
        }
        config.setVersionVal();
        CrashReport.putUserData(context, "userName", UserBizManager.getInstance().getmUserInfo().username);
        CrashReport.putUserData(context, "userId", UserBizManager.getInstance().getmUserInfo().id + "");
        setIsSideslipFinish(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on resume when not already held and removed in onStop, so badge updates
        // arrive only between those two calls.
        registerMessageReceiver();
        UserBizManager.getInstance().getMessageCount(context);
    }

    private void registerMessageReceiver() {
        // This guard stops a second registration when onResume runs again before onStop has
        // cleared the field.
        if (receiver != null) {
            return;
        }
        receiver = new MessageCountReceiver();
        // 设置接收广播的类型
        IntentFilter filter = new IntentFilter(MessageCountReceiver.MESSAGE_COUNT_RECEIVER_ACTION);
        // 调用Context的registerReceiver（）方法进行动态注册
        registerReceiver(receiver, filter);
    }

    // 调用Context的unregisterReceiver（）方法，取消注册接收者
    private void ungisterMessageReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Clearing the field lets the next onResume register a fresh receiver.
            receiver = null;
        }
    }
/**
 * 消息数量刷新方法
 */
public class MessageCountReceiver extends BaseReceiver {
    // 接收的广播
    public static final String MESSAGE_COUNT_RECEIVER_ACTION = "com.velrevex.special_route.MESSAGECOUNT";
    /**
     * The count arrives as a String extra under this key. The receiver is a non-static inner
     * class, so it can call the activity's setMsgsum directly.
     */
    public static final String EXTRA_COUNT = "COUNT";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String Count = intent.getStringExtra(MessageCountReceiver.EXTRA_COUNT);
        // 如果BroadcastReceiver收到了消息，则更新数据
        if (!TextUtils.isEmpty(Count)) {
            LogUtil.i("COUNT----" + Count);
            // A missing or empty extra is skipped, so the badge keeps its last state; text that is
            // not a number is handled inside setMsgsum.
            setMsgsum(Count);
        }
    }
}

    /**
     * Each tab uses its label as its tag and an indicator from getTabItemView, and the host places
     * the tab fragments in R.id.tab_content.
     */
    public void initView() {
        setTranslucentStatusColor(getResources().getColor(R.color.title_color));
        layoutInflater = LayoutInflater.from(this);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        mTabHost.getTabWidget().setDividerDrawable(R.color.white);
        // This call must follow the loop, because tv_msg_sum is only assigned while the index-1
        // indicator is built; "0" hides the badge until a real count arrives.
        setMsgsum("0");
        // A launch with the boolean extra "gotomessage" set to true opens tab index 1, the
        // MsgFragment tab, instead of the first tab.
        if (getIntent().getBooleanExtra("gotomessage", false)) {
            mTabHost.setCurrentTab(1);
        }
    }

    private void initFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (myFragment == null) {
            myFragment = new MyFragment();
        }
    }

    /**
     * Inflates one indicator with no parent and fills its icon and label from the arrays at index.
     * For index 1 it also keeps the tv_msg_sum view as the activity's badge.
     */
    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.item_home_nav, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.qq_nav_icon_iv);
        imageView.setImageResource(mImageViewArray[index]);
        TextView textView = (TextView) view.findViewById(R.id.qq_nav_text_tv);
        textView.setText(mTextviewArray[index]);
        if (index == 1) {
            tv_msg_sum = (TextView) view.findViewById(R.id.tv_msg_sum);
        }
        return view;
    }

    /**
     * Parses str as an int. A value of 0 or below hides the badge and anything above shows it;
     * single digits get the round background and larger counts the ellipse. For example, "7" gives
     * a visible round badge, "12" an ellipse and "-3" a hidden badge.
     */
    private void setMsgsum(String str) {
        try {
            int sum = Integer.parseInt(str);
            if (sum <= 0) {
                tv_msg_sum.setVisibility(View.GONE);
            } else {
                tv_msg_sum.setVisibility(View.VISIBLE);
            }
            // The parsed int is what gets shown, so "007" is displayed as 7.
            tv_msg_sum.setText("" + sum);
            if (sum < 10) {
                tv_msg_sum.setBackgroundResource(R.mipmap.home_msg_round);
            } else {
                tv_msg_sum.setBackgroundResource(R.mipmap.home_msg_ellipse);
            }
        } catch (Exception e) {
            // Reached when str is not a valid int, such as "abc" or null, which make parseInt
            // throw NumberFormatException; the badge is then hidden.
            tv_msg_sum.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with repeat count 0 is consumed here and returns true. Other keys and
        // repeated back events go to the superclass.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mTabHost != null) {
                BaseFragment fragment = (BaseFragment) mTabHost.getCurrentDisplayFragment();
                // The visible fragment gets the first chance, and if it returns true the
                // home-screen launch below is skipped.
                if (fragment.onKeyDown(keyCode, event)) {
                    return flag;

                }
            }


            // Starting the main/home intent puts the launcher in front instead of calling finish()
            // on this activity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with registerMessageReceiver in onResume, so no count broadcast reaches the badge
        // once the activity has stopped.
        ungisterMessageReceiver();
    }
}

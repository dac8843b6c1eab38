/*
 * Runs version A's home screen after login under Robolectric against the shared test server: the
 * banner, the grid, the waybill search, the unread badge on the message tab, the "my" tab and the
 * forced change of a default password. openHome logs in through AppTestSupport and builds
 * HomeActivity from the intent the login screen queued. showTab switches tabs and drains the main
 * looper, and location is fed through LocationClient.setLocation. Button taps and dialog lookups
 * use AccountTest's tap and dialogButton.
 */
package com.velrevex.special_route;

import static com.velrevex.special_route.AccountTest.dialogButton;
import static com.velrevex.special_route.AccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.view.activity.HomeActivity;
import com.velrevex.special_route.view.activity.HomeWayBillQueryActivity;
import com.velrevex.special_route.view.activity.LoginActivity;
import com.velrevex.special_route.view.activity.MessageCenterActivity;
import com.velrevex.special_route.view.activity.ModifyPassWordActivity;
import com.velrevex.special_route.view.activity.SeeImageViewActivity;
import com.velrevex.special_route.view.adapter.HomeHeadImageAdapter;
import com.velrevex.special_route.view.widget.autoscrollviewpager.AutoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A's home screen after login: the home tab (banner, grid, search), the message and "my" tabs, the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * One server instance is shared by every test in the class.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Before
    public void freshProcess() {
        // Each test starts with cleared singletons; calling this again mid-test lets a test log in
        // as if after a relaunch.
        AppTestSupport.resetSingletons();
    }

    @After
    public void noPosition() {
        // Clears the location after each test so a fix set in one test does not reach the next.
        LocationClient.setLocation(null);
    }

    /** Logs in and opens the screen the login screen starts (the home screen). */
    static HomeActivity openHome(String user, String password) {
        LoginActivity login = AppTestSupport.logIn(user, password);
        // logIn leaves the home intent queued on the login screen; building from it passes along
        // the extras the login screen put on it.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    static void showTab(HomeActivity home, int index) {
        ((TabHost) home.findViewById(R.id.tabhost)).setCurrentTab(index);
        // Drains the looper so work posted by the tab switch has run before the test reads the
        // tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView messageBadge(HomeActivity home) {
        TabHost tabs = home.findViewById(R.id.tabhost);
        // The badge sits in the indicator view of the tab tagged "消息", looked up by its tag rather
        // than by position.
        return shadowOf(shadowOf(tabs).getSpecByTag("消息")).getIndicatorAsView().findViewById(R.id.tv_msg_sum);
    }

    private static String startedClass(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Returns null when nothing was started. A non-null intent is consumed, so each call sees
        // only what was started since the last one.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bannerStartsWithTheBundledImageThenShowsTheBannersOfTheLocatedCity() {
        HomeActivity home = openHome("13800000001", "abc123");
        AutoScrollViewPager pager = home.findViewById(R.id.view_pager);
        final HomeHeadImageAdapter banners = (HomeHeadImageAdapter) pager.getAdapter();

        // Before any location arrives, the adapter holds only the bundled image, addressed as a
        // drawable URL with its resource id; the two checks below confirm that id is mipmap/ad1.
        assertEquals(1, banners.getCount());
        assertEquals("drawable://2130903128", banners.getItem(0).getUrl());
        assertEquals("ad1", home.getResources().getResourceEntryName(2130903128));
        assertEquals("mipmap", home.getResources().getResourceTypeName(2130903128));

        BDLocation zhengzhou = new BDLocation(34.7466, 113.6253);
        zhengzhou.setProvince("河南省");
        zhengzhou.setCity("郑州市");
        zhengzhou.setCityCode("410100");
        zhengzhou.setDistrict("金水区");
        // A location fix makes the screen fetch banners for its city code 410100. The two banners
        // returned replace the bundled image, and the city is saved in SettingsConfig.
        LocationClient.setLocation(zhengzhou);
        AppTestSupport.idleUntil(() -> banners.getCount() == 2, "the banners of the city");

        assertEquals("专线运力招募", banners.getItem(0).getTitle());
        assertEquals("郑州-北京 次日达", banners.getItem(1).getTitle());
        assertEquals("410100", new SettingsConfig(home).getCurrentAreaInfo().cityCode);
    }

    @Test
    public void gridOpensItsFiveScreensAndSearchOpensTheWaybillQuery() {
        HomeActivity home = openHome("13800000001", "abc123");
        GridView grid = home.findViewById(R.id.gv_home);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Passes the laid-out cell view. The second of idle time lets any delayed start run,
            // and startedClass consumes each intent so the next pass reads only its own.
            grid.performItemClick(grid.getChildAt(i), i, i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            opened.add(startedClass(home).replace("com.velrevex.special_route.view.activity.", ""));
        }
        assertEquals("[PlatformTransactionActivity, NewWayBillQueryActivity, StationStockActivity, StartLoadActivity, SignActivity]",
                opened.toString());

        EditText search = home.findViewById(R.id.et_search);
        // With an empty field the search shows the fill-in toast and starts nothing.
        tap(home.findViewById(R.id.tv_search));
        assertEquals("请填写运单号", ShadowToast.getTextOfLatestToast());
        assertNull(startedClass(home));

        search.setText("YD24010001");
        tap(home.findViewById(R.id.tv_search));
        // The number is passed as the "waybillNo" extra, and the search field is cleared after
        // starting.
        Intent query = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeWayBillQueryActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("YD24010001", query.getStringExtra("waybillNo"));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void unreadCountShowsOnTheMessageTabUntilTheMessagesAreRead() throws IOException {
        HomeActivity home = openHome("13800000001", "abc123");
        final TextView badge = messageBadge(home);
        // The badge appears with an unread count of 2 once the count request after login returns.
        AppTestSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE, "the unread count");
        assertEquals("2", badge.getText().toString());

        showTab(home, 1);
        WebView page = home.findViewById(R.id.wv_webview);
        // The message tab loads the message page for the logged-in user's id.
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://tms.app-server.example/tmsMobile/services/specialLine/messagePage?userId=1", url);
        // The WebView engine: fetch the page (the stand-in marks the messages read), then report it loaded.
        try (InputStream in = new URL(url).openStream()) {
            // Reading the whole body makes sure the server has handled the page request before the
            // load is reported.
            in.readAllBytes();
        }
        // Reporting the page loaded through the screen's own WebViewClient is what triggers the
        // new unread check; with nothing unread, the badge is hidden.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        AppTestSupport.idleUntil(() -> badge.getVisibility() == View.GONE, "the badge to go");
    }

    @Test
    public void myTabShowsTheUserAndOpensHeadPhotoAboutSettingsFeedbackAndMessages() throws IOException {
        HomeActivity home = openHome("13800000001", "abc123");
        showTab(home, 2);
        // The header background: the page the WebView loads is one of the app's assets.
        assertEquals("file:///android_asset/mybackground/my_bg.html", shadowOf((WebView) home.findViewById(R.id.web)).getLastLoadedUrl());
        // Opens the asset itself to check that the page exists and sets a background.
        try (InputStream page = home.getAssets().open("mybackground/my_bg.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("background"));
        }

        // Name and company come from the login reply.
        assertEquals("张伟", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("速达专线物流有限公司", ((TextView) home.findViewById(R.id.tv_companyname)).getText().toString());

        tap(home.findViewById(R.id.iv_usericon));
        Intent photo = shadowOf(home).getNextStartedActivity();
        assertEquals(SeeImageViewActivity.class.getName(), photo.getComponent().getClassName());
        // The viewer receives a single-element list under "data" holding the user's head photo
        // URL.
        assertEquals("[http://tms.app-server.example/tmsMobile/files/head/13800000001.png]",
                photo.getStringArrayListExtra("data").toString());
        SeeImageViewActivity viewer = Robolectric.buildActivity(SeeImageViewActivity.class, photo).setup().get();
        ViewGroup viewerRoot = viewer.findViewById(R.id.layout_all);
        // The viewer root's second child is its ViewPager, with one page per image passed.
        assertEquals(1, ((ViewPager) viewerRoot.getChildAt(1)).getAdapter().getCount());

        List<String> opened = new ArrayList<>();
        Intent next = null;
        // Each tap's intent is consumed in turn; the last one (message centre) is kept for
        // building that screen.
        for (int id : new int[]{R.id.rl_about, R.id.rl_settings, R.id.rl_proposal, R.id.rl_message}) {
            tap(home.findViewById(id));
            next = shadowOf(home).getNextStartedActivity();
            // getShortClassName is relative to the package and begins with a dot, hence the
            // ".view.activity." prefix that is removed.
            opened.add(next.getComponent().getShortClassName().replace(".view.activity.", ""));
        }
        assertEquals("[AboutActivity, SettingsActivity, ProposalActivity, MessageCenterActivity]", opened.toString());
        MessageCenterActivity messages = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        assertEquals("http://tms.app-server.example/tmsMobile/services/specialLine/messagePage?userId=1",
                shadowOf((WebView) messages.findViewById(R.id.wv_webview)).getLastLoadedUrl());
    }

    @Test
    public void theDefaultPasswordMustBeChangedBeforeGoingOn() {
        // An account still on the default password gets the change-password toast, and the
        // modify-password screen is queued.
        HomeActivity home = openHome("13800000002", "123456");
        assertEquals("请修改默认密码！", ShadowToast.getTextOfLatestToast());
        Intent change = shadowOf(home).getNextStartedActivity();
        assertEquals(ModifyPassWordActivity.class.getName(), change.getComponent().getClassName());

        final ModifyPassWordActivity screen = Robolectric.buildActivity(ModifyPassWordActivity.class, change).setup().get();
        EditText current = screen.findViewById(R.id.ed_currentpassword);
        // The current password is prefilled and locked.
        assertEquals("123456", current.getText().toString());
        assertFalse(current.isEnabled());
        // Back is refused, so the screen stays until the password is changed.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.ed_password)).setText("654321");
        ((EditText) screen.findViewById(R.id.ed_querenpassword)).setText("654312");
        // A confirmation that differs is refused locally with the mismatch toast.
        tap(screen.findViewById(R.id.tv_confirm));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.ed_querenpassword)).setText("654321");
        tap(screen.findViewById(R.id.tv_confirm));
        // The server accepts the change. Confirming the success dialog finishes the screen and
        // stores the new password in SettingsConfig.
        AppTestSupport.idleUntil(() -> dialogButton("确定") != null, "the success dialog");
        tap(dialogButton("确定"));
        assertTrue(screen.isFinishing());
        assertEquals("654321", new SettingsConfig(screen).getLoginPwd());

        // After the singletons are cleared, logging in with the new password goes straight to
        // HomeActivity, which shows the server kept the change.
        AppTestSupport.resetSingletons();
        assertEquals(HomeActivity.class.getName(), shadowOf(AppTestSupport.logIn("13800000002", "654321"))
                .getNextStartedActivity().getComponent().getClassName());
    }
}

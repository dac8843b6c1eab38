/*
 * Drives the app's start through Robolectric against the StubServer that the class rule runs on
 * port 80: splash, guide, login, home tabs, the update check, the location service and logout.
 * Each test first clears the app's singletons so it behaves as a new process. Helpers start the
 * splash, type into the login screen and build the home screen from the intent login fires. Tab
 * tests add a tab-change listener that starts each tab's content, because the shadow TabHost never
 * does. The tests then read AppConfig, MCache, CommonManager, toasts and dialogs to see what each
 * flow stored or showed.
 */
package com.velrevex.special_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.config.ServerAppConfig;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.view.GuideActivity;
import com.velrevex.special_route.view.HomeActivity;
import com.velrevex.special_route.view.LoginActivity;
import com.velrevex.special_route.view.MoreActivity;
import com.velrevex.special_route.view.SplashActivity;
import com.velrevex.special_route.view.TabHomeMenuActivity;
import com.velrevex.special_route.view.TabPersonCenterActivity;
import com.velrevex.special_route.view.TabTradeActivity;
import com.velrevex.special_route.view.TabZhaoBiaoActivity;
import com.velrevex.special_route.view.location.lbs.AppCoreService;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Version B's start: splash, guide, login, home tabs, update check and logout, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BCoreTest {

    /**
     * The value that AppConfig.getPassword() must hold after a login typed with abc123. The
     * stored-account test saves it so that the splash logs in without the login screen.
     */
    private static final String MD5_ABC123 = "e99a18c428cb38d5f260853678922e03";
    /**
     * Started before the first test and stopped after the last, so every test of the class talks
     * to the same server. The app's own state is reset per test instead.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Before
    public void freshProcess() {
        // Clears the app's singletons, caches and database handles and lays down a fresh area
        // database, because Robolectric keeps them from test to test within one process.
        AppTestSupport.resetSingletons();
    }

    /** Starts B's splash as the host would, lets its fade end and waits for the screen it opens. */
    private static Intent splash() {
        // setup() takes the splash through create, start and resume, which starts its timed work.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by three seconds, so steps the splash posted with a
        // delay run now rather than after real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Network answers still arrive in real time, so the loop keeps idling until the splash has
        // started some activity.
        AppTestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, "the screen after the splash");
        // getNextStartedActivity removes the intent from the shadow's queue; the peek in the wait
        // above left it there for this call.
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * The click only sends the request. Callers wait for the next started activity or for a toast
     * themselves.
     */
    private static LoginActivity tapLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.registered_phone_number)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Logs in through B's login screen and builds the home screen it opens. */
    private static HomeActivity home(String user) {
        LoginActivity login = tapLogin(user, "abc123");
        AppTestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, "the home screen");
        // The home screen is built from the very intent login fired, so any extras login added
        // reach it as they would in the app.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Runs the work that home posted during setup before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * An intent with no explicit component would make getComponent() return null and this throw.
     */
    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunGoesThroughTheGuideToLogin() {
        // Nothing in AppConfig has been set yet, so the splash treats this as a first run and
        // opens the guide.
        Intent guideIntent = splash();
        assertEquals(GuideActivity.class.getName(), name(guideIntent));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_activity_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages. The button is looked up through the decor view
        // only after the pager has settled there.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        guide.getWindow().getDecorView().findViewById(R.id.guide_activity_btn).performClick();

        // The tap clears the first-run flag, which is why the second splash, checked last, goes
        // straight to login.
        assertFalse(AppConfig.isFirstLogin());
        assertEquals(LoginActivity.class.getName(), name(shadowOf(guide).getNextStartedActivity()));
        assertEquals(LoginActivity.class.getName(), name(splash()));
    }

    @Test
    public void splashDownloadsClientConfigAndDictionary() {
        // Skips the guide, so the waits below are only for the splash's own config and dictionary
        // requests.
        AppConfig.setIsFirstLogin(false);
        splash();
        // The two answers come back separately, so both are waited on. The dictionary check needs
        // a non-null list before it can read a size of exactly three truck types.
        AppTestSupport.idleUntil(() -> !ServerAppConfig.getString(ServerAppConfig.Name.fileRootUrl).isEmpty()
                && CommonManager.getInstance().getAllTruckType() != null && CommonManager.getInstance().getAllTruckType().size() == 3, "config and dictionary");
        assertEquals("http://tms.app-server.example", ServerAppConfig.getString(ServerAppConfig.Name.fileRootUrl));
        assertEquals("400-600-0001", ServerAppConfig.getString(ServerAppConfig.Name.serviceTelephone));
        assertEquals(3, CommonManager.getInstance().getBadReviewType().size());
    }

    @Test
    public void loginStoresTheAccountAndOpensHome() {
        AppConfig.setIsFirstLogin(false);
        LoginActivity login = tapLogin("13900000101", "abc123");
        AppTestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, "the home screen");

        // A login the server accepts stores the typed user name and the password value MD5_ABC123,
        // and leaves the logout flag false.
        assertEquals(HomeActivity.class.getName(), name(shadowOf(login).getNextStartedActivity()));
        assertEquals("13900000101", AppConfig.getUserName());
        assertEquals(MD5_ABC123, AppConfig.getPassword());
        assertFalse(AppConfig.getIsLogout());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = tapLogin("13900000101", "abc124");
        // A refusal only shows a toast with the server's error text, and the wait ends once that
        // toast is the latest.
        AppTestSupport.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), "the error toast");
        assertNull(shadowOf(login).getNextStartedActivity());
        // No screen was started and no account was stored, so the user name is still empty.
        assertEquals("", AppConfig.getUserName());
    }

    @Test
    public void storedAccountLogsInAutomatically() {
        AppConfig.setIsFirstLogin(false);
        // The account is saved with the matching password value and no logout flag, so the splash
        // logs in by itself; the third argument is left empty.
        AppConfig.saveUserAccount("13900000102", MD5_ABC123, "");
        assertEquals(HomeActivity.class.getName(), name(splash()));
        // The user that the automatic login put in MCache carries company id 201 from the server's
        // data.
        assertEquals("201", MCache.getUser().getCompany_id());
    }

    @Test
    public void storedAccountWhosePasswordChangedGoesToLogin() {
        AppConfig.setIsFirstLogin(false);
        // A stored value that the server no longer accepts sends the splash to the login screen,
        // with the same toast a wrong password gets.
        AppConfig.saveUserAccount("13900000102", "0123456789abcdef0123456789abcdef", "");
        assertEquals(LoginActivity.class.getName(), name(splash()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** Shows a tab through the app's own radio buttons; the test's tab listener starts its content as TabHost does. */
    private static Activity showTab(HomeActivity home, int radioId) {
        // The click goes through the app's radio button listener, which changes the current tab.
        // The listener set by startTabsOnChange then starts that tab's activity.
        home.findViewById(radioId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(home);
    }

    /** The content of the tab shown, as the tab's LocalActivityManager holds it. */
    private static Activity shown(HomeActivity home) {
        // The tag of mth's current tab is the key under which LocalActivityManager holds that
        // tab's activity.
        return home.getLocalActivityManager().getActivity(home.mth.getCurrentTabTag());
    }

    private static void startTabsOnChange(HomeActivity home) {
        // Each later tab change starts the new current tab through AppTestSupport.startCurrentTab.
        home.mth.setOnTabChangedListener(tag -> AppTestSupport.startCurrentTab(home));
        // The first tab is already current before any change happens, so it is started by hand.
        AppTestSupport.startCurrentTab(home);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shipperHomeTabsAreMenuWithBannerZhaoBiaoAndPersonCentre() {
        HomeActivity home = home("13900000101");
        startTabsOnChange(home);

        TabHomeMenuActivity menu = (TabHomeMenuActivity) shown(home);
        // The shipper's account gets two banners and two menu entries from the server.
        assertEquals(2, menu.adbannersList.size());
        assertEquals(2, ((GridView) menu.findViewById(R.id.MainActivityGrid)).getAdapter().getCount());
        assertTrue(showTab(home, R.id.tab_rb_2) instanceof TabZhaoBiaoActivity);
        assertTrue(showTab(home, R.id.tab_rb_3) instanceof TabPersonCenterActivity);
    }

    @Test
    public void carrierTradeCentreOpensOnTheBroadcastWithItsBids() {
        HomeActivity home = home("13900000102");
        startTabsOnChange(home);
        // The carrier's account gets one banner.
        assertEquals(1, ((TabHomeMenuActivity) shown(home)).adbannersList.size());
        Activity trade = showTab(home, R.id.tab_rb_2);
        assertTrue(trade instanceof TabTradeActivity);
        // Taps radio1 on the trade screen and then moves back to the first tab. The broadcast
        // therefore has to switch both the tab and the trade screen's group shown.
        trade.findViewById(R.id.radio1).performClick();
        showTab(home, R.id.tab_rb_1);

        home.sendBroadcast(new Intent("goto_trade_center").putExtra("type", "bid"));
        // idleFor also moves the clock one second ahead, so work the receiver posts with a delay
        // runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, home.mth.getCurrentTab());
        // assertSame shows that the broadcast reused the trade activity already started rather
        // than building a new one.
        assertSame(trade, shown(home));
        assertTrue(((RadioButton) home.findViewById(R.id.tab_rb_2)).isChecked());
        assertEquals(View.VISIBLE, trade.findViewById(R.id.rg_toubiao).getVisibility());
        assertEquals(View.GONE, trade.findViewById(R.id.rg_zhaobiao).getVisibility());
    }

    @Test
    public void dailyUpdateCheckOffersTheNewVersionOnceADay() {
        HomeActivity home = home("13900000101");
        // The login's progress dialog may still be the latest one for a moment.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("发现新版本"), "the update dialog");
        // By now the latest dialog is the update dialog, because the wait only ended on a message
        // with that prefix.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本,建议立即更新使用？", shadowOf(dialog).getMessage().toString());
        // The positive button starts the download and sets MoreActivity.isDownloadApp.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MoreActivity.isDownloadApp);

        // A download-complete broadcast with id 1, sent through home, is what clears the flag
        // again.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MoreActivity.isDownloadApp);

        // Opened again the same day: no check, so no dialog however long the answer could take.
        ShadowAlertDialog.reset();
        // A second home screen without a new login. The loop below idles for 1.5 s of real time
        // and fails at the first dialog that appears.
        Robolectric.buildActivity(HomeActivity.class).setup();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void homeStartsTheLocationServiceThatKeepsTheUsersPosition() {
        HomeActivity home = home("13900000102");
        // Home starts AppCoreService while it is being set up. The shadow only records the intent,
        // so the service is built by hand below.
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(AppCoreService.class.getName(), name(started));
        BDLocation here = new BDLocation();
        here.setLatitude(32.066966);
        here.setLongitude(118.769739);
        here.setCity("南京市");
        here.setAddrStr("南京市鼓楼区中央路200号");
        // This position is what the location client reports to the service once the service asks.
        LocationClient.setLocation(here);
        // startCommand passes flags 0 and start id 1.
        ServiceController<AppCoreService> service = Robolectric.buildService(AppCoreService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The service has stored an area code and the reported address in MCache from the position
        // set above.
        assertEquals("320100", MCache.getCurrent_area_code());
        assertEquals("南京市鼓楼区中央路200号", MCache.getUser().getCurrent_location());
        // The service is destroyed and the position cleared so neither reaches a later test;
        // resetSingletons clears the position as well.
        service.destroy();
        LocationClient.setLocation(null);
    }

    @Test
    public void logoutClosesTheScreensAndTheNextStartAsksForLogin() {
        AppConfig.setIsFirstLogin(false);
        HomeActivity home = home("13900000101");
        startTabsOnChange(home);
        Activity menu = shown(home);
        TabPersonCenterActivity centre = (TabPersonCenterActivity) showTab(home, R.id.tab_rb_3);
        // logout is called directly with a null view. It asks for confirmation in an alert dialog,
        // whose positive button is tapped next.
        centre.logout(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppConfig.getIsLogout());
        assertTrue(centre.isFinishing());
        // Both tab activities are finishing, so logout closes the open screens and not only the
        // one that called it.
        assertTrue(menu.isFinishing());
        // With the logout flag set, the splash sends a start to login even though an account is
        // stored.
        assertEquals(LoginActivity.class.getName(), name(splash()));
    }
}

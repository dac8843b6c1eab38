package com.velrevex.special_route;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import com.velrevex.app.lib.biz.TokenBizManager;
import com.velrevex.app.lib.cache.CacheManager;
import com.velrevex.app.lib.cache.MCache;
import com.velrevex.special_route.biz.AreaDataManager;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.biz.PhotoUploadManager;
import com.velrevex.special_route.biz.TruckBizManager;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.db.DataHelper;
import com.velrevex.special_route.db.ExternalDataBaseHelper;
import com.velrevex.special_route.utils.FileUtils;
import com.velrevex.special_route.view.activity.LoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Helpers for tests that run the app against the server stand-in (stubs/server).
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Robolectric runs all tests in one process, so the app's singletons keep the Application,
     * database and preferences of the test that created them. This drops them, as a new process
     * would; call it before each test that goes through the app's managers.
     */
    public static void resetSingletons() {
        // Answers to an earlier test's requests would otherwise land in this one.
        com.velrevex.app.lib.net.HttpUtil.cancelRequest();
        clear(TokenBizManager.class, "instance", "aCache", "mTokenConfig");
        clear(UserBizManager.class, "instance", "aCache");
        clear(TruckBizManager.class, "instance", "aCache");
        clear(PhotoUploadManager.class, "mInstance");
        clear(LocalDataManager.class, "sInstance");
        clear(AreaDataManager.class, "sInstance", "areaResponseList");
        clear(DataHelper.class, "instance");
        clear(com.velrevex.app.lib.base.ParametersConfig.class, "mInstance");
        clear(com.velrevex.special_route.config.ParametersConfig.class, "mInstance");
        ((Map<?, ?>) get(MCache.class, "MCacheMap")).clear();
        ((android.support.v4.util.LruCache<?, ?>) get(CacheManager.class, "lurCache")).evictAll();
        // Version B's singletons, its xUtils database handles and the shared GET cache.
        clear(com.velrevex.special_route.manager.UserManager.class, "instance");
        clear(com.velrevex.special_route.manager.CommonManager.class, "instance");
        clear(com.velrevex.special_route.manager.GoodsManager.class, "instance");
        clear(com.velrevex.special_route.manager.SettingManager.class, "instance");
        clear(com.velrevex.special_route.dao.MyDbUtils.class, "db");
        clear(com.velrevex.special_route.cache.MCache.class, "user");
        clear(AppManager.class, "instance");
        clear(com.velrevex.special_route.view.location.lbs.LbsLocationManager.class, "instance");
        // The location stand-in's device position and started clients: an earlier test's screens
        // would otherwise hear this test's positions.
        com.baidu.location.LocationClient.setLocation(null);
        ((java.util.List<?>) get(com.baidu.location.LocationClient.class, "STARTED")).clear();
        com.velrevex.special_route.cache.CacheUtils.setAdbannersList(null);
        ((Map<?, ?>) get(com.lidroid.xutils.DbUtils.class, "INSTANCES")).clear();
        com.lidroid.xutils.HttpUtils.sHttpCache.clear();
        freshAreaDatabase();
        enableClicks();
    }

    /**
     * ButterKnife's click handlers take one tap until a task it posts on the tapped view runs; a
     * view that is not attached under Robolectric never runs it, which would leave every later
     * tap ignored. A person's next tap comes after that task has run, as it does here.
     */
    public static void enableClicks() {
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * ExternalDataBaseHelper.DB_PATH is fixed when the class first loads, so later tests would
     * share the first test's area database, as changed by its logins. Puts a fresh copy there and
     * in this test's own database folder, as a new install has.
     */
    private static void freshAreaDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        new File(ExternalDataBaseHelper.DATABASE_PATH).delete();
        FileUtils.copyDatabaseFromRaw(app, ExternalDataBaseHelper.DB_PATH, R.raw.wyt_shipper);
        FileUtils.copyDatabaseFromRaw(app, app.getDatabasePath(ExternalDataBaseHelper.DB_NAME).getParent(), R.raw.wyt_shipper);
    }

    /** The server stand-in on port 80 for the whole test class: {@code @ClassRule public static final Server SERVER = new Server();} */
    public static final class Server extends ExternalResource {
        private StubServer server;

        @Override
        protected void before() throws Throwable {
            server = StubServer.start(80);
        }

        @Override
        protected void after() {
            server.stop();
        }

        public StubServer get() {
            return server;
        }
    }

    /** Runs the main looper until done holds; answers from the stand-in arrive on it. Fails after 20 s. */
    public static void idleUntil(BooleanSupplier done, String what) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the login screen, types the user name and password and taps the login button. */
    public static LoginActivity tapLogin(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_user)).setText(userName);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** Logs in through the login screen and waits until it opens the next screen. */
    public static LoginActivity logIn(String userName, String password) {
        final LoginActivity login = tapLogin(userName, password);
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, "the screen after login");
        return login;
    }

    /**
     * Starts the content of a TabActivity's current tab the way TabHost does, through the
     * activity's LocalActivityManager, and returns it. Under Robolectric getTabHost() is a shadow
     * that only records the tabs, so the host never starts them itself; and the platform's
     * sandbox check in ActivityThread.performLaunchActivity needs a package manager call that
     * Robolectric lacks, so that check's flag is turned off first.
     */
    public static Activity startCurrentTab(TabActivity home) {
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
                (com.android.sdksandbox.flags.FeatureFlags) ReflectionHelpers.getStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS"));
        flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
        TabHost.TabSpec spec = shadowOf(home.getTabHost()).getCurrentTabSpec();
        home.getLocalActivityManager().startActivity(spec.getTag(), shadowOf(spec).getContentAsIntent());
        return home.getLocalActivityManager().getActivity(spec.getTag());
    }

    private static Object get(Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner.getName() + "." + name, e);
        }
    }

    private static void clear(Class<?> owner, String... names) {
        for (String name : names) {
            try {
                Field f = owner.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(owner.getName() + "." + name, e);
            }
        }
    }
}

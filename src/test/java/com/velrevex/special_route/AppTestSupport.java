package com.velrevex.special_route;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.velrevex.app.lib.biz.TokenBizManager;
import com.velrevex.app.lib.cache.CacheManager;
import com.velrevex.app.lib.cache.MCache;
import com.velrevex.special_route.biz.AreaDataManager;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.biz.PhotoUploadManager;
import com.velrevex.special_route.biz.TruckBizManager;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.db.DataHelper;
import com.velrevex.special_route.view.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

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

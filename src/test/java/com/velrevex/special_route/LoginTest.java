/*
 * Drives the login screen through AppTestSupport against the class-wide server and checks what a
 * login leaves behind: the next activity, the user info, the config, dictionary and area caches,
 * and the stored token. Each test first resets the app's singletons, so nothing an earlier test
 * cached can leak in.
 */
package com.velrevex.special_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.velrevex.app.lib.base.TokenConfig;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.view.activity.HomeActivity;
import com.velrevex.special_route.view.activity.LoginActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in through A's login screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * One server serves all tests of the class, as a JUnit class rule.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Before
    public void freshProcess() {
        // The managers read below are singletons, and resetting them makes each test start as a
        // fresh process would.
        AppTestSupport.resetSingletons();
    }

    @Test
    public void rightPasswordStoresConfigDictionaryAreasAndOpensHome() {
        // The assertions read the activity started by this login at once, without waiting.
        LoginActivity login = AppTestSupport.logIn("13800000001", "abc123");

        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张伟", UserBizManager.getInstance().getmUserInfo().realname);
        assertEquals("http://tms.app-server.example/tmsMobile", LocalDataManager.getInstance().getUploadUrlStr());
        assertEquals("5", LocalDataManager.getInstance().getConfigMap().get("dictionary_version").getValue());
        assertEquals(5, LocalDataManager.getInstance().getDictionaryList("waybill_status").size());
        assertEquals(18, LocalDataManager.getInstance().getAreaList().size());
        assertFalse(new TokenConfig(RuntimeEnvironment.getApplication()).getToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        // The server's answer comes later, so the test waits for its error message to become the
        // latest toast.
        final LoginActivity login = AppTestSupport.tapLogin("13800000001", "abc124");

        AppTestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), "the error toast");
        // A refused login must start no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

/*
 * Checks how a request made after login handles the token: a token close to expiry is renewed
 * before the request goes out, and a token the server refuses sends the app to the login screen.
 * Each result is seen through the unread-count broadcast that getMessageCount leads to, or through
 * its absence.
 */
package com.velrevex.special_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velrevex.app.lib.base.TokenConfig;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.view.activity.LoginActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The token after login: renewed when about to expire, and the login screen when the server refuses it. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    /**
     * Action of the broadcast that carries the unread message count; countBroadcast looks for it.
     */
    private static final String MESSAGE_COUNT = "com.velrevex.special_route.MESSAGECOUNT";
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    private Application app;
    private TokenConfig tokens;

    @Before
    public void logIn() {
        AppTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // Takes the home screen's intent off the queue of started activities, so the later check
        // for the login screen cannot find it instead.
        shadowOf(AppTestSupport.logIn("13800000001", "abc123")).getNextStartedActivity();
        tokens = new TokenConfig(app);
    }

    @Test
    public void tokenAboutToExpireIsRenewedBeforeTheRequest() {
        String issued = tokens.getToken();
        // An unknown token marked as close to expiry: only a renewal before the request keeps the
        // server from refusing it, as it does in the second test.
        tokens.setToken("forgotten-by-the-server");
        tokens.setTokenTime(60 * 1000L);
        tokens.resetTime();

        UserBizManager.getInstance().getMessageCount(app);

        AppTestSupport.idleUntil(() -> countBroadcast() != null, "the unread message count");
        // "2" is the unread count the server answers once the request gets through.
        assertEquals("2", countBroadcast().getStringExtra("COUNT"));
        assertNotEquals("forgotten-by-the-server", tokens.getToken());
        // The renewed token differs from both the forged token and the one issued at login.
        assertNotEquals(issued, tokens.getToken());
    }

    @Test
    public void tokenRefusedByTheServerOpensTheLoginScreen() {
        // With its expiry untouched, the forged token is sent as is.
        tokens.setToken("forgotten-by-the-server");

        UserBizManager.getInstance().getMessageCount(app);

        AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, "the login screen");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen is asked to clear the password field.
        assertTrue(intent.getBooleanExtra("key_need_clearpassword", false));
        // The refused request sends no count broadcast.
        assertTrue(countBroadcast() == null);
    }

    private Intent countBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent) {
            if (MESSAGE_COUNT.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}

package com.velrevex.special_route;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import stubserver.StubServer;

/**
 * Starts the app under Robolectric: the Application from the manifest, then the launcher
 * activity; runs the main looper and prints the activity in front and the texts it shows.
 * The server stand-in is started first. With -Duser=... -Dpassword=... the login screen is
 * filled in and the login button tapped; the screen it opens is then started and printed.
 * With -Dactivity=<class> the host starts that declared activity instead of the launcher (e.g.
 * version B's com.velrevex.special_route.view.SplashActivity); it is printed after the looper ran
 * for three seconds, with the screen it opened; -Dextra.<name>=<value> gives it string extras, and
 * -Dtap=<text> taps that text in its dialog and prints it again once no dialog is left showing.
 * Run with: mvn -q test -Dtest=StartApp [-Duser=13800000001 -Dpassword=abc123]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(80);
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String other = System.getProperty("activity");
        if (other != null) {
            launch.setClassName(RuntimeEnvironment.getApplication(), other);
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("extra.")) {
                    launch.putExtra(name.substring("extra.".length()), System.getProperty(name));
                }
            }
        }
        Activity front = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        print(front);
        if (other != null) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            if (System.getProperty("tap") != null) {
                tapInDialog(System.getProperty("tap"));
                print(front);
                return;
            }
            final Activity started = front;
            AppTestSupport.idleUntil(() -> shadowOf(started).peekNextStartedActivity() != null, "the screen it opens");
            Intent next = shadowOf(started).getNextStartedActivity();
            print(Robolectric.buildActivity(activityClass(next), next).setup().get());
            return;
        }
        String user = System.getProperty("user");
        if (user == null) {
            return;
        }
        ((EditText) front.findViewById(R.id.ed_user)).setText(user);
        ((EditText) front.findViewById(R.id.ed_password)).setText(System.getProperty("password", ""));
        front.findViewById(R.id.tv_login).performClick();
        final Activity login = front;
        AppTestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                || org.robolectric.shadows.ShadowToast.getLatestToast() != null, "the answer to the login");
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("== Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity home = Robolectric.buildActivity(activityClass(next), next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        print(home);
    }

    /** Taps the text in the dialog in front, then runs the looper until no dialog is left showing. */
    private static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== Dialog:");
        printTexts(dialog.getWindow().getDecorView());
        System.out.println("== Tap: " + text);
        AccountTest.dialogButton(text).performClick();
        AppTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), "the dialogs to close");
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(Activity activity) {
        System.out.println("== In front: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + shown);
            }
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            System.out.println("   [pages: " + ((ViewPager) view).getAdapter().getCount() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

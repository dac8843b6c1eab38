/*
 * Checks a cold start under Robolectric. The application is created with its area database file
 * already on disk. The package's launcher intent names LoginActivity, and that activity, built
 * from the intent, shows both its user and password fields.
 */
package com.velrevex.special_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.velrevex.special_route.db.ExternalDataBaseHelper;
import com.velrevex.special_route.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnLoginScreen() {
        WytApplication app = (WytApplication) RuntimeEnvironment.getApplication();
        // The assertion comes right after the application is fetched, before any screen opens, so
        // creating the application alone must have put the file at DATABASE_PATH.
        assertTrue(new File(ExternalDataBaseHelper.DATABASE_PATH).isFile());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the launcher intent, so
        // the fields are laid out as on a real launch before their visibility is read.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        EditText user = login.findViewById(R.id.ed_user);
        EditText password = login.findViewById(R.id.ed_password);
        assertEquals(View.VISIBLE, user.getVisibility());
        assertEquals(View.VISIBLE, password.getVisibility());
    }
}

/*
 * Robolectric tests that drive the account screens with real taps and typing against a server rule
 * shared by the whole class. They cover password reset by SMS code, setting a payment password,
 * the About screen's update check and APK download, feedback and the push message switch. Each
 * test starts from reset singletons. The helpers tap a view and then idle the main looper, find
 * dialog buttons by their text, and follow the Intent one screen started into the next.
 */
package com.velrevex.special_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.android.tpush.XGPushManager;
import com.velrevex.app.lib.update.DownloadAppConfig;
import com.velrevex.app.lib.update.UpDateAppService;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.view.activity.AboutActivity;
import com.velrevex.special_route.view.activity.ForgetPassWordActivity;
import com.velrevex.special_route.view.activity.HomeActivity;
import com.velrevex.special_route.view.activity.LoginActivity;
import com.velrevex.special_route.view.activity.ModifyPassWordActivity;
import com.velrevex.special_route.view.activity.ProposalActivity;
import com.velrevex.special_route.view.activity.SetPaymentPassWordActivity;
import com.velrevex.special_route.view.activity.SettingsActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

/** The account screens: forgotten and payment passwords, About with the app update, feedback and settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Class rule: one server instance serves every test in this class, and tests read its stored
     * rows through SERVER.get().
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Before
    public void freshProcess() {
        // Clears the app's singleton state before each test so one test's login or data does not
        // carry into the next.
        AppTestSupport.resetSingletons();
    }

    /** Taps a view and runs what the tap posts (ButterKnife's click handlers take one tap per frame). */
    static void tap(View view) {
        view.performClick();
        // Idling runs every task queued on the main looper, including what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The button (a text) of the dialog in front, or null while none shows it. */
    static View dialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is searched, and only while it shows, so a dismissed dialog
        // yields null.
        return dialog == null || !dialog.isShowing() ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; buttons
     * are TextViews, so they match too.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the Intent targets the expected Activity before building it, so a wrong
        // navigation fails here. setup then drives the screen through create, start and resume.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen MyFragment opens with the given row. */
    private static Intent fromMyTab(HomeActivity home, int row) {
        HomeTest.showTab(home, 2);
        tap(home.findViewById(row));
        // Takes the Intent the tap started, consuming it so later reads see only newer ones.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The code of the last SMS the stand-in sent to the user: what the user reads on the phone. */
    private static String smsCode(String user) {
        // Scans every stored SMS and keeps the last code for the user, so a resent code wins over
        // an earlier one.
        String code = null;
        for (JSONObject sms : SERVER.get().rows("sms")) {
            // Captures the digits that follow the fixed wording of the message; rows without that
            // wording are skipped.
            Matcher m = Pattern.compile("验证码是(\\d+)").matcher(sms.getString("content"));
            if (sms.getString("username").equals(user) && m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentBySms() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opens the reset screen from the forgotten-password link on the login screen.
        tap(login.findViewById(R.id.tv_forgetpassword));
        ForgetPassWordActivity screen = open(ForgetPassWordActivity.class, shadowOf(login).getNextStartedActivity());

        type(screen, R.id.ed_user, "13800000002");
        type(screen, R.id.et_code, "123456");
        type(screen, R.id.ed_password, "qwe789");
        type(screen, R.id.ed_querenpassword, "qwe789");
        // Confirming before any code was requested must be refused with a toast.
        tap(screen.findViewById(R.id.tv_confirm));
        assertEquals("未获取验证码", ShadowToast.getTextOfLatestToast());

        tap(screen.findViewById(R.id.tv_get_verificationcode));
        // The code request completes asynchronously, so the test idles until the server has
        // recorded the SMS.
        AppTestSupport.idleUntil(() -> smsCode("13800000002") != null, "the SMS");
        String code = smsCode("13800000002");
        // Types a code that is sure to differ: the real one plus one, or 100000 when the real one
        // is 999999, so the result stays six digits.
        type(screen, R.id.et_code, code.equals("999999") ? "100000" : String.valueOf(Integer.parseInt(code) + 1));
        tap(screen.findViewById(R.id.tv_confirm));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // With the correct code the reset succeeds, and the confirm button of the success dialog
        // closes the screen with RESULT_OK.
        type(screen, R.id.et_code, code);
        tap(screen.findViewById(R.id.tv_confirm));
        AppTestSupport.idleUntil(() -> dialogButton("确定") != null, "the success dialog");
        tap(dialogButton("确定"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // After a reset, a login with the new password that reaches HomeActivity shows that the
        // server stored it.
        AppTestSupport.resetSingletons();
        assertEquals(HomeActivity.class.getName(), shadowOf(AppTestSupport.logIn("13800000002", "qwe789"))
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentPasswordIsSetWhenTheUserHasNone() {
        LoginActivity login = AppTestSupport.logIn("13800000001", "abc123");
        // Consumes the Intent the login started so it is not mistaken for a later one.
        shadowOf(login).getNextStartedActivity();
        // The account starts with no payment password (hasPayPassword 0).
        assertEquals(0, UserBizManager.getInstance().getmUserInfo().hasPayPassword);
        ModifyPassWordActivity change = Robolectric.buildActivity(ModifyPassWordActivity.class,
                new Intent(login, ModifyPassWordActivity.class).putExtra("ACTION", ModifyPassWordActivity.TYPE_PAYMENT)).setup().get();
        // Opening the change screen in payment mode without a payment password shows a dialog, and
        // confirming it leads to the set screen.
        assertNotNull(dialogButton("确定"));
        tap(dialogButton("确定"));
        SetPaymentPassWordActivity screen = open(SetPaymentPassWordActivity.class, shadowOf(change).getNextStartedActivity());

        type(screen, R.id.ed_password, "135790");
        // A confirmation with two digits swapped must be rejected before anything is sent.
        type(screen, R.id.ed_querenpassword, "135709");
        tap(screen.findViewById(R.id.tv_confirm));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.ed_querenpassword, "135790");
        tap(screen.findViewById(R.id.tv_confirm));
        AppTestSupport.idleUntil(() -> dialogButton("确定") != null, "the success dialog");
        tap(dialogButton("确定"));
        assertTrue(screen.isFinishing());

        // Logging in again reloads the user from the server, where the flag is now 1.
        AppTestSupport.resetSingletons();
        AppTestSupport.logIn("13800000001", "abc123");
        assertEquals(1, UserBizManager.getInstance().getmUserInfo().hasPayPassword);
    }

    @Test
    public void aboutOffersTheUpdateDownloadsTheApkAndOpensTheInstaller() throws IOException {
        HomeActivity home = HomeTest.openHome("13800000001", "abc123");
        AboutActivity about = open(AboutActivity.class, fromMyTab(home, R.id.rl_about));
        assertEquals("专线版V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // The host runs the update service the screen started (the home screen started one before it).
        Application app = about.getApplication();
        shadowOf(app).getNextStartedService();
        // Builds and runs the service by hand, because Robolectric records started services
        // without running them.
        Robolectric.buildService(UpDateAppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The update check is asynchronous; the dialog then offers version 1.1.0 with the server's
        // release notes.
        AppTestSupport.idleUntil(() -> dialogButton("下载更新") != null, "the update dialog");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "更新到1.1.0"));
        assertNotNull(findText(dialog, "1.运单查询支持按收货地址筛选\n2.修复已知问题"));

        // The device: public folders under the storage root, as on a phone, with room for the file.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Registers block counts for the storage root (total, free, available) so that a
        // free-space query there finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        tap(dialogButton("下载更新"));
        // After the tap the dialog switches to offering a background download, showing that the
        // download was queued.
        assertNotNull(dialogButton("后台下载"));
        // The download id the app saved is the key to the request it queued with DownloadManager.
        long id = new DownloadAppConfig(app).getDownLoadId();
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals("http://tms.app-server.example/tmsMobile/files/app/special_route-1.1.0.apk", shadowOf(request).getUri().toString());

        // The device's download service fetches the file from the stand-in, then says it is done.
        File apk = new File(shadowOf(request).getDestination().getPath());
        // Copies the served bytes to the request's destination, as the system download would.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The completion broadcast carries the same id, so the app can match it to its own
        // download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // One task at a time up to the installer: after starting it the app quits (System.exit) on its next message.
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The installer Intent must view the downloaded file with the APK MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // Reads the version.txt entry inside the downloaded archive to confirm that the file holds
        // the served 1.1.0 package.
        try (ZipFile zip = new ZipFile(install.getData().getPath())) {
            assertEquals("1.1.0\n", new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void aboutSaysSoWhenTheInstalledVersionIsTheLatest() {
        HomeActivity home = HomeTest.openHome("13800000001", "abc123");
        // Makes the installed app report the server's version 1.1.0 (code 2), so the check finds
        // nothing newer.
        PackageInfo installed = shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName());
        installed.versionName = "1.1.0";
        installed.versionCode = 2;
        final AboutActivity about = open(AboutActivity.class, fromMyTab(home, R.id.rl_about));

        Application app = about.getApplication();
        shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpDateAppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        final TextView state = about.findViewById(R.id.tv_version_updata);
        // Here the answer arrives as status text on the screen, and no update dialog appears.
        AppTestSupport.idleUntil(() -> "已经是最新版本".equals(state.getText().toString()), "the answer");
        assertNull(dialogButton("下载更新"));
    }

    @Test
    public void feedbackIsSentFromTheProposalScreen() {
        HomeActivity home = HomeTest.openHome("13800000001", "abc123");
        final ProposalActivity screen = open(ProposalActivity.class, fromMyTab(home, R.id.rl_proposal));
        // The view tapped to send the feedback.
        View send = screen.findViewById(R.id.tv_right);

        tap(send);
        assertEquals("请填写您的意见或建议", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_feedback, "希望增加按车牌查询运单");
        tap(send);
        AppTestSupport.idleUntil(screen::isFinishing, "the screen to close");
        assertEquals("感谢您的建议，我们将认真考虑！", ShadowToast.getTextOfLatestToast());
        // The first stored feedback row holds the typed text and the logged-in user's id, 1.
        JSONObject saved = SERVER.get().rows("feedbacks").get(0);
        assertEquals("希望增加按车牌查询运单", saved.getString("feedback"));
        assertEquals("1", saved.getString("userId"));
    }

    @Test
    public void settingsTurnsPushMessagesOffAndOn() {
        HomeActivity home = HomeTest.openHome("13800000001", "abc123");
        // Logging in registers the device for push messages.
        assertTrue(XGPushManager.isRegistered());
        SettingsActivity screen = open(SettingsActivity.class, fromMyTab(home, R.id.rl_settings));
        CheckBox receive = screen.findViewById(R.id.cb_message);
        assertTrue(receive.isChecked());

        // Unchecking the box unregisters push at once.
        tap(receive);
        assertFalse(XGPushManager.isRegistered());
        assertTrue(new SettingsConfig(screen).getMessage());

        // Checking it again registers push under account "1", the user's id.
        tap(receive);
        assertTrue(XGPushManager.isRegistered());
        assertEquals("1", XGPushManager.getRegisteredAccount());
    }
}

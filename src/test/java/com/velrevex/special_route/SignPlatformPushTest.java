/*
 * Walks three jobs from a logged-in home screen: signing an arrived waybill with a receipt photo,
 * accepting an open platform order, and reacting to push messages. Nothing is launched for real.
 * Each step takes the intent an activity started from its shadow, builds the next activity from it
 * with Robolectric, and hands results back with receiveResult. The list helpers read rows through
 * the adapters and skip row 0. clickPush delivers a push and taps the notification it shows. The
 * server is shared by the class, and singletons are reset before each test.
 */
package com.velrevex.special_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushManager;
import com.velrevex.special_route.view.activity.HomeActivity;
import com.velrevex.special_route.view.activity.LoginActivity;
import com.velrevex.special_route.view.activity.PickBigImagesActivity;
import com.velrevex.special_route.view.activity.PickOrTakeImageActivity;
import com.velrevex.special_route.view.activity.PlatformTransactionActivity;
import com.velrevex.special_route.view.activity.PlatformTransactionInfoActivity;
import com.velrevex.special_route.view.activity.SignActivity;
import com.velrevex.special_route.view.activity.SigninfoActivity;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;
import com.velrevex.special_route.view.activity.WebViewActivity;
import com.velrevex.special_route.view.adapter.HomeGridViewAdapter;
import com.velrevex.special_route.view.fragment.HomeFragment;
import com.velrevex.special_route.view.widget.UILoadListView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Signing a waybill, platform orders and push notifications, from A's home screen against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignPlatformPushTest {

    /**
     * Custom content with display off, click off and display type 2; the push tests expect it to
     * open the home screen on its tab with index 1.
     */
    private static final String TO_MESSAGES = "{\"isDisplay\":\"0\",\"isClick\":\"0\",\"displayType\":\"2\"}";

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Before
    public void freshProcess() {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void signsAnArrivedWaybillWithAReceiptPhoto() throws IOException {
        // A 40 x 30 PNG in the public DCIM folder gives the image picker exactly one gallery image
        // to list.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "receipt.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);

        // setup() takes the activity through create, start and resume, so its views exist and its
        // first load is sent.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, openFromGrid(home(), "SignActivity")).setup().get();
        UILoadListView<?> list = sign.findViewById(R.id.uil_content);
        // Two waybills are arrived and unsigned, listed newest first.
        AppTestSupport.idleUntil(() -> rowTexts(list).size() == 2, "the arrived waybills");
        assertEquals("[运单号: YD24010009, 运单号: YD24010008]", rowTexts(list).toString());
        // The row's sign button starts the sign form for a result, and that request intent is kept
        // for handing the result back.
        row(list, "YD24010009").findViewById(R.id.tv_sign).performClick();
        Intent signIntent = shadowOf(sign).getNextStartedActivityForResult().intent;
        SigninfoActivity info = Robolectric.buildActivity(SigninfoActivity.class, signIntent).setup().get();
        ((EditText) info.findViewById(R.id.et_persion_name)).setText("李四");
        ((EditText) info.findViewById(R.id.et_idnum)).setText("110101199001011234");
        ((EditText) info.findViewById(R.id.et_freight)).setText("120");
        ((EditText) info.findViewById(R.id.et_goods_charge)).setText("300");
        // Submitting before a photo is picked is refused with a toast.
        info.findViewById(R.id.tv_sign).performClick();
        assertEquals("请选择回单照片后再提交", ShadowToast.getTextOfLatestToast());
        // Runs posted work before the next tap, since a second tap is dropped until the main
        // looper has run.
        shadowOf(Looper.getMainLooper()).idle();

        // The picker lists the gallery's image after its camera cell; the pick comes back to the grid.
        info.findViewById(R.id.iv_uploadimage).performClick();
        // The picker was started for a result; its intent is kept so the picker's answer can be
        // routed back to the sign form.
        IntentForResult pickFor = shadowOf(info).getNextStartedActivityForResult();
        PickOrTakeImageActivity pick = Robolectric.buildActivity(PickOrTakeImageActivity.class, pickFor.intent).setup().get();
        GridView images = pick.findViewById(R.id.gv_images);
        // Two cells: the camera cell at position 0 and the one PNG at position 1, which the click
        // picks.
        assertEquals(2, images.getAdapter().getCount());
        images.performItemClick(null, 1, 1);
        // Confirming the selection sets the picker's result code and intent, which are handed to
        // the form next.
        pick.findViewById(R.id.tv_right).performClick();
        shadowOf(info).receiveResult(pickFor.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        GridView grid = info.findViewById(R.id.gv_photolist);
        // Tapping the first photo in the form's grid opens the full-size viewer.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_gv_item).performClick();
        PickBigImagesActivity big = Robolectric.buildActivity(PickBigImagesActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The pager is the second child of layout_all and has one page for the one picked photo.
        assertEquals(1, ((ViewPager) ((ViewGroup) big.findViewById(R.id.layout_all)).getChildAt(1)).getAdapter().getCount());

        shadowOf(Looper.getMainLooper()).idle();
        // With a photo picked, the sign is sent, and the form finishes once the server has saved
        // it.
        info.findViewById(R.id.tv_sign).performClick();
        AppTestSupport.idleUntil(info::isFinishing, "the sign to be saved");
        assertEquals("签收成功!", ShadowToast.getTextOfLatestToast());
        // The form's result code makes the list reload; the signed waybill leaves the unsigned
        // list, so 2 rows become 1.
        shadowOf(sign).receiveResult(signIntent, shadowOf(info).getResultCode(), null);
        AppTestSupport.idleUntil(() -> rowTexts(list).size() == 1, "the unsigned list to reload");

        // Under "已签收" the waybill has no sign button, and its details hold the receipt photo.
        sign.findViewById(R.id.rl_state).performClick();
        ListView states = sign.findViewById(R.id.lv_screen);
        // The state filter's second entry lists the signed waybills.
        states.getAdapter().getView(1, null, states).findViewById(R.id.ll_all).performClick();
        AppTestSupport.idleUntil(() -> rowTexts(list).contains("运单号: YD24010009"), "the signed waybills");
        View signed = row(list, "YD24010009");
        // A signed row hides its sign area.
        assertEquals(View.GONE, signed.findViewById(R.id.rl_sign).getVisibility());
        signed.findViewById(R.id.ll_seewaybill).performClick();
        WaybillDetailsActivity details = Robolectric.buildActivity(WaybillDetailsActivity.class, shadowOf(sign).getNextStartedActivity()).setup().get();
        // entity stays null until the detail request has answered.
        AppTestSupport.idleUntil(() -> details.entity != null, "the waybill details");
        assertEquals("已签收", details.entity.waybillStatus);
        assertEquals(1, details.entity.waybillReceiptPhotos.size());
        // The stored receipt is listed by a URL ending in .jpg, even though a PNG was picked.
        assertTrue(details.entity.waybillReceiptPhotos.get(0).photoUrl.endsWith(".jpg"));
    }

    @Test
    public void acceptsAPlatformOrder() {
        // The intent is kept to build a second orders screen later, as if the screen were opened
        // anew.
        Intent ordersIntent = openFromGrid(home(), "PlatformTransactionActivity");
        PlatformTransactionActivity orders = Robolectric.buildActivity(PlatformTransactionActivity.class, ordersIntent).setup().get();
        UILoadListView<?> list = orders.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> rowTexts(list).size() == 2, "the open orders");
        assertEquals("[订单号: PT240100001, 订单号: PT240100002]", rowTexts(list).toString());
        // Position 1, because row 0 is the header; the order's detail screen starts for a result.
        list.mListView.performItemClick(row(list, "PT240100001"), 1, 1);
        IntentForResult infoFor = shadowOf(orders).getNextStartedActivityForResult();
        PlatformTransactionInfoActivity info = Robolectric.buildActivity(PlatformTransactionInfoActivity.class, infoFor.intent).setup().get();
        // The visible btn_zhuan is taken as the sign that the details have arrived.
        AppTestSupport.idleUntil(() -> info.findViewById(R.id.btn_zhuan).getVisibility() == View.VISIBLE, "the order details");
        assertEquals("订单编号：PT240100001", text(info, R.id.tv_orderNo));
        assertEquals("干线费: 900.00元\n提货费: 50.00元\n保险费: 10.00元", text(info, R.id.tv_freight_details));

        info.findViewById(R.id.btn_zhuan).performClick();
        // The accept form is a popup window, taken as the latest one from the application's
        // shadow.
        PopupWindow accept = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The piece count comes filled in; weight and volume are typed.
        assertEquals("12", ((TextView) accept.getContentView().findViewById(R.id.et_number)).getText().toString());
        ((EditText) accept.getContentView().findViewById(R.id.et_weight)).setText("1.5");
        ((EditText) accept.getContentView().findViewById(R.id.et_volume)).setText("3");
        // Runs posted work so the confirm tap is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        accept.getContentView().findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.idleUntil(info::isFinishing, "the order to be accepted");
        assertEquals("成功转为托运单", ShadowToast.getTextOfLatestToast());

        // The list drops the accepted order at once, and the server lists it no more.
        shadowOf(orders).receiveResult(infoFor.intent, shadowOf(info).getResultCode(), null);
        // Read at once, with no waiting: the list drops the order as soon as the result arrives,
        // without a reload.
        assertEquals("[订单号: PT240100002]", rowTexts(list).toString());
        // A new screen built from the same intent shows what the server lists now.
        PlatformTransactionActivity again = Robolectric.buildActivity(PlatformTransactionActivity.class, ordersIntent).setup().get();
        UILoadListView<?> reloaded = again.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> !rowTexts(reloaded).isEmpty(), "the open orders again");
        assertEquals("[订单号: PT240100002]", rowTexts(reloaded).toString());
    }

    @Test
    public void pushOpensTheMessageTabOfTheLoggedInHome() {
        // Unregistering first means the account checked below can only come from the login done in
        // home().
        XGPushManager.unregisterPush(RuntimeEnvironment.getApplication(), null);
        home();
        // Logging in registers the account "1" with the push service.
        assertEquals("1", XGPushManager.getRegisteredAccount());

        Intent opened = clickPush(TO_MESSAGES);
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
        // Tab index 1 is the tab the push asks for.
        assertEquals(1, ((TabHost) home.findViewById(R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void pushWhileLoggedOutOpensTheMessageTabAfterLogin() {
        Intent opened = clickPush(TO_MESSAGES);
        // Logged out, the tap opens the login screen instead, and its intent carries the wish on
        // to the home screen.
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        ((EditText) login.findViewById(R.id.ed_user)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ed_password)).setText("abc123");
        login.findViewById(R.id.tv_login).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, "the home screen");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The home screen started after the login still opens on tab 1.
        assertEquals(1, ((TabHost) home.findViewById(R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void pushIsShownAndOpenedAsItsCustomContentSays() {
        // A 1 in isDisplay, or in isClick, leaves the tap with no screen opened, and clickPush
        // answers null in both cases.
        assertNull(clickPush("{\"isDisplay\":\"1\",\"isClick\":\"0\",\"displayType\":\"0\",\"url\":\"http://tms.app-server.example/a\"}"));
        assertNull(clickPush("{\"isDisplay\":\"0\",\"isClick\":\"1\",\"displayType\":\"0\",\"url\":\"http://tms.app-server.example/a\"}"));

        // displayType 0 opens the URL in the in-app web view, titled with the push's title.
        Intent web = clickPush("{\"isDisplay\":\"0\",\"isClick\":\"0\",\"displayType\":\"0\",\"url\":\"http://tms.app-server.example/a\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://tms.app-server.example/a", web.getStringExtra("link"));
        assertEquals("运单消息", web.getStringExtra("title"));

        // displayType 1 hands the URL to an outside app through ACTION_VIEW.
        Intent browser = clickPush("{\"isDisplay\":\"0\",\"isClick\":\"0\",\"displayType\":\"1\",\"url\":\"http://tms.app-server.example/b\"}");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://tms.app-server.example/b", browser.getDataString());
    }

    /**
     * Has the push stand-in deliver a message with the custom content given, taps the notification
     * it shows and answers the screen that opens; null when no notification shows or nothing opens.
     */
    private static Intent clickPush(String customContent) {
        Application app = RuntimeEnvironment.getApplication();
        XGPushManager.deliver(app, "运单消息", "您有一条新消息", customContent);
        // Runs the app's handling of the delivered message so that its notification gets posted.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification by the id 10016; null means the message was not displayed.
        Notification shown = shadowOf(manager).getNotification(10016);
        if (shown == null) {
            return null;
        }
        assertEquals("运单消息", shown.extras.getString(Notification.EXTRA_TITLE));
        try {
            // Fires the content intent as a tap on the notification would; a canceled intent fails
            // the test.
            shown.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap, the notification is gone from the manager.
        assertNull(shadowOf(manager).getNotification(10016));
        // The intent is not fired from an activity, so the started screen is read from the
        // application's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Logs in and builds the home screen from the intent the login started.
     */
    private static HomeActivity home() {
        Intent next = shadowOf(AppTestSupport.logIn("13800000001", "abc123")).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** Taps the home grid's cell for the screen named and answers the intent it starts. */
    private static Intent openFromGrid(HomeActivity home, String screen) {
        // The home activity's first fragment holds the grid.
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        GridView grid = fragment.getView().findViewById(R.id.gv_home);
        HomeGridViewAdapter adapter = (HomeGridViewAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches on the action ending in "." plus the class name, so the cell is found
            // wherever it sits in the grid.
            if (adapter.getItem(i).getAction().endsWith("." + screen)) {
                // The first match is clicked with its child view and position, and the loop ends
                // there.
                grid.performItemClick(grid.getChildAt(i), i, i);
                AppTestSupport.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, screen);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no grid cell for " + screen);
    }

    /** The numbers the list's rows show (row 0 is the pull-to-refresh header). */
    private static List<String> rowTexts(UILoadListView<?> list) {
        List<String> out = new ArrayList<>();
        ListAdapter rows = list.mListView.getAdapter();
        // Starts at 1 to skip the header. A null adapter, before the first load, gives an empty
        // list, and rows without a number view are skipped.
        for (int i = 1; rows != null && i < rows.getCount(); i++) {
            TextView no = rows.getView(i, null, list.mListView).findViewById(R.id.tv_waybill_no);
            if (no != null) {
                out.add(no.getText().toString());
            }
        }
        return out;
    }

    /**
     * Finds the row whose number text ends with the number given, since the text has a label
     * before it; it fails when no row matches.
     */
    private static View row(UILoadListView<?> list, String number) {
        ListAdapter rows = list.mListView.getAdapter();
        for (int i = 1; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list.mListView);
            TextView no = row.findViewById(R.id.tv_waybill_no);
            if (no != null && no.getText().toString().endsWith(number)) {
                return row;
            }
        }
        throw new AssertionError("no row " + number);
    }

    /**
     * Reads the text shown by a TextView in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

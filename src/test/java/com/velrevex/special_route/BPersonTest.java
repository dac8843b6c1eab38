/*
 * Runs version B's person centre, freight settlement, messages, More, contact, registration,
 * filter and welcome screens end to end under Robolectric, against the server held by the class
 * rule. Each test starts from cleared singletons and lets splash() replay a stored login, which
 * also loads the client config and marks today's update check as done. A test then reaches its
 * screen through a home tab (tab) or by starting the intent the previous screen queued (next,
 * start). Background replies are awaited with AppTestSupport.idleUntil. Results are read from
 * toasts, list adapters, started intents and dialogs; persistence is checked by clearing the
 * singletons and logging in again. Device serves the gallery, contacts and SMS inbox from an
 * in-memory SQLite table.
 */
package com.velrevex.special_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.config.ServerAppConfig;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.model.Dictionary;
import com.velrevex.special_route.view.ContactActivity;
import com.velrevex.special_route.view.HomeActivity;
import com.velrevex.special_route.view.LoginActivity;
import com.velrevex.special_route.view.MainActivity;
import com.velrevex.special_route.view.MessageDetailsActivity;
import com.velrevex.special_route.view.RegisterActivity;
import com.velrevex.special_route.view.RegisterFriendActivity;
import com.velrevex.special_route.view.ScreenActivity;
import com.velrevex.special_route.view.SplashActivity;
import com.velrevex.special_route.view.WebViewActivity;
import com.velrevex.special_route.view.ZhaoBiaoHistoryTradeActivity;
import com.velrevex.special_route.view.widget.SelectCarTypePopu;
import com.velrevex.special_route.view.widget.SelectDirectionPopu;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Version B's person centre, freight settlement, messages, More, registration, filter and welcome screens. */
@RunWith(RobolectricTestRunner.class)
public class BPersonTest {

    /**
     * Accounts handed to splash(). The freight settlement test uses CARRIER and every other test
     * uses SHIPPER; the registration test relies on SHIPPER's number already being registered.
     */
    private static final String SHIPPER = "13900000101";
    private static final String CARRIER = "13900000102";
    /**
     * A single server instance is shared by every test in the class.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Before
    public void freshProcess() {
        // Each test starts as if in a new process; calling it again mid-test followed by splash()
        // is how the tests mimic a relaunch.
        AppTestSupport.resetSingletons();
    }

    /** B's start with a stored account: the splash fetches the client config and logs in; returns the intent it opens. */
    private static Intent splash(String user) {
        // Setting first login off and storing an account are what let the splash log in on its own
        // rather than wait for input.
        AppConfig.setIsFirstLogin(false);
        AppConfig.saveUserAccount(user, "e99a18c428cb38d5f260853678922e03", "");
        // Today's update check is done, so no update offer pops up over the screens under test.
        AppConfig.setCurrent_day(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper clock on three seconds so the splash's delayed step runs before
        // polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Both conditions are needed because the home intent can be queued before the client
        // config reply arrives, and the tests that check file URLs need that config in place.
        AppTestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
                && !ServerAppConfig.getString(ServerAppConfig.Name.fileRootUrl).isEmpty(), "the home screen and the client config");
        // Reading the intent consumes it, so the splash has nothing left queued; callers that
        // ignore the return still get the login done.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The activity of a home tab, started from the tab's intent as the tab host starts it. */
    private static Activity tab(String user, int index) {
        // The home activity is built from the splash's own intent so it receives whatever extras
        // the splash put on it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, splash(user)).setup().get();
        // In these tests index 0 is the menu grid and index 2 the person centre.
        home.mth.setCurrentTab(index);
        // Starts the tab's content intent as a standalone activity, so findViewById and shadowOf
        // work on it directly instead of through the tab host.
        return start(shadowOf(shadowOf(home.mth).getCurrentTabSpec()).getContentAsIntent());
    }

    private static Activity start(Intent intent) {
        // Works for any intent that names an activity class, whichever screen queued it.
        return Robolectric.buildActivity(StartApp.activityClass(intent), intent).setup().get();
    }

    /** Starts the screen the given one asked for. */
    private static Activity next(Activity from) {
        // Polls instead of reading at once because a click may start the next screen only after a
        // network reply.
        AppTestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, "the screen after " + from);
        // The intent is consumed, so a second next() on the same parent waits for a new start;
        // this lets one parent such as More open several screens in turn.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Counts receivers registered on the application for the SMS sent or delivered actions; the
     * contact test uses it to check that they are registered once and removed on destroy.
     */
    private static int smsReportReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("SENT_SMS_ACTION") || receiver.intentFilter.hasAction("DELIVERED_SMS_ACTION")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns as soon as the latest toast has this text, so it cannot tell a new toast from an
     * earlier one with the same text.
     */
    private static void waitForToast(String text) {
        AppTestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), "the toast " + text);
    }

    private static ListView list(Activity a) {
        // The pull-to-refresh wrapper holds the real ListView. Its adapter also counts a header
        // and a footer, so each row count below is two more than the data rows.
        return ((PullToRefreshListView) a.findViewById(R.id.listview_refresh)).getRefreshableView();
    }

    private static View latestPopup(int id) {
        // Takes the latest popup anywhere in the application, so it assumes the click just before
        // it opened the wanted popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsSavedAndComesBackAtTheNextLogin() {
        // Tab 2 is the person centre; its profile screen is filled from the logged-in user.
        Activity centre = tab(SHIPPER, 2);
        centre.findViewById(R.id.linearlayout_person).performClick();
        Activity profile = next(centre);
        EditText name = profile.findViewById(R.id.et_company_name);
        assertEquals("南京明辉家具有限公司", name.getText().toString());

        View save = profile.findViewById(R.id.actionbar_right_textButton);
        assertEquals(View.VISIBLE, save.getVisibility());
        // A single space counts as empty. The save is refused at once with the empty company name
        // toast, so no wait is needed.
        name.setText(" ");
        save.performClick();
        assertEquals("公司名称不能为空！", ShadowToast.getTextOfLatestToast());
        name.setText("南京明辉家居有限公司");
        ((EditText) profile.findViewById(R.id.et_telephone_number)).setText("025-83000999");
        // This save goes to the server, so its success toast is awaited.
        save.performClick();
        waitForToast("个人资料保存成功！");

        // After clearing the singletons and logging in again, the values asserted below come from
        // the fresh login, not from the edited screen.
        AppTestSupport.resetSingletons();
        splash(SHIPPER);
        assertEquals("南京明辉家居有限公司", MCache.getUser().getCompany_name());
        assertEquals("025-83000999", MCache.getUser().getTelephone());
    }

    @Test
    public void headPhotoPickedFromTheGalleryIsUploaded() throws IOException {
        // Writes a real 64×64 PNG so that the path stored in the gallery row points to a readable
        // file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage in place
        ContentValues row = new ContentValues();
        row.put("_data", picture.getPath());
        // Registers Device under the "media" authority and inserts a row whose _data column holds
        // the file path. The URI returned is the images URI with the new row id appended, for
        // example …/images/media/1 for the first row.
        Uri picked = Robolectric.setupContentProvider(Device.class, "media").insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        Activity centre = tab(SHIPPER, 2);
        // The avatar opens a popup offering photo sources; its pick button starts an ACTION_PICK
        // intent.
        centre.findViewById(R.id.avatar).performClick();
        latestPopup(R.id.btn_pick_photo).performClick();
        Intent gallery = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Returning OK with the picked URI makes the screen ask for a crop of that same URI.
        shadowOf(centre).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(centre).getNextStartedActivity();
        assertEquals(picked, crop.getData());
        // The crop result carries the cropped bitmap in the "data" extra. The screen uploads it
        // and stores the returned head photo URL on the cached user.
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        waitForToast("上传成功！");
        String url = MCache.getUser().getHead_photo();
        // The URL is passed as the failure message so that a mismatch prints the actual value.
        assertTrue(url, url.startsWith("http://tms.app-server.example/tmsMobile/files/b/head/"));

        // The same URL coming back after a fresh login shows the upload was stored on the server.
        AppTestSupport.resetSingletons();
        splash(SHIPPER);
        assertEquals(url, MCache.getUser().getHead_photo());
    }

    @Test
    public void freightSettlementListsByDatesAndKeyAndShowsTheDetail() {
        // Freight settlement is reached from the carrier's person centre; "inearlayout" is the id
        // as the layout spells it.
        Activity centre = tab(CARRIER, 2);
        centre.findViewById(R.id.ll_financial_settle).performClick();
        Activity settle = next(centre);
        settle.findViewById(R.id.inearlayout_freight_money).performClick();
        Activity freight = next(settle);
        ListView rows = list(freight);
        PullToRefreshListView pull = freight.findViewById(R.id.listview_refresh);
        EditText key = freight.findViewById(R.id.et_search_name);

        // With no key, search is refused at once with the enter-conditions toast.
        freight.findViewById(R.id.btn_search).performClick();
        assertEquals("请先输入检索条件后查询!", ShadowToast.getTextOfLatestToast());
        key.setText("王磊");
        freight.findViewById(R.id.btn_search).performClick();
        // With a key and the default date range, which starts today, nothing matches: a count of 2
        // is only the header and footer.
        AppTestSupport.idleUntil(() -> !pull.isRefreshing(), "today's rows");
        assertEquals(2, rows.getAdapter().getCount()); // header and footer: nothing today

        // Moving the start date back 15 days widens the range, and the same key then matches two
        // rows (4 = 2 + header + footer).
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -15);
        freight.findViewById(R.id.start_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work of the date callback before the next search reads the start date.
        shadowOf(Looper.getMainLooper()).idle();
        freight.findViewById(R.id.btn_search).performClick();
        AppTestSupport.idleUntil(() -> rows.getAdapter().getCount() == 4, "two rows");
        // A narrower key leaves one row (3 = 1 + header + footer).
        key.setText("建材");
        freight.findViewById(R.id.btn_search).performClick();
        AppTestSupport.idleUntil(() -> rows.getAdapter().getCount() == 3, "one row");
        // Pulling up asks for page 2, which adds what it holds (nothing) to the rows shown.
        pull.gotoRefresh(false);
        AppTestSupport.idleUntil(() -> !pull.isRefreshing(), "page 2");
        assertEquals(3, rows.getAdapter().getCount());

        // Position 1 is the first data row because position 0 is the header.
        rows.performItemClick(null, 1, 1);
        Activity detail = next(freight);
        assertEquals("YF2401002", text(detail, R.id.tv_order_number));
        // The goods weight field joins two values with a slash.
        assertEquals("4/6", text(detail, R.id.tv_goods_weight));
        assertEquals("何平", text(detail, R.id.tv_shr));
    }

    @Test
    public void messagesOpenTheirDetailsPageOrLinkedScreen() {
        // Tab 0 is the menu grid, and grid item 1 opens the message centre.
        Activity menu = tab(SHIPPER, 0);
        ((GridView) menu.findViewById(R.id.MainActivityGrid)).performItemClick(null, 1, 1);
        Activity centre = next(menu);
        ListView rows = list(centre);
        // A count of 5 is three messages plus the header and footer.
        AppTestSupport.idleUntil(() -> rows.getAdapter().getCount() == 5, "three messages");

        // The first message carries a page link, so it opens WebViewActivity with a page under the
        // server's file root.
        rows.performItemClick(null, 1, 1);
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = (WebViewActivity) start(page);
        assertEquals("http://tms.app-server.example/tmsMobile/files/b/notice/spring.html",
                shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());

        // The second message has plain content and opens MessageDetailsActivity showing its text.
        rows.performItemClick(null, 2, 2);
        MessageDetailsActivity details = (MessageDetailsActivity) next(centre);
        assertEquals("欢迎使用本应用，发布货源后可一键推送给附近的专线。", text(details, R.id.tv_content));

        // The third message is linked to a screen and starts ZhaoBiaoHistoryTradeActivity
        // directly; only the class is checked.
        rows.performItemClick(null, 3, 3);
        assertEquals(ZhaoBiaoHistoryTradeActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreOpensQuestionsFeedbackAndTheUpdateCheck() {
        Activity centre = tab(SHIPPER, 2);
        centre.findViewById(R.id.ll_more).performClick();
        Activity more = next(centre);
        // The More list has no id of its own; it is the first child of base_content. Items 0 to 3
        // are questions, feedback, tell friends and the update check.
        ListView items = (ListView) ((ViewGroup) more.findViewById(R.id.base_content)).getChildAt(0);

        items.performItemClick(null, 0, 0);
        Activity questions = next(more);
        assertEquals(5, ((ListView) questions.findViewById(R.id.lv_common_question)).getAdapter().getCount());

        items.performItemClick(null, 1, 1);
        Activity feedback = next(more);
        // Empty feedback is refused at once with the empty content toast.
        feedback.findViewById(R.id.commit).performClick();
        assertEquals("建议内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加冷链专线");
        feedback.findViewById(R.id.commit).performClick();
        // The submission goes to the server; confirming the thanks dialog finishes the feedback
        // screen.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the thanks");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(feedback.isFinishing());

        // Clears the recorded dialogs so the wait below cannot be satisfied by the thanks dialog
        // that is still recorded as latest.
        ShadowAlertDialog.reset();
        items.performItemClick(null, 3, 3);
        // A manual check from More still reaches the server and offers a new version, although
        // splash() marked today's automatic check as done.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the update offer");
        assertEquals("发现新版本,建议立即更新使用？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tellFriendsTextsAContactAndAContactDriverJoinsMyPark() {
        // Registers Device under the contacts authority so both contact screens read their phone
        // rows from it.
        ContentProvider contacts = Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
        // An empty address book builds no letter index; a touch on the letter bar is still taken.
        Activity none = start(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        // A down event at (1, 1) with no meta state.
        none.findViewById(R.id.myletterlistView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The sort keys put the second contact first (CHEN before LIU). That is why position 0
        // texts the plain number, and position 1 is the number written with spaces.
        contacts.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact("刘建国", "139 0000 0105", "LIU JIAN GUO"));
        contacts.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact("陈刚", "13600000001", "CHEN GANG"));

        Activity centre = tab(SHIPPER, 2);
        centre.findViewById(R.id.ll_more).performClick();
        Activity more = next(centre);
        ((ListView) ((ViewGroup) more.findViewById(R.id.base_content)).getChildAt(0)).performItemClick(null, 2, 2);
        Activity tell = next(more);
        // The intent the tell screen queues puts the contact screen in invite mode, so a tap
        // offers to send a text.
        tell.findViewById(R.id.linear_contacts).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(tell).peekNextStartedActivity() != null, "the contacts screen");
        ActivityController<ContactActivity> inviting = Robolectric.buildActivity(ContactActivity.class, shadowOf(tell).getNextStartedActivity()).setup();
        ListView people = inviting.get().findViewById(R.id.listView_contact);
        AppTestSupport.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2, "the contacts");
        // Each pass taps the first contact and confirms the dialog, giving two sends to the same
        // number.
        for (int send = 0; send < 2; send++) {
            people.performItemClick(null, 0, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("13600000001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // The sent and delivered reports are listened for once, whatever the number of sends, until the screen goes.
        assertEquals(2, smsReportReceivers());
        // Destroying the screen removes both report receivers.
        inviting.pause().stop().destroy();
        assertEquals(0, smsReportReceivers());

        // Started by the host without "from": a tap looks the number up as a driver.
        ContactActivity search = (ContactActivity) start(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class));
        ListView drivers = search.findViewById(R.id.listView_contact);
        AppTestSupport.idleUntil(() -> drivers.getAdapter() != null && drivers.getAdapter().getCount() == 2, "the contacts");
        // Position 1 is the spaced number. The driver screen shows it without spaces, together
        // with the truck plate the server returns for that driver.
        drivers.performItemClick(null, 1, 1);
        RegisterFriendActivity friend = (RegisterFriendActivity) next(search);
        assertEquals("13900000105", text(friend, R.id.phone_number));
        assertEquals("苏A88888", text(friend, R.id.truck_number));
        friend.findViewById(R.id.save_my_truck).performClick();
        // The first save adds the truck and finishes with RESULT_OK. The activity is still usable,
        // so a second save reaches the server and is refused with the already-in-fleet toast.
        AppTestSupport.idleUntil(friend::isFinishing, "the truck added");
        assertEquals(Activity.RESULT_OK, shadowOf(friend).getResultCode());
        friend.findViewById(R.id.save_my_truck).performClick();
        waitForToast("该车辆已在您的车队中");
    }

    @Test
    public void registerGetsTheSmsCodeAndTheNumberIsThenTaken() {
        // Logs in first so the server config is loaded before the register screen makes its
        // requests.
        splash(SHIPPER);
        // Creates the SMS inbox that the register screen reads the code from.
        ContentProvider inbox = Robolectric.setupContentProvider(Device.class, "sms");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText phone = register.findViewById(R.id.et_loginNumber);
        TextView send = register.findViewById(R.id.get_verifycode);

        // An empty number is refused at once with the empty phone toast; a registered number is
        // refused by the server.
        send.performClick();
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        phone.setText(SHIPPER);
        send.performClick();
        waitForToast("该手机号已注册");

        // A new number padded with spaces is still accepted, and the countdown starts.
        phone.setText(" 13900000199 ");
        send.performClick();
        // While the countdown runs, the button is not clickable and its text ends with the
        // resend-after-seconds suffix.
        AppTestSupport.idleUntil(() -> !send.isClickable(), "the countdown");
        assertTrue(send.getText().toString().endsWith("秒后重新发送"));
        ContentValues sms = new ContentValues();
        sms.put("body", "【易通行】您的验证码是482913，5分钟内有效");
        sms.put("date", System.currentTimeMillis() + 1);
        // Device.insert notifies the new row's URI, which lets the screen see the message and copy
        // its six-digit code into the code field.
        inbox.insert(Uri.parse("content://sms/inbox"), sms);
        AppTestSupport.idleUntil(() -> "482913".equals(((EditText) register.findViewById(R.id.et_verifycode)).getText().toString()), "the code");
        // 61 seconds of looper time let the countdown run out, which restores the button's text
        // and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isClickable());
        assertEquals("获取验证码", send.getText().toString());

        // The screen has no step that calls user/register; the manager call it would make:
        final boolean[] registered = {false};
        // The callback records whether any message had what == 1000, the value this test treats as
        // a completed registration; the |= expression also serves as the handled flag returned.
        UserManager.getInstance().registerUser(new Handler(Looper.getMainLooper(), m -> registered[0] |= m.what == 1000),
                "13900000199", "周杰", "", "");
        AppTestSupport.idleUntil(() -> registered[0], "the registration");
        // Once registered, the same number is refused.
        send.performClick();
        waitForToast("该手机号已注册");
    }

    @Test
    public void screenFilterReturnsDestinationsAndTruckType() {
        splash(SHIPPER);
        // The filter opens with one destination area code and a truck length, so one destination
        // chip is shown at first.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScreenActivity.class)
                .putExtra("end_arena", "320100").putExtra("truck_length", "9.6");
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, start).setup().get();
        ViewGroup chosen = screen.findViewById(R.id.linearlayout_choose_direction);
        assertEquals(1, chosen.getChildCount());

        screen.findViewById(R.id.linear_question).performClick();
        SelectDirectionPopu areas = (SelectDirectionPopu) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking a province and then a city adds a second chip.
        pick(areas.province_grid_view, "北京市");
        pick(areas.city_grid_view, "北京市");
        assertEquals(2, chosen.getChildCount());
        screen.findViewById(R.id.text_cartype).performClick();
        SelectCarTypePopu types = (SelectCarTypePopu) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The loop has no bound: it stops at the match, and if there is none getItem fails once
        // the index passes the adapter's end.
        for (int i = 0; ; i++) {
            if ("平板车".equals(((Dictionary) types.adapter.getItem(i)).getValue())) {
                types.car_type_grid_view.performItemClick(null, i, i);
                break;
            }
        }
        // Deleting the first chip (the one passed in) leaves only the picked city. The result
        // therefore carries that city's code, while truck_length passes through unchanged.
        chosen.getChildAt(0).findViewById(R.id.tv_del_image).performClick();
        screen.findViewById(R.id.button_sure).performClick();

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("110100", result.getStringExtra("end_arena"));
        assertEquals("9.6", result.getStringExtra("truck_length"));
        assertEquals("平板车", result.getStringExtra("truck_type"));
    }

    @Test
    public void welcomeOpensLoginAndDialsCustomerService() {
        splash(SHIPPER);
        MainActivity welcome = Robolectric.buildActivity(MainActivity.class).setup().get();
        welcome.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        welcome.findViewById(R.id.contact_service).performClick();
        Intent dial = shadowOf(welcome).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the customer service number filled in; nothing is
        // dialled.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-600-0001", dial.getDataString());
    }

    private static void pick(GridView grid, String name) {
        // Like the truck type loop, this search has no bound and stops at the first adapter item
        // whose name matches.
        for (int i = 0; ; i++) {
            if (name.equals(((AreaInfo) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
    }

    private static ContentValues contact(String name, String number, String sortKey) {
        // The column names these constants stand for (display_name, data1, sort_key) are the ones
        // Device's table declares.
        ContentValues v = new ContentValues();
        v.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        v.put(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, sortKey);
        return v;
    }

    /**
     * The device's own stores, which the screens read through content URIs: the gallery (media),
     * the contacts' phone numbers and the SMS inbox. Each authority keeps its rows in an in-memory
     * SQLite table whose columns are those the rows bring; a URI ending in a number names one row.
     */
    public static class Device extends ContentProvider {
        /**
         * Each setupContentProvider call makes a new instance with its own database, so the
         * gallery, contacts and inbox never share rows.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that is lost when it is closed.
            db = SQLiteDatabase.create(null);
            // One table serves all three stores, with columns for the gallery path, the contact
            // phone fields and SMS body and date; columns a row does not bring stay null.
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, display_name TEXT, data1 TEXT,"
                    + " sort_key TEXT, contact_id INTEGER, photo_id INTEGER, lookup TEXT, body TEXT, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String id = uri.getLastPathSegment();
            // A numeric last segment selects that single row and replaces any selection the caller
            // passed.
            if (id != null && id.matches("\\d+")) {
                selection = "_id = ?";
                args = new String[]{id};
            }
            return db.query("data", projection, selection, args, null, null,
                    sortOrder == null ? null : sortOrder.replace(" COLLATE LOCALIZED", ""));
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the URI. If the insert fails, SQLiteDatabase.insert
            // returns -1 and that value is appended instead.
            Uri row = Uri.withAppendedPath(uri, String.valueOf(db.insert("data", null, values)));
            // Observers of the parent URI that accept descendants are notified; this is how the
            // register screen learns of a new inbox message.
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are reported, and delete and update below change nothing and return 0
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

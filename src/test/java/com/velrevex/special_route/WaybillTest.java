/*
 * Exercises the waybill screens reached from a logged-in home screen: the query list with its
 * time, branch and state filters and paging, the search with its filter screen, the detail tabs
 * with tracking and the map trail, sharing, the policy view, and the QR scan. Each test logs in
 * again after the singletons are reset. It drives activities by taking the intent one started and
 * building the next with Robolectric. The helpers reach list data through the header-wrapped
 * adapter of UILoadListView and find views by the text they show.
 */
package com.velrevex.special_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.SupportMapFragment;
import com.velrevex.app.lib.view.photoview.PhotoView;
import com.velrevex.app.lib.view.qrcode.QrCodeManager;
import com.velrevex.app.lib.view.qrcode.zxing.view.CaptureActivity;
import com.velrevex.special_route.entity.WaybillsQueryEntity;
import com.velrevex.special_route.view.activity.HomeActivity;
import com.velrevex.special_route.view.activity.HomeWayBillQueryActivity;
import com.velrevex.special_route.view.activity.NewWayBillQueryActivity;
import com.velrevex.special_route.view.activity.OrderFilterActivity;
import com.velrevex.special_route.view.activity.SeeImageViewActivity;
import com.velrevex.special_route.view.activity.SeePolicyActivity;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;
import com.velrevex.special_route.view.activity.WebViewActivity;
import com.velrevex.special_route.view.adapter.WaybillQueryAdapter;
import com.velrevex.special_route.view.widget.UILoadListView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** A's waybill jobs from the home screen against the server stand-in: query, filter, details, share, policy, QR scan. */
@RunWith(RobolectricTestRunner.class)
public class WaybillTest {

    /**
     * Policy PDF URL of waybill YD24010006, used by the web-view link check and by the policy
     * screen tests.
     */
    private static final String POLICY = "http://tms.app-server.example/tmsMobile/files/policy/YD24010006.pdf";

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Before
    public void freshProcess() {
        AppTestSupport.resetSingletons();
    }

    /** ButterKnife turns taps back on, app-wide, by a post to the main looper: run it, or the next test's taps are lost. */
    @After
    public void enableTaps() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void queryFromTheHomeGridShowsTodayThenTheWeekWithSumsAndPages() {
        NewWayBillQueryActivity query = openQuery();
        UILoadListView<?> list = query.findViewById(R.id.uil_content);
        TextView sum = query.findViewById(R.id.tv_waybillNum);
        // The sum text stays empty until the first load has answered.
        AppTestSupport.idleUntil(() -> sum.length() > 0, "today's waybills");
        // Every waybill loaded must have been created today; createTime holds epoch milliseconds
        // as text.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (WaybillsQueryEntity w : items(list)) {
            assertEquals(today, new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(w.createTime))));
        }
        // The total counts exactly the rows listed.
        assertEquals("总计:" + items(list).size() + "票", sum.getText().toString());

        // Entry 2 of the time tab widens the range to the week.
        pick(query, R.id.rl_time, 2);
        // 11 waybills in all, of which the first page holds 10.
        AppTestSupport.idleUntil(() -> sum.getText().toString().equals("总计:11票"), "the week's sums");
        assertEquals("总运费:5960.00 元", text(query, R.id.tv_totacost));
        assertEquals(10, items(list).size());
        // Index 0 of the wrapped adapter is the first data row; the header is excluded.
        assertEquals("运单号: YD24010003", text(row(list, 0), R.id.tv_waybill_no));

        // Tapping the last row of the outer adapter, the footer, asks for the next page.
        loadMore(list);
        AppTestSupport.idleUntil(() -> items(list).size() == 11, "the second page");
        assertEquals("YD24010008", items(list).get(10).waybillNo);
        // The second page brought 1 row, fewer than the 10 of a full page, so the footer is
        // removed and paging ends.
        assertEquals(0, list.mListView.getFooterViewsCount());
    }

    @Test
    public void screenTabsFilterByBranchAndStatusAndAFullLastPageEndsPaging() {
        NewWayBillQueryActivity query = openQuery();
        UILoadListView<?> list = query.findViewById(R.id.uil_content);
        TextView sum = query.findViewById(R.id.tv_waybillNum);
        pick(query, R.id.rl_time, 2);
        AppTestSupport.idleUntil(() -> sum.getText().toString().equals("总计:11票"), "the week");

        // 郑州总部 holds exactly one page: asking for more adds nothing and ends paging.
        pick(query, R.id.rl_dot, 1);
        AppTestSupport.idleUntil(() -> sum.getText().toString().equals("总计:10票"), "郑州总部's waybills");
        assertEquals("郑州总部", text(query, R.id.tv_dot));
        // One footer shows, because a full page of 10 may have more behind it.
        assertEquals(1, list.mListView.getFooterViewsCount());
        loadMore(list);
        // The next page comes back empty and the footer goes.
        AppTestSupport.idleUntil(() -> list.mListView.getFooterViewsCount() == 0, "the empty last page");
        assertEquals(10, items(list).size());

        // Entry 5 of the state tab keeps the signed waybills only.
        pick(query, R.id.rl_state, 5);
        AppTestSupport.idleUntil(() -> sum.getText().toString().equals("总计:1票"), "the signed waybill");
        assertEquals("YD24010010", items(list).get(0).waybillNo);
        assertEquals("已签收", text(query, R.id.tv_state));

        // Entry 0 lifts the state filter while the branch choice stays, so the count is 10 again.
        pick(query, R.id.rl_state, 0);
        AppTestSupport.idleUntil(() -> sum.getText().toString().equals("总计:10票"), "all states again");
    }

    @Test
    public void filterScreenNarrowsTheSearchByBranchAndReopensWithIt() {
        // The prefix YD2401001 matches YD24010011 and YD24010010, listed in that order.
        HomeWayBillQueryActivity query = search("YD2401001");
        UILoadListView<?> list = query.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> numbers(list).equals(Arrays.asList("YD24010011", "YD24010010")), "the matching numbers");

        OrderFilterActivity filter = openFilter(query);
        // The filter screen opens with the current search text.
        assertEquals("YD2401001", text(filter, R.id.tv_waybill_no));
        tap(filter.findViewById(R.id.ll_company_branch));
        ListView branches = latestPopup().getContentView().findViewById(R.id.lv_content);
        // Entry 1 of the branch popup is picked.
        branches.performItemClick(null, 1, 1);
        assertEquals("北京网点", text(filter, R.id.tv_company_branch));
        tap(filter.findViewById(R.id.btn_complete));
        // Hands the filter's result back, and the search runs again with the branch.
        returnResult(query, filter);
        AppTestSupport.idleUntil(() -> numbers(list).equals(Arrays.asList("YD24010011")), "北京网点's waybill");

        // Opening the filter again shows the branch chosen before.
        assertEquals("北京网点", text(openFilter(query), R.id.tv_company_branch));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailsShowTheWaybillItsTrackingLoadReceiptPhotoAndTrail() {
        HomeWayBillQueryActivity query = search("YD24010010");
        UILoadListView<?> list = query.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> numbers(list).equals(Arrays.asList("YD24010010")), "the waybill");
        row(list, 0).performClick();
        WaybillDetailsActivity details = next(query, WaybillDetailsActivity.class);
        // Three fragments are expected (info, tracking, map), and the tracking fragment must
        // already have its view.
        AppTestSupport.idleUntil(() -> details.getSupportFragmentManager().getFragments().size() == 3
                && details.getSupportFragmentManager().getFragments().get(1).getView() != null, "the tabs");
        View info = details.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("YD24010010", text(info, R.id.tv_waybillNo));
        assertEquals("已签收", text(info, R.id.tv_waybillStatus));
        assertEquals("由【郑州总部】, 途径【北京网点】, 到达【北京市】", text(info, R.id.tv_branchName));

        View tracking = details.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("装车编号:ZC24010003", text(tracking, R.id.tv_loadnum));
        assertEquals("车牌:豫A12345", text(tracking, R.id.tv_car_num));
        UILoadListView<?> tracks = tracking.findViewById(R.id.uil_content);
        // The adapter is null before the first load; the wait ends at five tracking entries in the
        // wrapped adapter.
        AppTestSupport.idleUntil(() -> tracks.mListView.getAdapter() != null && wrapped(tracks).getCount() == 5, "the tracking list");
        // Row 0 is the latest entry, the signing one, which carries the receipt photo.
        View latest = row(tracks, 0);
        assertEquals("货物已签收，签收人：王芳", text(latest, R.id.tv_trackinfo));
        assertEquals(View.VISIBLE, latest.findViewById(R.id.ll_image_content).getVisibility());
        latest.findViewById(R.id.iv_image1).performClick();
        Intent photos = shadowOf(details).getNextStartedActivity();
        assertEquals(SeeImageViewActivity.class.getName(), photos.getComponent().getClassName());
        // The viewer gets the photo URLs as a string list extra named "data".
        assertEquals(Arrays.asList("http://tms.app-server.example/tmsMobile/files/C1001/receipt_YD24010010_1.jpg"),
                photos.getStringArrayListExtra("data"));
        SeeImageViewActivity viewer = Robolectric.buildActivity(SeeImageViewActivity.class, photos).setup().get();
        // Waits until a PhotoView in the viewer shows a bitmap in the 3:4 shape of the receipt
        // photo.
        AppTestSupport.idleUntil(() -> showsReceiptPhoto(viewer.getWindow().getDecorView()), "the receipt photo");

        // The trail tab is chosen by its label.
        withText(details.getWindow().getDecorView(), "运输轨迹").performClick();
        // Fragment 2 is the map.
        BaiduMap map = ((SupportMapFragment) details.getSupportFragmentManager().getFragments().get(2)).getBaiduMap();
        AppTestSupport.idleUntil(() -> trail(map) != null, "the trail on the map");
        // Two points, from the first position to the last, checked by latitude within 1e-6.
        assertEquals(2, trail(map).getPoints().size());
        assertEquals(36.612, trail(map).getPoints().get(0).latitude, 1e-6);
        assertEquals(39.72, trail(map).getPoints().get(1).latitude, 1e-6);
        // The trail is a solid line.
        assertTrue(!trail(map).isDottedLine());
    }

    @Test
    public void shareSendsTheWaybillLinkToAnInstalledAppOnly() {
        HomeWayBillQueryActivity query = search("YD24010006");
        UILoadListView<?> list = query.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> numbers(list).equals(Arrays.asList("YD24010006")), "the waybill");

        // The share button opens a popup in which rl_wechat is the target row.
        row(list, 0).findViewById(R.id.iv_share).performClick();
        tap(latestPopup().getContentView().findViewById(R.id.rl_wechat));
        // With the target package not installed, a toast shows and no activity starts.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());

        // The share target is another app: a stand-in package with that name is installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        // Installing a package named com.tencent.mm in the shadow package manager makes the target
        // count as installed.
        shadowOf(query.getPackageManager()).installPackage(wechat);
        row(list, 0).findViewById(R.id.iv_share).performClick();
        tap(latestPopup().getContentView().findViewById(R.id.rl_wechat));
        Intent chooser = shadowOf(query).getNextStartedActivity();
        // The share goes through a chooser whose inner intent is aimed at that package and carries
        // the waybill page link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", send.getPackage());
        assertEquals("http://tms.app-server.example/tmsMobile/services/specialLine/waybillPage?id=6", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void policyLinkOfAQueriedWaybillOpensInTheWebView() {
        // The prefix YD2401000 matches the nine waybills YD24010001 to YD24010009.
        HomeWayBillQueryActivity query = search("YD2401000");
        UILoadListView<?> list = query.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> items(list).size() == 9, "the waybills");
        // WaybillQueryAdapter, whose rows carry the policy link, over the query's results.
        WaybillQueryAdapter adapter = new WaybillQueryAdapter(query);
        // The adapter is filled with the same entities the query screen lists, so positions match
        // numbers().
        adapter.updata(items(list));
        int insured = numbers(list).indexOf("YD24010006");
        // The row one position after the insured waybill has no policy and hides the link.
        assertEquals(View.GONE, adapter.getView(insured + 1, null, null).findViewById(R.id.tv_seepolicy).getVisibility());
        adapter.getView(insured, null, null).findViewById(R.id.tv_seepolicy).performClick();

        WebViewActivity web = next(query, WebViewActivity.class);
        // The web view loaded the policy URL itself.
        assertEquals(POLICY, shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        assertEquals("保单", withText(web.getWindow().getDecorView(), "保单").getText().toString());
    }

    @Test
    public void seePolicyDownloadsThePdfFromTheServerAndOffersItNextTime() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SeePolicyActivity.class)
                .putExtra("url", POLICY).putExtra("orderId", "YD24010006");
        SeePolicyActivity policy = Robolectric.buildActivity(SeePolicyActivity.class, start).setup().get();
        // withText fails when the dialog shows no such text, so this call checks that the question
        // is asked.
        withText(dialogView(), "是否下载保单");
        tap(withText(dialogView(), "下载"));
        // The download lands under external storage, at <package>/PDF/<orderId>.pdf.
        File pdf = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName() + "/PDF/YD24010006.pdf");
        AppTestSupport.idleUntil(() -> pdf.length() > 0, "the policy file");
        // Read as ASCII to check the PDF header and the text the server wrote into the file.
        String body = new String(Files.readAllBytes(pdf.toPath()), "US-ASCII");
        assertTrue(body.startsWith("%PDF-") && body.contains("(Insurance policy YD24010006)"));
        ViewPager pager = policy.findViewById(R.id.vp_pager);
        AppTestSupport.idleUntil(() -> pager.getAdapter() != null, "the policy pages");
        // Two pages, each rendered to <orderId>_<page>.jpg in a folder named after the order
        // beside the PDF; sorted because File.list gives no order.
        assertEquals(2, pager.getAdapter().getCount());
        String[] pages = new File(pdf.getParentFile(), "YD24010006").list();
        Arrays.sort(pages);
        assertEquals(Arrays.asList("YD24010006_0.jpg", "YD24010006_1.jpg"), Arrays.asList(pages));

        // The second opening offers viewing, and an unchanged modification time shows that nothing
        // was downloaded again.
        long downloaded = pdf.lastModified();
        SeePolicyActivity again = Robolectric.buildActivity(SeePolicyActivity.class, start).setup().get();
        tap(withText(dialogView(), "查看"));
        assertEquals(2, ((ViewPager) again.findViewById(R.id.vp_pager)).getAdapter().getCount());
        assertEquals(downloaded, pdf.lastModified());
    }

    @Test
    public void aPolicyFileThatIsNoPdfShowsTheErrorToRetry() throws Exception {
        // A file at the download path that is not a PDF: viewing it shows the retry error and
        // gives the pager no adapter.
        File pdf = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName() + "/PDF/YD24010009.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "<html>not found</html>".getBytes("US-ASCII"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SeePolicyActivity.class)
                .putExtra("url", POLICY).putExtra("orderId", "YD24010009");
        SeePolicyActivity policy = Robolectric.buildActivity(SeePolicyActivity.class, start).setup().get();
        tap(withText(dialogView(), "查看"));
        TextView error = policy.findViewById(R.id.tv_error);
        AppTestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE, "the error");
        assertEquals("加载错误，点击重试！", error.getText().toString());
        assertNull(((ViewPager) policy.findViewById(R.id.vp_pager)).getAdapter());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningAWaybillCodeOpensItsDetails() throws Exception {
        HomeActivity home = home();
        Intent scan = scan(home);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // A QR picture of a waybill link is put where the scanner reads its frames.
        frame(capture, "http://tms.app-server.example/tmsMobile/w?q=6");
        // Each check moves the clock 300 ms, giving the decoder time, until the scanner finishes.
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return capture.isFinishing();
        }, "the scan");

        // The scanner's result goes back with the request intent kept from scan().
        returnResult(home, scan, capture);
        WaybillDetailsActivity details = next(home, WaybillDetailsActivity.class);
        // The q=6 of the scanned link becomes the "id" extra.
        assertEquals("6", details.getIntent().getStringExtra("id"));
        AppTestSupport.idleUntil(() -> details.entity != null, "the scanned waybill");
        assertEquals("YD24010006", details.entity.waybillNo);
    }

    @Test
    public void scanResultsThatNameNoKnownWaybillShowWhy() {
        HomeActivity home = home();
        // A link from another host names no known waybill: a toast shows and nothing is started.
        shadowOf(home).receiveResult(scan(home), Activity.RESULT_OK, new Intent().putExtra("result", "http://example.org/w?id=6"));
        assertEquals("未找到该运单号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // A bare "w?q=99" is still read as a waybill id, and the details screen reports that 99
        // does not exist.
        shadowOf(home).receiveResult(scan(home), Activity.RESULT_OK, new Intent().putExtra("result", "w?q=99"));
        WaybillDetailsActivity details = next(home, WaybillDetailsActivity.class);
        AppTestSupport.idleUntil(() -> details.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE, "the error panel");
        assertEquals("运单不存在：99,点击空白处重试！", text(details, R.id.tv_error));
    }

    // ---------------------------------------------------------------- the way there

    /** Logs in and opens A's home screen. */
    private static HomeActivity home() {
        Intent next = shadowOf(AppTestSupport.logIn("13800000001", "abc123")).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    private static View homeView(HomeActivity home) {
        // The first fragment is the home page, holding the grid, the scan button and the search
        // box.
        return home.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** The home grid's 运单管理. */
    private static NewWayBillQueryActivity openQuery() {
        HomeActivity home = home();
        GridView grid = homeView(home).findViewById(R.id.gv_home);
        // Position 1 of the grid is the waybill query entry.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        return next(home, NewWayBillQueryActivity.class);
    }

    /** Taps the home screen's scan button: the scanner's intent, started for a result. */
    private static Intent scan(HomeActivity home) {
        homeView(home).findViewById(R.id.iv_scanning).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Robolectric records an activity started for a result in both queues; removing it from
        // the plain queue keeps a later next() from finding the scanner.
        shadowOf(home).getNextStartedActivity();
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** The home screen's search box. */
    private static HomeWayBillQueryActivity search(String waybillNo) {
        HomeActivity home = home();
        ((EditText) homeView(home).findViewById(R.id.et_search)).setText(waybillNo);
        homeView(home).findViewById(R.id.tv_search).performClick();
        return next(home, HomeWayBillQueryActivity.class);
    }

    private static OrderFilterActivity openFilter(HomeWayBillQueryActivity query) {
        withText(query.getWindow().getDecorView(), "筛选").performClick();
        // Only peeks, leaving the request in the queue for returnResult to take.
        Intent intent = shadowOf(query).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(OrderFilterActivity.class, intent).setup().get();
    }

    /** Hands what the started activity set as its result back to the activity that started it. */
    private static void returnResult(Activity to, Activity from) {
        // Takes the request off the starting activity's for-result queue and answers it with what
        // from set.
        returnResult(to, shadowOf(to).getNextStartedActivityForResult().intent, from);
    }

    private static void returnResult(Activity to, Intent request, Activity from) {
        ShadowActivity result = shadowOf(from);
        shadowOf(to).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    /** Builds the activity that from started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        AppTestSupport.idleUntil(() -> {
            // Moves the clock 100 ms per check, so that delayed starts happen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(from).peekNextStartedActivity() != null;
        }, type.getSimpleName());
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when a different activity was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a tab of the query screen's filter panel and picks its row'th entry. */
    private static void pick(NewWayBillQueryActivity query, int tab, int row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        tap(query.findViewById(tab));
        ListView rows = query.findViewById(R.id.lv_screen);
        // Waits until the list has laid out the row to be picked.
        AppTestSupport.idleUntil(() -> rows.getChildCount() > row, "the filter rows");
        rows.getChildAt(row).findViewById(R.id.ll_all).performClick();
    }

    /**
     * Taps a view once the screen has settled, as a person would. ButterKnife's @OnClick takes no
     * second tap, anywhere in the app, before the main looper runs.
     */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void loadMore(UILoadListView<?> list) {
        ListAdapter all = list.mListView.getAdapter();
        // The last row of the outer adapter is the footer, and clicking it loads the next page.
        all.getView(all.getCount() - 1, null, list.mListView).performClick();
    }

    /** Puts a picture of a QR code where the scanner's camera stand-in takes its frames. */
    private static void frame(Activity capture, String content) throws Exception {
        // Encodes the content as a QR bitmap of size 350 and writes it as PNG to camera/frame.png
        // in the activity's files directory.
        Bitmap code = QrCodeManager.getQrCode(content, 350, false);
        try (FileOutputStream out = new FileOutputStream(new File(capture.getFilesDir(), "camera/frame.png"))) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---------------------------------------------------------------- what the screens show

    private static ListAdapter wrapped(UILoadListView<?> list) {
        // The list view carries a header and a footer, so its adapter is a HeaderViewListAdapter;
        // the wrapped adapter holds only the data rows.
        return ((HeaderViewListAdapter) list.mListView.getAdapter()).getWrappedAdapter();
    }

    private static List<WaybillsQueryEntity> items(UILoadListView<?> list) {
        List<WaybillsQueryEntity> out = new ArrayList<>();
        for (int i = 0; i < wrapped(list).getCount(); i++) {
            out.add((WaybillsQueryEntity) wrapped(list).getItem(i));
        }
        return out;
    }

    private static List<String> numbers(UILoadListView<?> list) {
        List<String> out = new ArrayList<>();
        for (WaybillsQueryEntity w : items(list)) {
            out.add(w.waybillNo);
        }
        return out;
    }

    private static View row(UILoadListView<?> list, int i) {
        return wrapped(list).getView(i, null, list.mListView);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Searches depth-first; a null from a subtree means no match there.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A miss fails the test only at the root of the view hierarchy, so nested calls can return
        // null and the search goes on.
        if (v.getRootView() == v) {
            throw new AssertionError("no view shows " + text);
        }
        return null;
    }

    /** Whether a photo view shows the seeded receipt photo (480 x 640, maybe scaled down). */
    private static boolean showsReceiptPhoto(View v) {
        if (v instanceof PhotoView && ((PhotoView) v).getDrawable() instanceof BitmapDrawable) {
            Bitmap photo = ((BitmapDrawable) ((PhotoView) v).getDrawable()).getBitmap();
            // 480 x 640, or any uniform scaling of it, keeps width * 4 == height * 3; for example
            // 240 x 320 gives 960 == 960.
            return photo.getWidth() * 4 == photo.getHeight() * 3;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsReceiptPhoto(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Polyline trail(BaiduMap map) {
        // The first Polyline overlay is taken as the trail; the result is null until one is drawn.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) {
                return (Polyline) o;
            }
        }
        return null;
    }
}

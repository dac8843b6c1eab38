/*
 * Runs the goods, bid, address, special-line and waybill flows of the home tabs against the
 * StubServer. It checks list rows, dialogs, toasts and the intents each screen fires. Most screens
 * are reached by tapping: home() logs in through the splash and login, tab() starts a tab's
 * activity, and next() builds the activity a screen asked for and keeps its controller in
 * CONTROLLERS so comeBack() can pause and resume it. Results travel back only through
 * returnResult(), because separately built activities do not pass them to each other. LOADED
 * records which tabs' lists have received data, so that select() taps a status only after loading.
 */
package com.velrevex.special_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.model.HistorySearch;
import com.velrevex.special_route.model.MyMatchGoodsRoute;
import com.velrevex.special_route.utils.SaveImagePath;
import com.velrevex.special_route.view.DoneDealActivity;
import com.velrevex.special_route.view.HomeActivity;
import com.velrevex.special_route.view.SplashActivity;
import com.velrevex.special_route.view.SearchCarLocActivity;
import com.velrevex.special_route.view.SpecialRouteSearchActivity;
import com.velrevex.special_route.view.adapter.RegionAdapter;
import com.velrevex.special_route.view.widget.SelectDirectionPopu;
import com.velrevex.special_route.view.widget.SelectDistancesPopWindow;
import com.velrevex.special_route.view.widget.StartAddressPopu;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Version B's goods, bids and trade jobs, from B's home tabs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BGoodsTradeTest {

    /**
     * Account numbers found in the server's data. giveUpABid logs in with a third number written
     * in place.
     */
    private static final String SHIPPER = "13900000101";
    private static final String CARRIER = "13900000102";

    /**
     * Maps each activity built by next() to its controller, for lifecycle steps after setup. Tab
     * activities and those built directly are not in it.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();
    /**
     * Tabs whose list adapter has reported a change. The observer added in tab() fills it, and
     * select() reads it.
     */
    private static final Set<Activity> LOADED = new HashSet<>();

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Before
    public void freshProcess() {
        // Activities and tabs left from an earlier test must not satisfy a wait here, so both
        // collections are emptied along with the app's singletons.
        AppTestSupport.resetSingletons();
        CONTROLLERS.clear();
        LOADED.clear();
        LocationClient.setLocation(null);
    }

    @Test
    public void publishGoodsWithPhotoAndPickUpAddress() throws IOException {
        HomeActivity home = home(SHIPPER);
        // Menu entry 0 on the shipper's first tab opens the goods publish screen.
        Activity publish = openMenu(tab(home, 0), 0);
        publish.findViewById(R.id.tv_ltl_start_area).performClick();
        // Each area tap shows the area picker popup, and pickArea taps province, city and district
        // in that order.
        pickArea("江苏省", "南京市", "玄武区");
        publish.findViewById(R.id.tv_ltl_end_area).performClick();
        pickArea("北京市", "北京市", "朝阳区");
        // The name field is kept because it is given focus before the photo tap below.
        EditText name = publish.findViewById(R.id.et_ltl_goods_name);
        name.setText("实木餐桌");
        ((EditText) publish.findViewById(R.id.et_ltl_weight_volume)).setText("2.5");
        ((EditText) publish.findViewById(R.id.et_ltl_number)).setText("8");
        publish.findViewById(R.id.tv_ltl_picking_way).performClick();
        chooseItem("提货");
        publish.findViewById(R.id.tv_ltl_transit_way).performClick();
        chooseItem("自提");
        // The pick-up address comes from the address list.
        publish.findViewById(R.id.ll_start_area_detail).performClick();
        // The address list is the screen the detail row started, built by next() so its result can
        // be returned.
        Activity addresses = next(publish);
        ListView list = listOf(addresses, R.id.tihuo_adress_listview_refresh);
        // List position 1 is the first address row, because the list holds one row ahead of its
        // data.
        list.performItemClick(null, 1, 1);
        // The picked address reaches the publish screen only through this handed-back result.
        returnResult(addresses, publish);
        // The goods photo comes from the camera, onto the device's SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the screen a focused field, as a user who has just typed has.
        // goodsPhotoCanBeChosenWithNoFieldFocused covers the case with no focus.
        shadowOf(publish).setCurrentFocus(name);
        publish.findViewById(R.id.iv_goods_image).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_take_photo).performClick();
        // The camera intent is only recorded. The test then writes a small JPEG where
        // SaveImagePath says the camera saves, and returns RESULT_OK with no data, as a camera
        // writing to a given path does.
        Intent camera = shadowOf(publish).getNextStartedActivity();
        writeImage(SaveImagePath.instance().getCameraPath());
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);

        publish.findViewById(R.id.tv_publish).performClick();
        // The confirmation dialog's negative button is the one that leads on to
        // SearchCarLocActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent search = nextIntent(publish);
        assertEquals(SearchCarLocActivity.class.getName(), search.getComponent().getClassName());
        // The intent carries the goods' latitude and the end area code of the district picked as
        // the end.
        assertEquals("32.050678", search.getStringExtra("latitude"));
        assertEquals("110105", search.getStringExtra("end_area"));

        // The new goods heads the shipper's goods in bidding, with its photo.
        Activity myGoods = tab(home, 1);
        // The shipper's goods in bidding are on tab 1. row() reads a data row as a map of field
        // name to value.
        ListView goods = listOf(myGoods, R.id.listview_refresh);
        Map<String, Object> row = row(goods, 0);
        assertEquals(search.getStringExtra("goods_id"), row.get("id"));
        assertEquals("实木餐桌", row.get("name"));
        // The start area is the code of the picked district. The detail joins the chosen address's
        // province, city, district and street with no separators.
        assertEquals("320102", row.get("start_area"));
        assertEquals("江苏省南京市玄武区珠江路88号", row.get("start_area_detail"));
        assertTrue(String.valueOf(row.get("goods_image")).endsWith(".jpg"));
    }

    @Test
    public void goodsPhotoCanBeChosenWithNoFieldFocused() {
        Activity publish = openMenu(tab(home(SHIPPER), 0), 0);
        publish.findViewById(R.id.iv_goods_image).performClick();
        // No field was focused before the tap, yet the photo popup must still show.
        assertTrue(latestPopup().isShowing());
    }

    @Test
    public void publishFullTruckloadGoodsLooksForLinesToItsEnd() {
        Activity publish = openMenu(tab(home(SHIPPER), 0), 0);
        // The size switch brings up the full-truckload form, whose et_ftl fields are filled below.
        publish.findViewById(R.id.iv_select_goods_size).performClick();
        ((EditText) publish.findViewById(R.id.et_ftl_goods_name)).setText("钢材");
        publish.findViewById(R.id.et_ftl_start_address).performClick();
        pickArea("江苏省", "南京市", "玄武区");
        publish.findViewById(R.id.et_ftl_end_address).performClick();
        pickArea("北京市", "北京市", "朝阳区");
        ((TextView) publish.findViewById(R.id.et_ftl_car_length)).setText("9.6米");
        ((EditText) publish.findViewById(R.id.et_ftl_car_weight)).setText("20");
        ((EditText) publish.findViewById(R.id.et_ftl_car_bulk)).setText("40");
        ((TextView) publish.findViewById(R.id.et_ftl_car_type)).setText("厢式");
        ((TextView) publish.findViewById(R.id.et_ftl_goods_type)).setText("钢材");
        ((EditText) publish.findViewById(R.id.et_ftl_car_freight)).setText("3000");
        // Car length, car type and goods type are set as text directly rather than through their
        // pickers.
        publish.findViewById(R.id.tv_publish).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The full-truckload goods gets the same end area code as the other form gives for the
        // same district.
        assertEquals("110105", nextIntent(publish).getStringExtra("end_area"));
    }

    @Test
    public void pickUpAddressesAddPickAndDelete() {
        Activity publish = openMenu(tab(home(SHIPPER), 0), 0);
        publish.findViewById(R.id.tv_ltl_picking_way).performClick();
        chooseItem("提货");
        publish.findViewById(R.id.ll_start_area_detail).performClick();
        Activity addresses = next(publish);
        ListView list = listOf(addresses, R.id.tihuo_adress_listview_refresh);
        // The count before adding is kept, and later waits compare against it, so the test works
        // with whatever addresses the server already has.
        int before = adapter(list).getCount();
        addresses.findViewById(R.id.actionbar_right_textButton).performClick();
        Activity add = next(addresses);
        add.findViewById(R.id.tv_tihuo_area).performClick();
        pickArea("江苏省", "苏州市", "虎丘区");
        ((TextView) add.findViewById(R.id.tv_tihuo_address)).setText("狮山路20号");
        add.findViewById(R.id.btn_publish).performClick();
        // The add screen finishes only after the server answers the save.
        AppTestSupport.idleUntil(add::isFinishing, "the address to be saved");
        // The address list reloads when it comes to the front again; comeBack drives pause and
        // resume through its controller.
        comeBack(addresses);
        AppTestSupport.idleUntil(() -> adapter(list).getCount() == before + 1, "the new address in the list");

        // The new address is picked with its place on the map.
        list.performItemClick(null, before + 1, before + 1);
        returnResult(addresses, publish);
        // The picked row fills the detail text with province, city and district followed by the
        // typed street.
        assertEquals("江苏省苏州市虎丘区狮山路20号", ((TextView) publish.findViewById(R.id.tv_start_area_detail)).getText().toString());

        // Deleted, it leaves the list and the next query.
        publish.findViewById(R.id.ll_start_area_detail).performClick();
        Activity again = next(publish);
        ListView list2 = listOf(again, R.id.tihuo_adress_listview_refresh);
        AppTestSupport.idleUntil(() -> adapter(list2).getCount() == before + 1, "the addresses");
        // getView builds the row for data index before, the new address, so that its remove icon
        // can be tapped.
        adapter(list2).getView(before, null, list2).findViewById(R.id.iv_remove_route).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion is confirmed by the list dropping back to its count before the add.
        AppTestSupport.idleUntil(() -> adapter(list2).getCount() == before, "the address to be deleted");
        publish.findViewById(R.id.ll_start_area_detail).performClick();
        // A list opened anew loads from the server again, so the deletion is checked there too,
        // both by count and by address text.
        ListView list3 = listOf(next(publish), R.id.tihuo_adress_listview_refresh);
        assertEquals(before, adapter(list3).getCount());
        assertFalse(rows(list3, "address_detail").contains("狮山路20号"));
    }

    @Test
    public void deliveryAddressAddAndPick() {
        Activity publish = openMenu(tab(home(SHIPPER), 0), 0);
        publish.findViewById(R.id.tv_ltl_transit_way).performClick();
        chooseItem("送货");
        publish.findViewById(R.id.ll_end_area_detail).performClick();
        Activity addresses = next(publish);
        // Delivery addresses use the same list id as pick-up addresses on their own screen.
        ListView list = listOf(addresses, R.id.tihuo_adress_listview_refresh);
        int before = adapter(list).getCount();
        addresses.findViewById(R.id.actionbar_right_textButton).performClick();
        Activity add = next(addresses);
        add.findViewById(R.id.tv_songhuo_area).performClick();
        pickArea("上海市", "上海市", "浦东新区");
        ((TextView) add.findViewById(R.id.tv_songhuo_address)).setText("世纪大道8号");
        add.findViewById(R.id.btn_publish).performClick();
        AppTestSupport.idleUntil(add::isFinishing, "the address to be saved");
        comeBack(addresses);
        AppTestSupport.idleUntil(() -> adapter(list).getCount() == before + 1, "the new address in the list");
        // The new delivery address is last, at list position before + 1.
        list.performItemClick(null, before + 1, before + 1);
        returnResult(addresses, publish);
        assertEquals("上海市上海市浦东新区世纪大道8号", ((TextView) publish.findViewById(R.id.tv_end_area_detail)).getText().toString());
    }

    @Test
    public void nearbySpecialLinesAndPushGoods() {
        // Opens the named goods from the shipper's goods tab.
        Activity details = openRow(tab(home(SHIPPER), 1), "服装");
        details.findViewById(R.id.actionbar_right_textButton).performClick();
        // The republish entry of the actions popup opens the map screen for this goods.
        latestPopup().getContentView().findViewById(R.id.btn_republish_goods).performClick();
        Activity map = next(details);
        // The device finds itself in Nanjing; the special lines near by to the goods' end are marked.
        LocationClient.setLocation(new BDLocation(32.06, 118.78));
        // The map is read through the MapView on the screen, and its overlays hold the markers.
        BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // The wait is for the first marker that carries extra info. Exactly one line is then
        // expected near that position.
        AppTestSupport.idleUntil(() -> !markers(baidu).isEmpty(), "the special lines near by");
        assertEquals(1, markers(baidu).size());
        baidu.performMarkerClick(markers(baidu).get(0));
        // Clicking a marker sets an info window whose view names the line's company.
        assertEquals("南京速达专线", text(baidu.getInfoWindow().getView(), R.id.tv_company_name));

        map.findViewById(R.id.btn_key_push).performClick();
        // The title is a CharSequence, so contentEquals compares it with the string whatever its
        // type.
        AppTestSupport.idleUntil(() -> "推送成功".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), "the push");
        // One tap on the distance shows its choices.
        map.findViewById(R.id.select_distances).performClick();
        // The instanceof check makes sure the latest popup is the distance list and not one shown
        // earlier.
        assertTrue(latestPopup() instanceof SelectDistancesPopWindow && latestPopup().isShowing());
        // The goods now has the place the device found.
        Activity goods = tab(home(SHIPPER), 1);
        // A new login reloads the goods list, and the goods' latitude now holds the 32.06 given to
        // the device.
        assertEquals("32.06", shown(goods, "服装").get("latitude"));
    }

    @Test
    public void specialLinesByAreaAndNameWithCompanyReviews() {
        Activity details = openRow(tab(home(SHIPPER), 1), "服装");
        details.findViewById(R.id.actionbar_right_textButton).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_republish_goods).performClick();
        Activity map = next(details);
        map.findViewById(R.id.actionbar_right_textButton).performClick();
        Activity search = next(map);
        search.findViewById(R.id.tv_start_area).performClick();
        // The start-area popup uses one RegionAdapter for all three grids, and pick() finds each
        // name in it.
        StartAddressPopu start = (StartAddressPopu) latestPopup();
        pick(start.adapter, start.province_grid_view, "江苏省");
        pick(start.adapter, start.city_grid_view, "南京市");
        pick(start.adapter, start.area_grid_view, "全部");
        ListView lines = listOf(search, R.id.listview_refresh);
        // One line matches the picked start area.
        assertEquals(1, adapter(lines).getCount());
        // A row pushes the goods to its line, and no progress dialog is left once it is done.
        adapter(lines).getView(0, null, lines).findViewById(R.id.call_phone).performClick();
        // The call_phone view of row 0 asks for confirmation, and the dialog's negative button
        // goes on with the push.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idleUntil(() -> "推送成功".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), "the push");
        // Every dialog shown so far is checked, so any progress dialog still showing fails the
        // test.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        // The company's details, lines and reviews.
        lines.performItemClick(null, 1, 1);
        // List position 1, the first line, opens the company screen.
        Activity company = next(search);
        AppTestSupport.idleUntil(() -> "南京速达专线".equals(text(company, R.id.tv_company_name)), "the company");
        // The company has two lines in the server's data.
        assertEquals(2, ((ListView) company.findViewById(R.id.lv_my_routes)).getAdapter().getCount());
        company.findViewById(R.id.actionbar_right_textButton).performClick();
        Activity reviews = next(company);
        assertTrue(rows(listOf(reviews, R.id.user_comment_listview_refresh), "comment").contains("准时送达，服务很好"));

        // A name narrows the search and is kept in the search history.
        search.findViewById(R.id.et_search_name).performClick();
        // Tapping the name field opens the name search screen, which hands its text back when its
        // right button is tapped.
        Activity byName = next(search);
        ((EditText) byName.findViewById(R.id.et_search_name)).setText("金陵");
        byName.findViewById(R.id.actionbar_right_textButton).performClick();
        returnResult(byName, search);
        // The search reloads with the name and finds no line at all.
        AppTestSupport.idleUntil(() -> adapter(lines).getCount() == 0, "no special line of that name");
        search.findViewById(R.id.et_search_name).performClick();
        Activity history = next(search);
        // The history list is read straight from its PullToRefreshListView, without listOf's wait
        // for rows.
        ListView names = ((PullToRefreshListView) history.findViewById(R.id.listview_refresh)).getRefreshableView();
        // Index 0 holds the name just searched.
        assertEquals("金陵", ((HistorySearch) adapter(names).getItem(0)).getSearch_name());
    }

    @Test
    public void searchHistoryIsKeptForEachUserOfTheDevice() {
        home(SHIPPER);
        searchByName("金陵");
        // home() logs the shipper out and the carrier in before the second search of the same
        // name.
        home(CARRIER);
        searchByName("金陵");
        // Built directly while the carrier is logged in.
        Activity history = Robolectric.buildActivity(SpecialRouteSearchActivity.class).setup().get();
        ListView names = ((PullToRefreshListView) history.findViewById(R.id.listview_refresh)).getRefreshableView();
        // One entry for the carrier. Two would show if the device kept a single history for all
        // users.
        assertEquals(1, adapter(names).getCount());
        assertEquals("金陵", ((HistorySearch) adapter(names).getItem(0)).getSearch_name());
    }

    @Test
    public void matchingRoutesAddListGoodsAndDelete() {
        // Menu entry 1 on the carrier's first tab opens the hall, and tapping linearlayout_center
        // brings up the route list read next.
        Activity hall = openMenu(tab(home(CARRIER), 0), 1);
        hall.findViewById(R.id.linearlayout_center).performClick();
        ListView routes = listOf(hall, R.id.listview_refresh);
        int before = adapter(routes).getCount();
        hall.findViewById(R.id.actionbar_right_textButton).performClick();
        Activity add = next(hall);
        add.findViewById(R.id.et_end_address).performClick();
        // The end is picked down to the city's whole-area entry. The saved route's end area,
        // checked below, is the code for that choice.
        pickArea("上海市", "上海市", "全部");
        add.findViewById(R.id.btn_publish).performClick();
        AppTestSupport.idleUntil(add::isFinishing, "the route to be saved");
        returnResult(add, hall);
        AppTestSupport.idleUntil(() -> adapter(routes).getCount() == before + 1, "the new route");
        // The new route is last, at data index before.
        assertEquals("310100", ((MyMatchGoodsRoute) adapter(routes).getItem(before)).getEnd_area());

        // The goods on the route, then the route deleted.
        routes.performItemClick(null, before + 1, before + 1);
        // The first route of the list opens its goods.
        Activity goods = next(hall);
        assertTrue(rows(listOf(goods, R.id.listview_refresh), "name").contains("服装"));
        goods.findViewById(R.id.actionbar_right_textButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting the route finishes its goods screen once the server answers.
        AppTestSupport.idleUntil(goods::isFinishing, "the route to be deleted");
        returnResult(goods, hall);
        // The hall's list is back to the count it had before the add.
        AppTestSupport.idleUntil(() -> adapter(routes).getCount() == before, "the list without the route");
    }

    @Test
    public void bidOnGoodsOfAMatchingRoute() {
        HomeActivity home = home(CARRIER);
        Activity hall = openMenu(tab(home, 0), 1);
        hall.findViewById(R.id.linearlayout_center).performClick();
        ListView routes = listOf(hall, R.id.listview_refresh);
        // Position 1 opens the first route's goods.
        routes.performItemClick(null, 1, 1);
        Activity details = openRow(next(hall), "茶具");
        // The details screen fills the goods name from the server, so the wait is on that text.
        AppTestSupport.idleUntil(() -> "茶具".equals(text(details, R.id.tv_goods_name)), "the goods");
        details.findViewById(R.id.btn_get_bill).performClick();
        Activity bid = next(details);
        // Without a date and a price nothing is sent.
        bid.findViewById(R.id.btn_publish).performClick();
        // The date is checked before the price, so an empty form gets the arrival-date toast.
        assertEquals("预计达到时间不能为空！", ShadowToast.getTextOfLatestToast());
        bid.findViewById(R.id.et_arrive_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, and the positive button writes the date into the
        // field.
        date.updateDate(2031, 4, 20);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) bid.findViewById(R.id.et_price)).setText("420");
        bid.findViewById(R.id.btn_publish).performClick();
        AppTestSupport.idleUntil(() -> "成功投标".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), "the bid");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(bid::isFinishing, "the way to my bids");
        // Confirming the success alert finishes the bid screen with result code 6000.
        assertEquals(6000, shadowOf(bid).getResultCode());

        // The bid is among the carrier's bids in the trade centre, with the bidder's name.
        Activity trade = tab(home, 1);
        Map<String, Object> mine = shown(trade, "茶具");
        // The typed price 420 shows in the row as 42000, so the row's bid_price is 100 times the
        // typed amount.
        assertEquals("42000", mine.get("bid_price"));
        ListView bids = listOf(trade, R.id.listview_refresh);
        // The data index of the row picks the view to build, and the bidder line carries its fixed
        // label before the bidder's name.
        assertEquals("报价人：赵强", text(adapter(bids).getView(rows(bids, "name").indexOf("茶具"), null, bids), R.id.tv_bid_company_user));
    }

    @Test
    public void acceptABidAndConfirmTheDeal() {
        HomeActivity home = home(SHIPPER);
        Activity goods = tab(home, 1);
        Activity details = openRow(goods, "办公家具");
        ListView bids = listOf(details, R.id.listview_refresh);
        // i is the data index of that company's bid, and i + 1 is its list position.
        int i = rows(bids, "company_name").indexOf("南京速达专线");
        bids.performItemClick(null, i + 1, i + 1);
        Activity bid = next(details);
        bid.findViewById(R.id.btn_confirm).performClick();
        Activity deal = next(bid);
        // The form fills in the goods' ways from the server, and the amounts are typed only after
        // that has arrived.
        AppTestSupport.idleUntil(() -> "送货".equals(text(deal, R.id.tv_transit_way)), "the goods' ways");
        ((EditText) deal.findViewById(R.id.et_current_payment)).setText("630");
        ((EditText) deal.findViewById(R.id.et_arrive_payment)).setText("700");
        ((EditText) deal.findViewById(R.id.et_transit_cost)).setText("80");
        // The pick-up cost is asked for.
        deal.findViewById(R.id.btn_confirm).performClick();
        // With the pick-up cost empty, confirm stops at this toast and opens nothing.
        assertEquals("提货费用不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) deal.findViewById(R.id.et_picking_cost)).setText("50");
        deal.findViewById(R.id.btn_confirm).performClick();
        Activity check = next(deal);
        // The total is the sum of the four amounts: 630 + 700 + 80 + 50 = 1460.
        assertEquals("1460元", text(check, R.id.tv_total_cost));
        check.findViewById(R.id.btn_confrim).performClick();
        // Results go back down the whole chain, from check to deal to bid to details to goods,
        // each screen having finished.
        AppTestSupport.idleUntil(check::isFinishing, "the deal");
        returnResult(check, deal);
        returnResult(deal, bid);
        returnResult(bid, details);
        returnResult(details, goods);

        // The goods is dealt for the shipper and won for the carrier.
        select(goods, R.id.rb_yichengjiao);
        // Among dealt goods the row's total_cost is 146000, which is the 1460 total times 100.
        assertEquals("146000", shown(goods, "办公家具").get("total_cost"));
        Activity trade = tab(home(CARRIER), 1);
        select(trade, R.id.rb_yizhongbiao);
        // The carrier sees the goods among won bids, with the bid price the shipper accepted.
        assertEquals("80000", shown(trade, "办公家具").get("bid_price"));
    }

    @Test
    public void dealTotalAddsDecimalAmounts() {
        home(SHIPPER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoneDealActivity.class);
        intent.putExtra("goods_id", "2");
        // The HashMap copy gives putExtra a Serializable type to accept.
        intent.putExtra("bid_info", new HashMap<>(Map.of("id", "8")));
        Activity deal = Robolectric.buildActivity(DoneDealActivity.class, intent).setup().get();
        // The wait is for the transit way the screen loads for goods 2, so typing comes after the
        // screen's own fill.
        AppTestSupport.idleUntil(() -> "自提".equals(text(deal, R.id.tv_transit_way)), "the goods' ways");
        ((EditText) deal.findViewById(R.id.et_picking_cost)).setText("50.5");
        ((EditText) deal.findViewById(R.id.et_current_payment)).setText("630");
        ((EditText) deal.findViewById(R.id.et_arrive_payment)).setText("700.25");
        // 50.5 + 630 + 700.25 = 1380.75, so decimals add without rounding and the untouched
        // transit cost adds nothing.
        assertEquals("1380.75", text(deal, R.id.tv_total_cost));
    }

    @Test
    public void giveUpABid() {
        // A third account whose bids include the goods named below.
        Activity trade = tab(home("13900000103"), 1);
        Activity bid = openRow(trade, "服装");
        AppTestSupport.idleUntil(() -> "服装".equals(text(bid, R.id.tv_goods_name)), "the bid's goods");
        // The bid screen names the bidder.
        assertEquals("孙涛", text(bid, R.id.tv_bid_company_user));
        bid.findViewById(R.id.btn_give_up).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(bid::isFinishing, "the bid to be given up");
        returnResult(bid, trade);
        ListView bids = ((PullToRefreshListView) trade.findViewById(R.id.listview_refresh)).getRefreshableView();
        // The wait ends once the reloaded list no longer holds the goods while the trade tab is
        // still open.
        AppTestSupport.idleUntil(() -> !trade.isFinishing() && !rows(bids, "name").contains("服装"), "the bids without it");
        // The status tapped here lists the given-up bid again.
        select(trade, R.id.rb_weizhongbiao);
        // Among the failed bids it can be deleted.
        Activity failed = openRow(trade, "服装");
        AppTestSupport.idleUntil(() -> "服装".equals(text(failed, R.id.tv_goods_name)), "the failed bid's goods");
        // On that bid the same button reads as delete and removes it.
        assertEquals("删除", text(failed, R.id.btn_give_up));
        failed.findViewById(R.id.btn_give_up).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(failed::isFinishing, "the bid to be deleted");
        returnResult(failed, trade);
        // After deletion the goods is gone from this status's list too.
        AppTestSupport.idleUntil(() -> !trade.isFinishing() && !rows(bids, "name").contains("服装"), "the failed bids without it");
    }

    @Test
    public void giveUpGoodsThenDeleteIt() {
        Activity goods = tab(home(SHIPPER), 1);
        Activity details = openRow(goods, "五金配件");
        AppTestSupport.idleUntil(() -> "五金配件".equals(text(details, R.id.tv_goods_name)), "the goods");
        details.findViewById(R.id.actionbar_right_textButton).performClick();
        // The delete entry of the actions popup gives the goods up, after a confirmation.
        latestPopup().getContentView().findViewById(R.id.btn_delete_goods).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(details::isFinishing, "the goods to be given up");
        returnResult(details, goods);
        // The given-up goods is then found under this status.
        select(goods, R.id.rb_yiliubiao);
        Activity failed = openRow(goods, "五金配件");
        AppTestSupport.idleUntil(() -> "五金配件".equals(text(failed, R.id.tv_goods_name)), "the given-up goods");
        failed.findViewById(R.id.actionbar_right_textButton).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_delete_goods).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(failed::isFinishing, "the goods to be deleted");
        returnResult(failed, goods);
        ListView list = ((PullToRefreshListView) goods.findViewById(R.id.listview_refresh)).getRefreshableView();
        // The list must also be non-empty, so an empty list in the middle of a reload cannot end
        // the wait.
        AppTestSupport.idleUntil(() -> !rows(list, "name").isEmpty() && !rows(list, "name").contains("五金配件"), "the goods gone");
    }

    @Test
    public void waybillDetailsTracksConfirmAndComment() {
        Activity goods = tab(home(SHIPPER), 1);
        // Dealt goods are listed after this status is tapped.
        select(goods, R.id.rb_yichengjiao);
        Activity bill = openRow(goods, "电子元件");
        // The wait is for the waybill's total, shown with two decimals and the currency suffix.
        AppTestSupport.idleUntil(() -> "1330.00元".equals(text(bill, R.id.tv_total_cost)), "the waybill");
        assertEquals("南京速达专线", text(bill, R.id.tv_bid_company));
        bill.findViewById(R.id.actionbar_right_textButton).performClick();
        Activity tracks = next(bill);
        // The server has four track points for this waybill.
        assertEquals(4, adapter(listOf(tracks, R.id.listview_refresh)).getCount());

        // The shipper confirms; the special line has yet to.
        bill.findViewById(R.id.btn_confirm_arrive).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once only the shipper has confirmed, the button's text changes to a waiting text.
        AppTestSupport.idleUntil(() -> "等待专线确认".equals(text(bill, R.id.btn_confirm_arrive)), "the confirmation");
        bill.findViewById(R.id.btn_review).performClick();
        Activity comment = next(bill);
        ((EditText) comment.findViewById(R.id.et_comment_content)).setText("司机很准时，货物完好");
        comment.findViewById(R.id.btn_confrim).performClick();
        AppTestSupport.idleUntil(comment::isFinishing, "the review");
        // The review is among the special line's reviews.
        Activity person = tab(home(CARRIER), 2);
        // The carrier's person tab opens the reviews list, where the new review shows.
        person.findViewById(R.id.ll_comments).performClick();
        assertTrue(rows(listOf(next(person), R.id.user_comment_listview_refresh), "comment").contains("司机很准时，货物完好"));
    }

    @Test
    public void finishedWaybillMovesToHistoryWithItsPhoto() {
        HomeActivity home = home(CARRIER);
        Activity trade = tab(home, 1);
        select(trade, R.id.rb_yizhongbiao);
        Activity bill = openRow(trade, "纸制品");
        AppTestSupport.idleUntil(() -> "纸制品".equals(text(bill, R.id.tv_goods_name)), "the waybill");
        // The goods' owner has confirmed already, so the special line's confirmation finishes it.
        bill.findViewById(R.id.btn_confirm_arrive).performClick();
        // The shipper has already confirmed this waybill, so this confirmation ends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> "确认成功".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), "the end of the waybill");

        Activity person = tab(home, 2);
        person.findViewById(R.id.ll_history_record).performClick();
        Activity history = next(person);
        ListView list = listOf(history, R.id.listview_refresh);
        // The finished waybill is now in the carrier's history.
        assertTrue(rows(list, "name").contains("纸制品"));
        int i = rows(list, "name").indexOf("建材");
        // i + 1 turns the data index of the older waybill into its list position.
        list.performItemClick(null, i + 1, i + 1);
        Activity old = next(history);
        AppTestSupport.idleUntil(() -> "2100.00元".equals(text(old, R.id.tv_total_cost)), "the old waybill");
        old.findViewById(R.id.iv_goods_image).performClick();
        Activity photo = next(old);
        // The photo viewer's title counts image one of one.
        assertEquals("1/1", text(photo, R.id.actionbar_title));

        // The goods' owner finds it in the history of waybills.
        Activity shipper = tab(home(SHIPPER), 2);
        // The shipper's history opens the same waybill, with its total.
        shipper.findViewById(R.id.ll_history_record).performClick();
        Activity waybill = openRow(next(shipper), "纸制品");
        AppTestSupport.idleUntil(() -> "600.00元".equals(text(waybill, R.id.tv_total_cost)), "the finished waybill");
    }

    // ---------------------------------------------------------------- helpers

    /** Starts B from its splash screen (the guide already seen), logs in and opens B's home screen. */
    static HomeActivity home(String user) {
        // Skips the guide so that the splash opens the login screen.
        AppConfig.setIsFirstLogin(false);
        // Whoever used the app before has logged out.
        AppConfig.setIsLogout(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time lets the splash's delayed step start login, and next()
        // waits if it has not started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity login = next(splash);
        // Tapped only when it is visible, so the login runs the same way whether or not the screen
        // offers to change the account.
        if (login.findViewById(R.id.tv_change_account).getVisibility() == View.VISIBLE) {
            login.findViewById(R.id.tv_change_account).performClick();
        }
        ((EditText) login.findViewById(R.id.registered_phone_number)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        login.findViewById(R.id.login).performClick();
        // next() waits for login's answer and builds the home screen it starts.
        HomeActivity home = (HomeActivity) next(login);
        // Runs the work home posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The activity of a home tab, as the tab host starts it; a list it has is watched for its first rows. */
    static Activity tab(HomeActivity home, int index) {
        // setCurrentTab only records the tab on the shadow host, and startCurrentTab then launches
        // its content.
        home.getTabHost().setCurrentTab(index);
        Activity tab = AppTestSupport.startCurrentTab(home);
        // Tabs without a pull-to-refresh list get no observer. A tab with one joins LOADED on its
        // adapter's first change and stays there.
        PullToRefreshListView pull = tab.findViewById(R.id.listview_refresh);
        if (pull != null) {
            pull.getRefreshableView().getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    LOADED.add(tab);
                }
            });
        }
        return tab;
    }

    static Activity openMenu(Activity menu, int position) {
        GridView grid = menu.findViewById(R.id.MainActivityGrid);
        // Grid positions have no header row, so the position is the menu entry's index.
        grid.performItemClick(null, position, position);
        return next(menu);
    }

    static Intent nextIntent(Activity from) {
        // The wait peeks, so the intent stays queued for the call below, which takes it.
        AppTestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, "the next screen");
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen the given one asked for. */
    static Activity next(Activity from) {
        Intent intent = nextIntent(from);
        // The class to build comes from StartApp.activityClass(intent), and setup() takes the
        // screen to resumed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(StartApp.activityClass(intent), intent).setup();
        // Keeps the controller so comeBack can drive the lifecycle later.
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Searches special lines by name, as the name field of the line search does. */
    static void searchByName(String name) {
        Activity byName = Robolectric.buildActivity(SpecialRouteSearchActivity.class).setup().get();
        ((EditText) byName.findViewById(R.id.et_search_name)).setText(name);
        byName.findViewById(R.id.actionbar_right_textButton).performClick();
        // The screen finishes right after the search tap, and callers check the history it leaves.
        assertTrue(byName.isFinishing());
    }

    /** The screen comes to the front again after the one it started has closed. */
    static void comeBack(Activity activity) {
        // Only activities built by next() are in CONTROLLERS. For any other, get returns null and
        // this line throws.
        CONTROLLERS.get(activity).pause().resume();
    }

    /** Hands the result a finished screen set to the screen that started it. */
    static void returnResult(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // The child's own starting intent serves as the request, along with the result code and
        // data it set before finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static PopupWindow latestPopup() {
        // Popups are tracked on the application's shadow, so this returns the latest popup from
        // any screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks province, city and district in the area picker that is showing. */
    static void pickArea(String... names) {
        SelectDirectionPopu popup = (SelectDirectionPopu) latestPopup();
        // One adapter serves all three grids, and its items change as each level is picked. Each
        // name must be among the current items, and the index found is used as the grid position.
        GridView[] grids = {popup.province_grid_view, popup.city_grid_view, popup.area_grid_view};
        for (int level = 0; level < names.length; level++) {
            int i = 0;
            while (!names[level].equals(((AreaInfo) popup.adapter.getItem(i)).getName())) i++;
            grids[level].performItemClick(null, i, i);
        }
    }

    /** Taps an item of the list dialog that is showing. */
    static void chooseItem(String item) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = dialog.getItems();
        for (int i = 0; i < items.length; i++) {
            // Clicks every item whose text equals the argument. If none matches, nothing happens.
            if (item.contentEquals(items[i])) dialog.clickOnItem(i);
        }
    }

    /** The list of a pull-to-refresh list, once its first answer has arrived. */
    static ListView listOf(Activity activity, int id) {
        PullToRefreshListView pull = activity.findViewById(id);
        ListView list = pull.getRefreshableView();
        // Waits for at least one data row, so a list that can stay empty cannot be read through
        // this.
        AppTestSupport.idleUntil(() -> adapter(list).getCount() > 0, "the list of " + activity.getClass().getSimpleName());
        return list;
    }

    static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        // A list with header or footer views wraps its adapter. The wrapped one holds only data,
        // so its indexes start at the first data row.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Rows are maps of field name to value. An adapter holding another type fails at the cast when
     * a caller reads the row.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> row(ListView list, int index) {
        return (Map<String, Object>) adapter(list).getItem(index);
    }

    /** Opens the row of a list whose goods name is the given one. */
    static Activity openRow(Activity activity, String name) {
        ListView list = listOf(activity, R.id.listview_refresh);
        // A list can fill over more than one load, so the wait is for the named goods and not for
        // just any row.
        AppTestSupport.idleUntil(() -> rows(list, "name").contains(name), name + " in the list");
        int i = rows(list, "name").indexOf(name);
        // i + 1 is the list position of data index i.
        list.performItemClick(null, i + 1, i + 1);
        return next(activity);
    }

    /** Taps a status above a tab's list once the list has loaded (a tap during a load would race it). */
    static void select(Activity tab, int status) {
        PullToRefreshListView pull = tab.findViewById(R.id.listview_refresh);
        // A tap while the list is still loading would race that load, so the tab must have had
        // data and must not be refreshing.
        AppTestSupport.idleUntil(() -> LOADED.contains(tab) && !pull.isRefreshing(), "the list");
        tab.findViewById(status).performClick();
    }

    /** The row of a goods once the list shows it. */
    static Map<String, Object> shown(Activity activity, String name) {
        PullToRefreshListView pull = activity.findViewById(R.id.listview_refresh);
        ListView list = pull.getRefreshableView();
        // Reads the row only when no refresh is running, so the values come from the latest load.
        AppTestSupport.idleUntil(() -> !pull.isRefreshing() && rows(list, "name").contains(name), name + " in the list");
        return row(list, name);
    }

    static Map<String, Object> row(ListView list, String name) {
        // Gives the first row with that name. indexOf returns -1 when the name is absent, which
        // the callers' waits rule out.
        return row(list, rows(list, "name").indexOf(name));
    }

    /** One field of every row of a list. */
    static List<Object> rows(ListView list, String field) {
        List<Object> values = new ArrayList<>();
        // The count is read on each pass, so the loop stays within the adapter as it stands at
        // that moment.
        for (int i = 0; i < adapter(list).getCount(); i++) values.add(row(list, i).get(field));
        return values;
    }

    static String text(Activity activity, int id) {
        // Looks up from the window's decor view, which searches the whole window's tree.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void pick(RegionAdapter regions, GridView grid, String name) {
        int i = 0;
        while (!name.equals(regions.getItem(i).getName())) i++;
        // The name must be in the adapter; the index found is the grid position, because the grid
        // has no header.
        grid.performItemClick(null, i, i);
    }

    /** The special lines marked on the map. */
    static List<Marker> markers(BaiduMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            // Only markers that carry extra info count. Other overlays, and markers without it,
            // are left out.
            if (o instanceof Marker && o.getExtraInfo() != null) markers.add((Marker) o);
        }
        return markers;
    }

    static void writeImage(String path) throws IOException {
        // A 40 by 30 bitmap compressed to JPEG at quality 90 gives the screen a real image file at
        // the camera path.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}

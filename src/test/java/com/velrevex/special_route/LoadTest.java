/*
 * Robolectric tests that walk the loading screens reached from the home grid: the list of loads,
 * station stock, the waybills of a load, its charges, and the truck and driver pickers. Each test
 * logs in, builds HomeActivity and opens a screen by its grid name. It then moves on by building
 * whatever activity the current screen started last (next), and it hands a finished child's result
 * back by hand (back). The data comes from one AppTestSupport.Server kept for the whole class.
 * Answers arrive off the main thread, so checks wait with idleUntil. Rows are read as fresh views
 * from the adapter behind UILoadListView and matched on the "|"-joined texts that text(View)
 * returns.
 */
package com.velrevex.special_route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevex.special_route.entity.HomeGridVeiwEvent;
import com.velrevex.special_route.view.activity.HomeActivity;
import com.velrevex.special_route.view.fragment.HaveToDoFragment;
import com.velrevex.special_route.view.fragment.StartLoadInfoFragment;
import com.velrevex.special_route.view.fragment.StartLoadListFragment;
import com.velrevex.special_route.view.fragment.ToDoWaybillFragment;
import com.velrevex.special_route.view.widget.UILoadListView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A's loading jobs from the home screen against the server stand-in: loads, station stock, charges, trucks, drivers. */
@RunWith(RobolectricTestRunner.class)
public class LoadTest {

    /**
     * One server serves every test of the class; tests read what it stored through
     * SERVER.get().rows.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Before
    public void freshProcess() {
        // Runs before each test, so no test begins with app objects left over from the one before.
        AppTestSupport.resetSingletons();
    }

    @Test
    public void listAndDispatchALoad() {
        Activity home = home();
        Activity loads = open(home, "发车配载");
        UILoadListView list = loads.findViewById(R.id.uil_content);
        // ZC24010003 is used as the sign that the list has arrived before any row is read.
        AppTestSupport.idleUntil(() -> at(list, "ZC24010003") >= 0, "the loads");
        // text joins the visible texts in layout order with "|", so this checks status, origin,
        // arrow, destination and plate as consecutive texts of one row.
        assertTrue(text(row(list, at(list, "ZC24010001"))).contains("待发车|郑州总部| → |北京网点|豫A12345"));

        row(list, at(list, "ZC24010001")).findViewById(R.id.tv_start).performClick();
        // The start button opens a confirmation dialog; click finds the label in the dialog's view
        // tree and clicks its nearest ancestor that has a listener.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        AppTestSupport.idleUntil(() -> "发车成功".equals(ShadowToast.getTextOfLatestToast()), "the dispatch");
        // The row is built again from the adapter, so the new status must already be in the
        // adapter's data.
        assertTrue(text(row(list, at(list, "ZC24010001"))).contains("已发车"));

        // The screen is opened anew, so the dispatched status must come back from a fresh query
        // and not from the first screen's adapter.
        UILoadListView again = open(home, "发车配载").findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> at(again, "ZC24010001") >= 0, "the loads again");
        View dispatched = row(again, at(again, "ZC24010001"));
        assertTrue(text(dispatched).contains("已发车"));
        // The start button of a dispatched load is hidden.
        assertEquals(View.GONE, dispatched.findViewById(R.id.tv_start).getVisibility());
    }

    @Test
    public void aFilterTabOpensAgainAfterASearchIsCancelled() {
        Activity loads = open(home(), "发车配载");
        tap(loads, R.id.rl_dot);
        assertEquals(View.VISIBLE, loads.findViewById(R.id.rl_screen).getVisibility());
        // Opens the search and cancels it; the filter tab must still open its panel afterwards.
        tap(loads, R.id.iv_select);
        tap(loads, R.id.tv_cancel);
        tap(loads, R.id.rl_dot);
        assertEquals(View.VISIBLE, loads.findViewById(R.id.rl_screen).getVisibility());
    }

    @Test
    public void stationStockListsTheUnloadedWaybillsOfABranchAndDates() {
        Activity stock = open(home(), "发站库存");
        UILoadListView list = stock.findViewById(R.id.uil_content);
        // Today's stock holds exactly one waybill, and the count label reads "1票" to match.
        AppTestSupport.idleUntil(() -> rows(list).getCount() == 1, "today's stock");
        assertTrue(text(row(list, 0)).contains("YD24010003"));
        assertTrue(text(stock.findViewById(R.id.tv_waybillNum)).contains("1票"));

        tap(stock, R.id.rl_dot);
        pick(stock.findViewById(R.id.lv_screen), "北京网点");
        // The list is only checked once the branch query has been answered; the date filter then
        // narrows it to one waybill.
        AppTestSupport.idleUntil(() -> answered(list), "Beijing's stock of today");
        tap(stock, R.id.rl_time);
        pick(stock.findViewById(R.id.lv_screen), "最近7天");
        AppTestSupport.idleUntil(() -> answered(list) && rows(list).getCount() == 1 && text(row(list, 0)).contains("YD24010011"), "Beijing's stock of the week");
    }

    @Test
    public void selectAllTakesEveryStockWaybillToTheLoad() {
        Activity stock = open(home(), "发站库存");
        UILoadListView list = stock.findViewById(R.id.uil_content);
        // Each answer resets the selection, and a late answer to today's query would replace the
        // month's list: let each query be answered before the next step.
        AppTestSupport.idleUntil(() -> answered(list), "today's stock");
        tap(stock, R.id.rl_time);
        pick(stock.findViewById(R.id.lv_screen), "最近30天");
        // The month's list must hold rows, or select-all would have nothing to select.
        AppTestSupport.idleUntil(() -> answered(list) && rows(list).getCount() > 0, "the month's stock");
        tap(stock, R.id.tv_right);
        tap(stock, R.id.tv_select_all);
        // The label switches to "取消全选" after select-all and back to "全选" when tapped again, and
        // the entrucking button is clickable only while waybills are selected.
        assertEquals("取消全选", text(stock, R.id.tv_select_all));
        assertTrue(stock.findViewById(R.id.btn_entrucking).isClickable());
        tap(stock, R.id.btn_entrucking);
        // next builds the screen the entrucking button started; with 3 stock rows its waybill
        // count reads "3单".
        assertEquals(rows(list).getCount() + "单", text(next(stock), R.id.tv_waybill));
        tap(stock, R.id.tv_select_all);
        assertEquals("全选", text(stock, R.id.tv_select_all));
        assertFalse(stock.findViewById(R.id.btn_entrucking).isClickable());
    }

    @Test
    public void makeALoadAndChangeIt() {
        Activity home = home();
        Activity loads = open(home, "发车配载");
        tap(loads, R.id.iv_plus);
        Activity loaded = next(loads);
        // With no truck chosen, the tap shows a toast and starts the truck picker, which next
        // builds and choose answers.
        tap(loaded, R.id.rl_waybill);
        assertEquals("请先选择车辆", ShadowToast.getTextOfLatestToast());
        choose(next(loaded), "京B55667", loaded);
        // Saving stays disabled until a driver and waybills are chosen as well.
        assertFalse(loaded.findViewById(R.id.btn_preservation).isClickable());
        // The same tap now asks for a driver and starts the driver picker.
        tap(loaded, R.id.rl_waybill);
        assertEquals("请先选择司机", ShadowToast.getTextOfLatestToast());
        choose(next(loaded), "赵六", loaded);
        tap(loaded, R.id.rl_waybill);
        Activity waybills = next(loaded);
        View todo = page(waybills, ToDoWaybillFragment.class);
        UILoadListView toLoad = todo.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> at(toLoad, "YD24010001") >= 0, "the waybills to load");
        assertFalse(todo.findViewById(R.id.btn_entrucking).isClickable());
        // The save button of the to-load page becomes clickable only once a row is ticked.
        row(toLoad, at(toLoad, "YD24010001")).findViewById(R.id.iv_select).performClick();
        assertTrue(todo.findViewById(R.id.btn_entrucking).isClickable());
        todo.findViewById(R.id.btn_entrucking).performClick();
        // Loading is confirmed both by the toast and by the waybill leaving the to-load list.
        AppTestSupport.idleUntil(() -> "装车成功".equals(ShadowToast.getTextOfLatestToast()) && at(toLoad, "YD24010001") < 0, "the loaded waybill");
        tap(waybills, R.id.iv_left);
        // The waybills screen finished through its back arrow; its result goes back to the load
        // screen, which then counts one waybill.
        back(waybills, loaded);
        assertEquals("1单", text(loaded, R.id.tv_waybill));
        tap(loaded, R.id.btn_preservation);
        // A finishing screen is taken as the sign that the save was answered.
        AppTestSupport.idleUntil(loaded::isFinishing, "the saved load");

        loads = open(home, "发车配载");
        UILoadListView list = loads.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> at(list, "京B55667") >= 0, "the new load");
        // The new load shows the chosen truck and driver, the driver's phone number and one loaded
        // waybill.
        assertTrue(text(row(list, at(list, "京B55667"))).contains("待发车|郑州总部| → |北京网点|京B55667| |赵六(13900000003)|装载1单"));

        // The reloading button of a row opens that load again for editing.
        row(list, at(list, "京B55667")).findViewById(R.id.tv_reloading).performClick();
        loaded = next(loads);
        tap(loaded, R.id.rl_waybill);
        waybills = next(loaded);
        // This page lists the waybills already on the load, not those still waiting.
        View done = page(waybills, HaveToDoFragment.class);
        UILoadListView onLoad = done.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> at(onLoad, "YD24010001") >= 0, "the loaded waybills");
        row(onLoad, 0).findViewById(R.id.rl_deliveryWayName).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "自提");
        // Each dialog choice goes to the server, so the row is checked again until it shows the
        // new value.
        AppTestSupport.idleUntil(() -> text(row(onLoad, 0)).contains("自提"), "the delivery way");
        row(onLoad, 0).findViewById(R.id.tv_transferBranchName).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上海网点");
        AppTestSupport.idleUntil(() -> text(row(onLoad, 0)).contains("上海网点"), "the transfer branch");
        tap(waybills, R.id.iv_left);
        back(waybills, loaded);
        tap(loaded, R.id.rl_driver);
        choose(next(loaded), "陈静", loaded);
        tap(loaded, R.id.btn_preservation);
        AppTestSupport.idleUntil(loaded::isFinishing, "the changed load");
        // Handing the edit screen's result back makes the list of loads refresh with the changed
        // driver.
        back(loaded, loads);
        AppTestSupport.idleUntil(() -> at(list, "陈静") >= 0, "the changed load in the list");
        // The destination is now 上海网点, the transfer branch chosen above, in place of 北京网点.
        assertTrue(text(row(list, at(list, "陈静"))).contains("郑州总部| → |上海网点|京B55667| |陈静(13900000004)|装载1单"));
    }

    @Test
    public void anUnchangedLoadCanBeSaved() {
        Activity loads = open(home(), "发车配载");
        UILoadListView list = loads.findViewById(R.id.uil_content);
        // Any load still in the 待发车 state will do.
        AppTestSupport.idleUntil(() -> at(list, "待发车") >= 0, "a load being loaded");
        row(list, at(list, "待发车")).findViewById(R.id.tv_reloading).performClick();
        Activity loaded = next(loads);
        // An existing load can be saved at once, with no change made.
        assertTrue(loaded.findViewById(R.id.btn_preservation).isClickable());
        tap(loaded, R.id.btn_preservation);
        AppTestSupport.idleUntil(loaded::isFinishing, "the saved load");
    }

    @Test
    public void theWaybillsToLoadCanBeFilteredByBranch() {
        Activity loads = open(home(), "发车配载");
        tap(loads, R.id.iv_plus);
        Activity loaded = next(loads);
        tap(loaded, R.id.rl_waybill);
        choose(next(loaded), "京B55667", loaded);
        tap(loaded, R.id.rl_waybill);
        choose(next(loaded), "赵六", loaded);
        tap(loaded, R.id.rl_waybill);
        View todo = page(next(loaded), ToDoWaybillFragment.class);
        UILoadListView toLoad = todo.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> at(toLoad, "YD24010001") >= 0, "the waybills to load");

        // Same steps as tap, but the search runs inside the fragment's own view, so it cannot land
        // on a view with the same id in another page of the pager.
        AppTestSupport.enableClicks();
        assertTrue(todo.findViewById(R.id.rl_dot).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        pick(todo.findViewById(R.id.lv_screen), "北京网点");
        AppTestSupport.idleUntil(() -> answered(toLoad) && at(toLoad, "YD24010011") >= 0, "Beijing's waybills to load");
        assertEquals("北京网点", ((TextView) todo.findViewById(R.id.tv_dot)).getText().toString());
        // After the branch filter, waybills of other branches are gone.
        assertEquals(-1, at(toLoad, "YD24010001"));
    }

    @Test
    public void loadingChargesOfANewLoadAndTheirChange() {
        Activity home = home();
        Activity stock = open(home, "发站库存");
        UILoadListView list = stock.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> answered(list), "today's stock");
        tap(stock, R.id.rl_time);
        pick(stock.findViewById(R.id.lv_screen), "最近7天");
        AppTestSupport.idleUntil(() -> answered(list) && at(list, "YD24010002") >= 0, "the week's stock");
        tap(stock, R.id.tv_right);
        assertFalse(stock.findViewById(R.id.btn_entrucking).isClickable());
        row(list, at(list, "YD24010002")).findViewById(R.id.iv_select).performClick();
        tap(stock, R.id.btn_entrucking);
        Activity loaded = next(stock);
        tap(loaded, R.id.rl_vehicle);
        choose(next(loaded), "豫A12345", loaded);
        tap(loaded, R.id.rl_driver);
        choose(next(loaded), "刘师傅", loaded);
        // A truck and a driver are not enough; the charges must be entered before saving is
        // allowed.
        assertFalse(loaded.findViewById(R.id.btn_preservation).isClickable());

        tap(loaded, R.id.rl_info);
        Activity info = next(loaded);
        // The charges screen loads the unload branches, each with its amount; 上海网点 starts at
        // 455.00, and the to-pay field mirrors it.
        AppTestSupport.idleUntil(() -> text(info.findViewById(R.id.ll_branch)).contains("上海网点|455.00"), "the unload branches");
        assertEquals("455.00", text(info, R.id.et_to_pay));
        ((EditText) info.findViewById(R.id.et_branchs)).setText("500");
        // After an edit the to-pay field shows the plain value "500.0", not the two-decimal form
        // that came from the server.
        assertEquals("500.0", text(info, R.id.et_to_pay));
        EditText total = info.findViewById(R.id.et_total_amount);
        total.setText("3000");
        // The action key triggers the recalculation; 3000 − 500 gives 2500.00 paid on the spot,
        // and 750.00 is 30% of that.
        total.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idleUntil(() -> "2500.00".equals(text(info, R.id.et_vehicle_weight)), "the spot payment");
        assertEquals("750.00", text(info, R.id.tv_spot_payment));
        tap(info, R.id.btn_preservation);
        back(info, loaded);
        tap(loaded, R.id.rl_info);
        Activity again = next(loaded);
        // Reopening the charges screen shows the values saved before, in the plain form that
        // editing gives.
        assertEquals("3000.0", text(again, R.id.et_total_amount));
        assertEquals("500.0", text(again, R.id.et_branchs));
        tap(again, R.id.btn_preservation);
        back(again, loaded);
        assertTrue(loaded.findViewById(R.id.btn_preservation).isClickable());
        tap(loaded, R.id.btn_preservation);
        AppTestSupport.idleUntil(loaded::isFinishing, "the saved load");
        back(loaded, stock);
        // Loaded waybills leave the station stock, while the other waybills stay listed.
        AppTestSupport.idleUntil(() -> at(list, "YD24010002") < 0 && rows(list).getCount() > 0, "the stock left");

        Activity loads = open(home, "发车配载");
        UILoadListView loadList = loads.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> at(loadList, "上海网点|豫A12345") >= 0, "the new load");
        // The item position is one more than the adapter index because a header row comes before
        // the data rows in the ListView.
        loadList.mListView.performItemClick(null, at(loadList, "上海网点|豫A12345") + 1, 0);
        Activity details = next(loads);
        View charges = page(details, StartLoadInfoFragment.class);
        AppTestSupport.idleUntil(() -> text(charges).contains("大车到付(上海网点)|500.00元"), "the charges");
        // The saved charges come back in the load's details: 2500.00 on the spot and 750.00 as the
        // oil-card part.
        assertTrue(text(charges).contains("现付|2500.00元|现付油卡|750.00元"));
        tap(details, R.id.tv_modify);
        Activity modify = next(details);
        AppTestSupport.idleUntil(() -> text(modify.findViewById(R.id.ll_branch)).contains("上海网点|500.00"), "the charges to change");
        assertEquals("3000.00", text(modify, R.id.et_total_amount));
        ((EditText) modify.findViewById(R.id.et_branchs)).setText("600");
        // Same chain as before: to-pay 600, total 3200, so 3200 − 600 = 2600.00 on the spot, and
        // 30% of that is 780.00.
        assertEquals("600.0", text(modify, R.id.et_to_pay));
        EditText newTotal = modify.findViewById(R.id.et_total_amount);
        newTotal.setText("3200");
        newTotal.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idleUntil(() -> "2600.00".equals(text(modify, R.id.et_vehicle_weight)), "the new spot payment");
        tap(modify, R.id.btn_preservation);
        AppTestSupport.idleUntil(modify::isFinishing, "the changed charges");
        back(modify, details);
        AppTestSupport.idleUntil(() -> text(charges).contains("大车到付(上海网点)|600.00元"), "the changed charges shown");
        // The details page shows the changed charges once the edit screen's result is handed back.
        assertTrue(text(charges).contains("大车运费|3200.00元|现付|2600.00元|现付油卡|780.00元"));
    }

    @Test
    public void loadDetailsShowTheRouteChargesAndWaybills() {
        Activity loads = open(home(), "发车配载");
        UILoadListView list = loads.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> at(list, "ZC24010002") >= 0, "the loads");
        // Plus one for the header row, as in the other item clicks.
        list.mListView.performItemClick(null, at(list, "ZC24010002") + 1, 0);
        Activity details = next(loads);

        View info = page(details, StartLoadInfoFragment.class);
        AppTestSupport.idleUntil(() -> text(info).contains("装车编号：ZC24010002"), "the load's details");
        ViewGroup route = info.findViewById(R.id.ll_dot_info);
        // Three entries in the route, with the origin first and 南京网点 last.
        assertEquals(3, route.getChildCount());
        assertTrue(text(route.getChildAt(0)).contains("郑州总部"));
        assertTrue(text(route.getChildAt(2)).contains("南京网点"));
        // Matched whole, so no further cost line may appear.
        assertEquals("大车到付(上海网点)|1200.00元|大车到付(南京网点)|1000.00元|", text(info.findViewById(R.id.ll_dot_cost)));
        assertTrue(text(info).contains("已发车|王强 13900000002|豫A67890|运单信息|2单|"));

        View waybills = page(details, StartLoadListFragment.class);
        ListView rows = waybills.findViewById(R.id.lv_content);
        // The adapter is set only once the waybills have arrived.
        AppTestSupport.idleUntil(() -> rows.getAdapter() != null, "the load's waybills");
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(text(rows.getAdapter().getView(0, null, rows)).contains("运单号: YD24010007|运输中"));
        assertTrue(text(waybills).contains("已装重量：7.5吨"));
    }

    @Test
    public void trucksListAddAndDelete() {
        Activity loads = open(home(), "发车配载");
        tap(loads, R.id.iv_plus);
        Activity loaded = next(loads);
        tap(loaded, R.id.rl_vehicle);
        // The controller is kept so that the picker can be paused and resumed after the add screen
        // closes, which makes it reload.
        ActivityController<? extends Activity> picker = nextController(loaded);
        Activity trucks = picker.get();
        UILoadListView list = trucks.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> rows(list).getCount() == 3, "the trucks");

        tap(trucks, R.id.iv_right);
        Activity add = next(trucks);
        ((EditText) add.findViewById(R.id.et_license_plate_number)).setText("豫A88888");
        ((EditText) add.findViewById(R.id.et_the_owner)).setText("孙七");
        ((EditText) add.findViewById(R.id.et_vehicle_maximum_weight)).setText("20");
        // Plate, owner and maximum weight are not enough; the save button turns clickable only
        // once the certificate field is filled too.
        assertFalse(add.findViewById(R.id.btn_preservation).isClickable());
        ((EditText) add.findViewById(R.id.et_optCertNo)).setText("410100777777");
        assertTrue(add.findViewById(R.id.btn_preservation).isClickable());
        tap(add, R.id.rl_vehicle_type);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中型普通货车");
        tap(add, R.id.btn_preservation);
        AppTestSupport.idleUntil(add::isFinishing, "the saved truck");
        // Pausing and resuming the picker is what makes its list load again with the new truck.
        picker.pause().resume();
        AppTestSupport.idleUntil(() -> rows(list).getCount() == 4, "the trucks with the new one");
        // The new truck is listed first.
        assertEquals("豫A88888|外部车|孙七|车型：中型普通货车|", text(row(list, 0)));

        // Child 1 of the ListView is the first data row, because child 0 is the header; that row
        // is the truck just added.
        list.mListView.getChildAt(1).findViewById(R.id.rl_delete).performClick();
        AppTestSupport.idleUntil(() -> {
            // The deletion finishes through delayed work, so each check moves the clock on 100 ms
            // before counting the rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows(list).getCount() == 3;
        }, "the trucks without it");
        assertEquals(-1, at(list, "豫A88888"));
    }

    @Test
    public void driversListAddAndDelete() {
        Activity loads = open(home(), "发车配载");
        tap(loads, R.id.iv_plus);
        Activity loaded = next(loads);
        tap(loaded, R.id.rl_driver);
        ActivityController<? extends Activity> picker = nextController(loaded);
        Activity drivers = picker.get();
        UILoadListView list = drivers.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> rows(list).getCount() == 4, "the drivers");

        tap(drivers, R.id.iv_right);
        Activity add = next(drivers);
        ((EditText) add.findViewById(R.id.et_driver_name)).setText("周八");
        ((EditText) add.findViewById(R.id.et_driver_number)).setText("13900000008");
        ((EditText) add.findViewById(R.id.et_driver_license)).setText("410105199508081234");
        assertFalse(add.findViewById(R.id.btn_preservation).isClickable());
        ((EditText) add.findViewById(R.id.et_id)).setText("Q41010008");
        assertTrue(add.findViewById(R.id.btn_preservation).isClickable());
        tap(add, R.id.tv_female);
        tap(add, R.id.btn_preservation);
        AppTestSupport.idleUntil(add::isFinishing, "the saved driver");
        picker.pause().resume();
        AppTestSupport.idleUntil(() -> rows(list).getCount() == 5, "the drivers with the new one");
        assertEquals("周八|专线司机|13900000008|", text(row(list, 0)));
        // The female choice is stored on the server as sex "2".
        assertEquals("2", SERVER.get().rows("drivers").stream().filter(d -> "周八".equals(d.getString("realname"))).findFirst().get().getString("sex"));

        // Child 1, after the header, is the first row: the driver just added.
        list.mListView.getChildAt(1).findViewById(R.id.rl_delete).performClick();
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows(list).getCount() == 4;
        }, "the drivers without it");
        assertEquals(-1, at(list, "周八"));
    }

    // ---------------------------------------------------------------- helpers

    private static Activity home() {
        Activity login = AppTestSupport.logIn("13800000001", "abc123");
        // The home screen is built from the intent that the login started.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Taps the home grid item with this name and starts the screen it opens. */
    private static Activity open(Activity home, String name) {
        GridView grid = home.findViewById(R.id.gv_home);
        // The grid has no child views until it is measured and laid out, and getChildAt needs them
        // for the click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Every item whose name is equal is clicked; the item's data is read from the adapter, not
        // from its view.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((HomeGridVeiwEvent) grid.getItemAtPosition(i)).getName().equals(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // Moves the clock on so that work the click posts with a delay runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return next(home);
    }

    /** Starts the screen the activity asked for last. */
    private static Activity next(Activity from) {
        return nextController(from).get();
    }

    private static ActivityController<? extends Activity> nextController(Activity from) {
        // getNextStartedActivity takes the intent out of the shadow's queue, so each call moves on
        // to a later started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(StartApp.activityClass(intent), intent).setup();
    }

    /** Hands the finished child's result back to the screen that started it. */
    private static void back(Activity child, Activity parent) {
        // Passes the child's own intent, result code and result intent to the parent, as the
        // system would when the child finishes.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps a view and lets the main looper run what the tap posted (ButterKnife takes one tap per pass). */
    private static void tap(Activity a, int id) {
        // Called before each tap, since ButterKnife accepts only one click in each pass of the
        // looper.
        AppTestSupport.enableClicks();
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a picker list (trucks, drivers) and taps the row with this text; the choice goes back to the caller. */
    private static void choose(Activity picker, String label, Activity caller) {
        UILoadListView list = picker.findViewById(R.id.uil_content);
        AppTestSupport.idleUntil(() -> at(list, label) >= 0, label);
        // Plus one for the header row before the data rows.
        list.mListView.performItemClick(null, at(list, label) + 1, 0);
        back(picker, caller);
    }

    /** The view of the pager page that shows this fragment. */
    private static View page(Activity host, Class<?> fragment) {
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            // Returns the view of the first fragment of that class, or fails the test when none is
            // attached.
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    private static BaseAdapter rows(UILoadListView list) {
        ListAdapter a = list.mListView.getAdapter();
        // Unwraps the header adapter so that counts and indexes cover the data rows only.
        return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** Whether the list's last query has been answered: its loading view is gone. */
    private static boolean answered(UILoadListView list) {
        // The loading view holds the text "加载中" while a query is still running.
        return !text(list.mLoadingLayout).contains("加载中");
    }

    /** The position of the first row that shows this text, or -1. */
    private static int at(UILoadListView list, String label) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            // Each row is built from a fresh view with no view to reuse, so its text always comes
            // from the adapter's current data.
            if (text(row(list, i)).contains(label)) return i;
        }
        return -1;
    }

    private static View row(UILoadListView list, int i) {
        return rows(list).getView(i, null, list.mListView);
    }

    /** Taps the row of a filter list that shows this text. */
    private static void pick(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (text(v).contains(label)) {
                click(v, label);
                // Gives the filter choice 400 ms to close the panel and start its query.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** Taps the clickable view that holds this text. */
    private static void click(View root, String label) {
        View v = find(root, label);
        // Climbs from the matching text up through its parents to the first view that has a click
        // listener, such as the whole row of a dialog.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String label) {
        // Needs an equal text, unlike at and text, which only check that the text is contained.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts a view shows, joined by |. */
    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        // A view that is not visible adds nothing, and neither do its children, so hidden buttons
        // and labels drop out of every match.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView adds its text and a "|"; for a layout holding "A" and "B" the result is
        // "A|B|".
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}

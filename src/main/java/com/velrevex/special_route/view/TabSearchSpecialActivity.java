/*
 * Shows a paged, pull-to-refresh list of records from GoodsManager.searchSpecialRoute, filtered by
 * an optional company name and a destination area, and loaded only once a start area is chosen.
 * Start and destination areas are picked in dropdown popups that drill from provinces to cities to
 * districts. The chosen AreaInfo objects are kept in startArea and endArea, and every later load
 * reads them. Results from the manager, the adapter and the popups all arrive as messages on the
 * single MyHandler, which updates the list, dialogs and progress. The start-area code is cached on
 * destroy and restored on the next create.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.CacheUtils;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.SpecialRouteAdapter;
import com.velrevex.special_route.view.widget.EndAddressPopu;
import com.velrevex.special_route.view.widget.StartAddressPopu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabSearchSpecialActivity extends Activity {
    /**
     * Each instance keeps its own value. Pull-down sets it
     * back to 1 and pull-up adds 1; refreshView appends rows only while it is above 1.
     */
    private int page = 1;
    @ViewInject(R.id.et_search_name)
    private EditText et_search_name;
    @ViewInject(R.id.tv_end_area)
    private TextView tv_end_area;
    @ViewInject(R.id.tv_start_area)
    private TextView start_area;
    private TextView actionbar_right_textButton;
    private PullToRefreshListView pullRefresh;
    private SpecialRouteAdapter adapter;
    private ProgressDialog progress;
    private LinearLayout backView;
    private StartAddressPopu startPopu;
    private EndAddressPopu endPopu;
    private AreaInfo startArea;
    private AreaInfo endArea;
    /**
     * Location and goods id come from the launching Intent and are used only to construct the
     * adapter; they are null when the extras are absent.
     */
    private String latitude;
    private String longitude;
    private String end_area;
    private String goods_id;
    /**
     * Read once from the Intent in initModule; afterPublishGoods compares it with "zbz" to choose
     * which success dialog to show.
     */
    private String from = null;
    /**
     * Shared with CacheUtils: read in initModule to restore the last start area, and rewritten
     * with both area codes in onDestroy.
     */
    private Map<String, String> conditionsMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be injected before initModule reads them. initModule must
        // also create handler, adapter and startArea before initData's first load and before
        // addListener wires callbacks that use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_route_layout);
        ViewUtils.inject(this);
        initModule();
        initData();
        addListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Saves the current selection so the next instance can restore it. An unset area is stored
        // as an empty string, which initModule's notEmpty check treats as no saved area. Only
        // startAreaCode is read back; the end area comes from the end_area extra instead.
        if (startArea != null) {
            conditionsMap.put("startAreaCode", startArea.getCode());
        } else {
            conditionsMap.put("startAreaCode", "");
        }
        if (endArea != null) {
            conditionsMap.put("endAreaCode", endArea.getCode());
        } else {
            conditionsMap.put("endAreaCode", "");
        }
        CacheUtils.setFindSpecialCondition(conditionsMap);
        super.onDestroy();
    }


    /**
     * 初始化Module
     */
    private void initModule() {
        // The handler is created first because the adapter and both popups are constructed with it
        // and post their messages to it.
        handler = new MyHandler();
        pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
        backView = (LinearLayout) findViewById(R.id.backView);
        actionbar_right_textButton = (TextView) findViewById(R.id.actionbar_right_textButton);
        actionbar_right_textButton.setVisibility(View.GONE);
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        end_area = getIntent().getStringExtra("end_area");
        goods_id = getIntent().getStringExtra("goods_id");
        from = getIntent().getStringExtra("from");
        adapter = new SpecialRouteAdapter(this, handler, longitude, latitude, goods_id);
        pullRefresh.setAdapter(adapter);

        // Start-area precedence: a cached startAreaCode wins, otherwise the current area code from
        // MCache. If both are empty, startArea stays null and validate blocks every load. Example:
        // the cache holds "" and MCache holds a city code, so that city becomes the start area and
        // its name is shown.
        conditionsMap = CacheUtils.getFindSpecialCondition();
        String currentStartArenaCode = conditionsMap.get("startAreaCode");
        String current_city_code = MCache.getCurrent_area_code();
        if (StringUtils.notEmpty(currentStartArenaCode)) {
            startArea = CommonManager.getInstance().getArea(currentStartArenaCode);
            start_area.setText(startArea.getName());
        } else if (StringUtils.notEmpty(current_city_code)) {
            startArea = CommonManager.getInstance().getArea(current_city_code);
            start_area.setText(startArea.getName());
        }

        // The destination is taken only from the end_area extra, never from the cache.
        String currentEndArenaCode = end_area;
        if (StringUtils.notEmpty(currentEndArenaCode)) {
            endArea = CommonManager.getInstance().getArea(currentEndArenaCode);
            tv_end_area.setText(endArea.getName());
        }
    }

    /**
     * 事件监听
     */
    private void addListener() {
        // BOTH enables pull-down and pull-up; the two callbacks differ only in how they change
        // page before the same loadData call.
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                page += 1;
                loadData();
            }
        });

        pullRefresh.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions reported by the list are treated as one ahead of adapter indexes,
                // hence position - 1. The row map's "id" entry becomes the company_id extra of the
                // detail screen.
                Map<String, Object> recordInfo = adapter.getItem(position - 1);
                Intent intent = new Intent(TabSearchSpecialActivity.this, SpecialRouteCompanyDetailActivity.class);
                intent.putExtra("company_id", recordInfo.get("id").toString());
                startActivity(intent);
            }
        });

        start_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click, so refreshStartAreaPop rebuilds its
                // drill-down level from the current startArea before it is shown.
                start_area.setBackgroundResource(R.mipmap.screen_press);
                tv_end_area.setBackgroundResource(R.mipmap.screen_normal);
                startPopu = new StartAddressPopu(TabSearchSpecialActivity.this, handler);
                refreshStartAreaPop(startArea, start_area);
                startPopu.showAsDropDown(v);
            }
        });

        tv_end_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_area.setBackgroundResource(R.mipmap.screen_normal);
                tv_end_area.setBackgroundResource(R.mipmap.screen_press);
                endPopu = new EndAddressPopu(TabSearchSpecialActivity.this, handler);
                refreshEndAreaPop(endArea, tv_end_area);
                endPopu.showAsDropDown(v);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The text field acts as a button: clicking opens the search screen with the current text,
        // and the chosen name comes back through onActivityResult.
        et_search_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search_name = et_search_name.getText().toString();
                Intent intent = new Intent(TabSearchSpecialActivity.this, SpecialRouteSearchActivity.class);
                intent.putExtra("search_name", search_name);
                startActivityForResult(intent, 500);
            }
        });

    }

    private void initData() {
        loadData();
    }

    private void loadData() {
        // Builds the query from three parts: company_name only when the field is non-empty,
        // end_area only when a destination is set, and always the user's company id. The page is
        // passed separately. The start area does not enter the map; through validate it only
        // decides whether a request is made at all.
        Map<String, Object> map = new HashMap<>();
        String search_name = et_search_name.getText().toString();
        if (validate()) {
            if (StringUtils.notEmpty(search_name)) {
                map.put("company_name", search_name);
            }
            if (endArea != null) {
                map.put("end_area", endArea.getCode());
            }
            map.put("company_id", MCache.getUser().getCompany_id());
            GoodsManager.getInstance().searchSpecialRoute(handler, map, page);
        }
    }

    /**
     * 验证输入信息
     *
     * @return
     */
    private boolean validate() {
        // Returns false and stops the refresh spinner when no start area is chosen, so a pull
        // gesture does not stay in refreshing state.
        boolean z = true;
        if (startArea == null) {
            ToastUtils.toastShort("起始地至少是一个省份！");
            pullRefresh.onRefreshComplete();
            z = false;
        }
        return z;
    }

    /**
     * 刷新页面
     *
     * @param obj
     */
    private void refreshView(Object obj) {
        // page decides between appending and replacing. Example: pull-down sets page 1 and the
        // list is replaced. Two pull-ups then reach page 3, and each of those responses is added
        // after the adapter's existing rows.
        List<Map<String, Object>> tradersList = (List<Map<String, Object>>) obj;
        if (page > 1) {
            adapter.getData().addAll(tradersList);
        } else {
            adapter.setData(tradersList);
        }
        pullRefresh.onRefreshComplete();
    }

    /**
     * 更新发货地地址
     *
     * @param area
     * @param address
     */
    private void refreshStartAreaPop(AreaInfo area, TextView address) {
        // Both the field and the popup's region label show the area name, or 全国 when no area is
        // set.
        if (area == null) {
            address.setText("全国");
            startPopu.tv_region.setText("全国");
        } else {
            address.setText(area.getName());
            startPopu.tv_region.setText(area.getName());
        }

        // Picks the popup level from the area. Null shows all provinces, and an area with an empty
        // parent code is treated as a province and shows its cities. An area that has children
        // shows its districts. A leaf shows its parent's districts, with the parent's name in the
        // label. Example: choosing a district that has no children keeps the grid on its sibling
        // districts.
        if (area == null) {
            startPopu.setProvince(initPovince(), startItemsOnClick, startAreaBack);
        } else if (StringUtils.isEmpty(area.getP_code())) {
            startPopu.setCity(initCity(area.getCode()), startAreaBack, startItemsOnClick);
        } else {
            List<AreaInfo> arenaList = CommonManager.getInstance().getAreaListByPCode(area.getCode());
            if (arenaList.size() > 0) {
                if (StringUtils.isEmpty(area.getP_code())) {
                    startPopu.setCity(initCity(area.getCode()), startAreaBack, startItemsOnClick);
                } else {
                    startPopu.setArea(initArea(area.getCode()), startAreaBack, startItemsOnClick);
                }
            } else {
                startPopu.tv_region.setText(CommonManager.getInstance().getArea(area.getP_code()).getName());
                startPopu.setArea(initArea(area.getP_code()), startAreaBack, startItemsOnClick);
            }
        }

    }

    /**
     * 更新到达地地址
     *
     * @param area
     * @param address
     */
    private void refreshEndAreaPop(AreaInfo area, TextView address) {
        // Same label and level selection as refreshStartAreaPop, applied to endArea, endPopu and
        // the destination listeners.
        if (area == null) {
            address.setText("全国");
            endPopu.tv_region.setText("全国");
        } else {
            address.setText(area.getName());
            endPopu.tv_region.setText(area.getName());
        }

        if (area == null) {
            endPopu.setProvince(initPovince(), endItemsOnClick, endAreaBack);
        } else if (StringUtils.isEmpty(area.getP_code())) {
            endPopu.setCity(initCity(area.getCode()), endAreaBack, endItemsOnClick);
        } else {
            List<AreaInfo> arenaList = CommonManager.getInstance().getAreaListByPCode(area.getCode());
            if (arenaList.size() > 0) {
                if (StringUtils.isEmpty(area.getP_code())) {
                    endPopu.setCity(initCity(area.getCode()), endAreaBack, endItemsOnClick);
                } else {
                    endPopu.setArea(initArea(area.getCode()), endAreaBack, endItemsOnClick);
                }
            } else {
                endPopu.tv_region.setText(CommonManager.getInstance().getArea(area.getP_code()).getName());
                endPopu.setArea(initArea(area.getP_code()), endAreaBack, endItemsOnClick);
            }
        }
    }

    /**
     * 初始化省信息
     *
     * @return
     */
    private List<AreaInfo> initPovince() {
        // These three helpers pass straight through to CommonManager and supply the province, city
        // and district grids used by the refresh methods.
        return CommonManager.getInstance().getAllProvince();
    }

    /**
     * 初始化市信息
     *
     * @param code
     * @return
     */
    private List<AreaInfo> initCity(String code) {
        return CommonManager.getInstance().getAllCity(code);
    }

    /**
     * 初始化区域信息
     *
     * @param code
     * @return
     */
    private List<AreaInfo> initArea(String code) {
        return CommonManager.getInstance().getAllDistrict(code);
    }


    private View.OnClickListener startAreaBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The last grid item stands for the level being shown; stepping back goes through its
            // parent to the grandparent. Example: on a grid of districts of city C in province P,
            // the last item's parent is C and C's parent is P. startArea then becomes P, and the
            // popup shows P's cities. If the grandparent lookup finds nothing, startArea is
            // cleared and the province grid returns. When the last item has no parent code,
            // startArea is cleared and the popup closes.
            AreaInfo area = startPopu.adapter.getItem(startPopu.adapter.getCount() - 1);
            if (area != null && !StringUtils.isEmpty(area.getP_code().trim())) {
                area = CommonManager.getInstance().getArea(area.getP_code());
                if (CommonManager.getInstance().getArea(area.getP_code()) == null) {
                    startArea = null;
                    refreshStartAreaPop(startArea, start_area);
                } else {
                    startArea = CommonManager.getInstance().getArea(area.getP_code());
                    refreshStartAreaPop(startArea, start_area);
                }
            } else {
                startArea = null;
                startPopu.dismiss();
            }
        }
    };

    /**
     * 返回按钮的按键事件
     */
    private View.OnClickListener endAreaBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mirrors startAreaBack for endArea and endPopu.
            AreaInfo area = endPopu.adapter.getItem(endPopu.adapter.getCount() - 1);
            if (area != null && !StringUtils.isEmpty(area.getP_code().trim())) {
                area = CommonManager.getInstance().getArea(area.getP_code());
                if (CommonManager.getInstance().getArea(area.getP_code()) == null) {
                    endArea = null;
                    refreshEndAreaPop(endArea, tv_end_area);
                } else {
                    endArea = CommonManager.getInstance().getArea(area.getP_code());
                    refreshEndAreaPop(endArea, tv_end_area);
                }
            } else {
                endArea = null;
                endPopu.dismiss();
            }
        }
    };

    /**
     * 起始地选择页面
     */
    private AdapterView.OnItemClickListener startItemsOnClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The parent view id tells which grid was tapped. Province and city taps only move the
            // popup one level down. A district tap also closes the popup. The 全部 entry is replaced
            // by the area looked up by its code, and that area is what gets stored.
            switch (parent.getId()) {
                case R.id.province_grid_view:
                    startArea = startPopu.adapter.getItem(position);
                    refreshStartAreaPop(startArea, start_area);
                    break;
                case R.id.city_grid_view:
                    startArea = startPopu.adapter.getItem(position);
                    refreshStartAreaPop(startArea, start_area);
                    break;
                case R.id.area_grid_view:
                    startArea = startPopu.adapter.getItem(position);
                    if (startArea.getName().equals("全部")) {
                        startArea = CommonManager.getInstance().getArea(startArea.getCode());
                    }
                    refreshStartAreaPop(startArea, start_area);
                    startPopu.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 到达地选择页面
     */
    private AdapterView.OnItemClickListener endItemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Mirrors startItemsOnClick for endArea and endPopu.
            switch (parent.getId()) {
                case R.id.province_grid_view:
                    endArea = endPopu.adapter.getItem(position);
                    refreshEndAreaPop(endArea, tv_end_area);
                    break;
                case R.id.city_grid_view:
                    endArea = endPopu.adapter.getItem(position);
                    refreshEndAreaPop(endArea, tv_end_area);
                    break;
                case R.id.area_grid_view:
                    endArea = endPopu.adapter.getItem(position);
                    if (endArea.getName().equals("全部")) {
                        endArea = CommonManager.getInstance().getArea(endArea.getCode());
                    }
                    refreshEndAreaPop(endArea, tv_end_area);
                    endPopu.dismiss();
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Neither dialog can be dismissed by the back key or an outside tap, so the user must pick a
     * button; the "continue" button only dismisses and keeps this screen. When from is "zbz", the
     * other button returns RESULT_OK and finishes. Otherwise that button first sends a
     * goto_trade_center broadcast with type goods.
     */
    private void afterPublishGoods() {
        if (from != null && from.equals("zbz")) {
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setMessage("恭喜您，货源已推送成功，请耐心等待回应！")
                    .setTitle("推送成功")
                    .setNegativeButton("返回详情", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }).setPositiveButton("继续推送", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();

            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
        } else {
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setMessage("恭喜您，货源已推送成功，请耐心等待回应！")
                    .setTitle("推送成功")
                    .setNegativeButton("查看招标", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent in = new Intent("goto_trade_center");
                            in.putExtra("type", "goods");
                            sendBroadcast(in);
                            dialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }

                    }).setPositiveButton("继续推送", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled: the returned search_name replaces the field text, and a
        // refresh is started so that loadData uses the new name. Other results leave the list
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                String search_name = data.getStringExtra("search_name");
                et_search_name.setText(search_name);
                pullRefresh.gotoRefresh(true);
                break;
        }
    }

    /**
     * Created in initModule and null until then, so nothing can post to it before onCreate has run
     * initModule.
     */
    public MyHandler handler = null;

    /**
     * The no-argument constructor binds to the creating thread's looper, here the main thread, so
     * handleMessage may touch views.
     */
    class MyHandler extends Handler {
        public MyHandler() {
            super();
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        /**
         * Dispatches on msg.what. -1 toasts msg.obj as text and ends the refresh, while 1 and 2
         * show and cancel a progress dialog whose text is msg.obj. 1000 hands msg.obj, a list of
         * row maps, to refreshView. 9991 starts a refresh only if validate passes, and 1001 opens
         * the success dialog. Other codes are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case -1:
                    ToastUtils.toastShort((String) msg.obj);
                    pullRefresh.onRefreshComplete();
                    break;
                case 1001://标志发布货源成功
                    afterPublishGoods();
                    break;
                case 1:
                    progress = ViewTools.initPorgress(TabSearchSpecialActivity.this, false, (String) msg.obj);
                    progress.show();
                    break;
                case 2:
                    // Checks progress first because a 2 can arrive before any 1, when progress is
                    // still null.
                    if (progress != null && progress.isShowing()) {
                        progress.cancel();
                    }
                    break;
                case 1000://查询
                    refreshView(msg.obj);
                    break;
                case 9991:
                    if (validate()) {
                        pullRefresh.gotoRefresh(true);
                    }
                    break;
            }
        }
    }

}

/*
 * Shows the signed-in user's paged history of finished tender orders in a pull-to-refresh list,
 * and opens a detail screen when a row is tapped. Pulling moves the page counter and calls
 * initData, which passes the user id and page to GoodsManager together with the handler. Results
 * come back to the handler on the main thread: 1000 fills or extends the adapter, -1 shows an
 * error toast, and 1 and 2 show and hide a progress dialog. A broadcast receiver registered for
 * "done_transaction" shares the same handler, and any refresh it asks for goes through message
 * 1001.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.receiver.TransactionBroadcastReceiver;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.LTLGoodsRecordAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：历史招标业务列表
 */
public class ZhaoBiaoHistoryTradeActivity extends BaseActivity {

    /**
     * Created in initModule and handed to both GoodsManager and the broadcast receiver, so all
     * results reach the activity through this one instance.
     */
    public ZhaoBiaoHistoryTradeActivity.MyHandler handler = null;

    // 显示全部列表
    private PullToRefreshListView pullRefresh;
    private LTLGoodsRecordAdapter adapter;
    private ProgressDialog progress;
    /**
     * Sent to the detail screen as "type" and checked before a 1001 refresh, and nothing in this
     * class assigns it again.
     */
    private int traderType = 2;

    /**
     * Each instance keeps its own page counter. Pull-down resets it
     * to 1 and pull-up adds 1 before the request is sent; refreshView reads it to decide between
     * replacing and appending.
     */
    private int page = 1;

    // 广播接收器
    private TransactionBroadcastReceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_zhaobiao_history_trade_list_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initModule, so initModule must have run before
        // the activity is destroyed.
        unregisterReceiver(receiver);
    }

    @Override
    protected void initModule() {
        handler = new ZhaoBiaoHistoryTradeActivity.MyHandler();
        pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
        actionbar_title.setText(getResources().getString(R.string.text_zhaobiao));
        adapter = new LTLGoodsRecordAdapter(this, "history");
        pullRefresh.setAdapter(adapter);

        receiver = new TransactionBroadcastReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("done_transaction");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void addListener() {
        // BOTH turns on the header for pull-down and the footer for pull-up, and these lead to the
        // two callbacks below.
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);// 下拉刷新+上拉加载更多
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            // 下拉刷新的操作
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page = 1;
                initData();
            }

            // 上拉加载更多的操作
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                page++;
                initData();
            }
        });

        pullRefresh.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                          /*
                             * 进入运单详情
                             *
                             * 参数：运单详细信息
                             */
                Intent intent = new Intent(ZhaoBiaoHistoryTradeActivity.this, HistoryWayBillDetailsActivity.class);
                intent.putExtra("type", traderType);
                // The row positions in the refreshable list start one above the adapter's indexes,
                // so adapter item 0 is tapped as position 1.
                intent.putExtra("goodsInfo", (Serializable) adapter.getItem(position - 1));
                // The result for request code 500 comes back in onActivityResult, which only looks
                // at the result code.
                startActivityForResult(intent, 500);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData() {

        // 参数列表
        Map<String, Object> map = new HashMap<String, Object>();
        // Needs a signed-in user in MCache, because getId is called on its result without a null
        // check.
        map.put("consign_customer_id", MCache.getUser().getId()); // 我的业务
        // Returns at once, and the rows arrive later as message 1000 on the handler.
        GoodsManager.getInstance().getMyHistoryWayBill(handler, map, page);
    }

    /**
     * 刷新View
     *
     * @param data
     */
    private void refreshView(Object data) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> transactionsList = (List<Map<String, Object>>) data;
        if (page > 1)// 表示是上拉加载更多
            adapter.getData().addAll(transactionsList);
        else
            adapter.setData(transactionsList);

        // Ends the header or footer animation after a successful load, and the -1 branch of the
        // handler does the same after a failure.
        pullRefresh.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK: {
                // Only RESULT_OK from the detail screen puts the list into its refreshing state,
                // and any other result code leaves the list as it is.
                pullRefresh.setRefreshing(true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 消息传递Handler
     */
    class MyHandler extends Handler {

        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1: // 提示错误信息
                    ToastUtils.toastShort((String) msg.obj);
                    // Takes back the increment made by a failed pull-up, so the next pull-up asks
                    // for the same page again. For example, if page 3 fails the counter returns to
                    // 2. A failed page 1 stays at 1.
                    if (page > 1) page--;
                    pullRefresh.onRefreshComplete();
                    break;

                case 1: // 显示进度条
                    // Each message 1 builds a new dialog and replaces the reference, so message 2
                    // can cancel only the most recent one.
                    progress = ViewTools.initPorgress(ZhaoBiaoHistoryTradeActivity.this, false, (String) msg.obj);
                    progress.show();
                    break;

                case 2: // 取消进度条
                    if (progress != null && progress.isShowing()) progress.cancel();
                    break;

                case 1000: // 通知刷新View
                    refreshView(msg.obj);
                    break;

                case 1001: // 刷新列表

                    if (traderType == 1)
                        pullRefresh.setRefreshing(true);

                    break;
            }
        }
    }

    @Override
    protected String getTAG() {
        return ZhaoBiaoHistoryTradeActivity.class.getSimpleName();
    }
}

/*
 * Lists the addresses that getMyGoodsAddress returns for the signed-in user, opens
 * AddTiHuoAddressActivity to add one, and hands a tapped address back to the caller. loadData
 * sends the user id and the "start" argument to GoodsManager. MyHandler receives the list as
 * message 1000 and puts it in the adapter. The list reloads in onResume and on a pull in either
 * direction, so it is current after returning from the add screen. Tapping a row returns the full
 * address text and its coordinates with RESULT_OK and closes this screen.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.TiHuoAddressAdapter;

import java.util.List;
import java.util.Map;

public class TiHuoAddressActivity extends BaseActivity {
    /**
     * Both pull listeners reset this to 1 and nothing else changes it, so refreshBidView replaces
     * the adapter data with each result.
     */
    private int page = 1;

    private PullToRefreshListView pullRefresh;
    private TiHuoAddressAdapter adapter;
    private List<Map<String, Object>> list = null;

    private ProgressDialog progress;
    public MyHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_tihuo_address_layout);
    }

    @Override
    protected String getTAG() {
        return TiHuoAddressActivity.class.getSimpleName();
    }

    @Override
    protected void initModule() {
        handler = new MyHandler();
        pullRefresh = (PullToRefreshListView) findViewById(R.id.tihuo_adress_listview_refresh);
        actionbar_title.setText(this.getResources().getString(R.string.tihuo_address));
        // The right action-bar button is restyled as an "add" button; its click opens
        // AddTiHuoAddressActivity.
        actionbar_right_textButton.setVisibility(View.VISIBLE);
        actionbar_right_textButton.setText(this.getResources().getString(R.string.add));
        actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
        adapter = new TiHuoAddressAdapter(this);
        pullRefresh.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The request always returns the whole list, so a pull-up reloads it in place.
                page = 1;
                loadData();
            }
        });
        actionbar_right_textButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TiHuoAddressActivity.this, AddTiHuoAddressActivity.class);
                // onResume reloads the list when this screen comes back, so a newly added address
                // shows up without a pull.
                startActivityForResult(intent, 500);
            }
        });

        pullRefresh.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting 1 skips the pull-to-refresh header row; the first address is
                // position 1.
                Map<String, Object> addressInfo = adapter.getItem(position - 1);
                // CommonManager turns the area code into multi-level area text and the street
                // detail is appended, giving the caller one display string. The row map must
                // contain area_code, address_detail, longitude and latitude, because each is read
                // with toString().
                String address =
                    CommonManager.getInstance().getMultistageArea(addressInfo.get("area_code").toString())
                    + addressInfo.get("address_detail").toString();
                // The coordinates go out as strings, just as the row map holds them, so the caller
                // parses them if it needs numbers.
                String longitude = addressInfo.get("longitude").toString();
                String latitude = addressInfo.get("latitude").toString();
                Intent in = new Intent();
                in.putExtra("tihuoAddress", address);
                in.putExtra("longitude", longitude);
                in.putExtra("latitude", latitude);
                // The caller reads "tihuoAddress", "longitude" and "latitude" from this intent.
                setResult(Activity.RESULT_OK, in);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        // No page is sent, so each call fetches the whole address list for the signed-in user from
        // MCache.
        GoodsManager.getInstance().getMyGoodsAddress(handler, MCache.getUser().getId(), "start");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after the first onCreate, so this loads the list on first display,
        // while initData stays empty.
        loadData();
    }

    @SuppressWarnings("unchecked")
    private void refreshBidView(Object obj) {
        list = (List<Map<String, Object>>) obj;
        LogUtils.e("size:" + list.size());
        if (page > 1) {
            adapter.getData().addAll(list);
        } else {
            adapter.setData(list);
        }
        // 刷新成功
        pullRefresh.onRefreshComplete();
    }

    class MyHandler extends Handler {
        public MyHandler() {

        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 1 and 2 open and close the progress dialog with msg.obj as its text, -1 shows
            // the error text, 1000 carries the addresses, and 1020 ends this screen with
            // RESULT_OK.
            switch (msg.what) {
                case 1:
                    progress = ViewTools.initPorgress(TiHuoAddressActivity.this, false, (String) msg.obj);
                    progress.show();
                    break;
                case 2:
                    if (progress != null && progress.isShowing())
                        progress.cancel();
                    break;
                case -1:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case 1000:
                    refreshBidView(msg.obj);
                    break;
                case 1020:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

}

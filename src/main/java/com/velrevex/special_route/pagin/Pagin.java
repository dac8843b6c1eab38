/*
 * Drives page-by-page loading for a UILoadListView. List gestures call homePage or nextPage, which
 * reset or advance the page and fire the caller's OnNetWorkRequest. The caller copies page,
 * pageSize and refreshTime into its request through setPaginParams, then reports back with
 * setItemData or setError. setItemData merges the page into the accumulated data, updates the
 * list's footer and empty views, and passes the whole list to onAllData.
 */
package com.velrevex.special_route.pagin;

import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Pagin<T> {
    private UILoadListView listview;
    private int page = 1;
    private int pageSize = 10;
    private long homePageTime = 0;
    /**
     * Stamped on each first-page load and sent with every later page, so all pages of one refresh
     * share one timestamp. Until homePage has run it stays null and is sent as the text "null".
     */
    private String refreshTime;
    private List<T> data = new ArrayList<T>();

    public Pagin(UILoadListView listview) {
        this.listview = listview;
        bindEvents();
    }

    public void start() {
        homePage();
    }

    private List<T> itemData;

    /**
     * Page 1 replaces the list and later pages append to it. A null itemData adds nothing, but the
     * list view is still updated and the listener still notified.
     */
    private void upDateData() {
        if (page == 1) {
            data.clear();
        }
        if (null != itemData) {
            for (int i = 0; i < itemData.size(); i++) {
                data.add(itemData.get(i));
            }
        }
        setListViewState();
        if (null != onNetWorkRequest) {
            onNetWorkRequest.onAllData(data);
        }
    }

    public void setItemData(List<T> itemData) {
        this.itemData = itemData;
        upDateData();
    }

    private void setListViewState() {
        listview.stopLvRefresh();
        if (page == 1) listview.hideLoadingLayout();
        // Footer choice with pageSize 10: an empty first page shows the no-result view, a page of
        // 7 rows hides load-more as the last page, and a page of exactly 10 shows it even if no
        // more rows exist.
        if (page == 1 && data.size() == 0) {
            listview.loadWarnNoResult();
        } else if (null == itemData || itemData.size() != pageSize) {
            listview.hideMoreView();
        } else if (itemData.size() == pageSize) {
            listview.showMoreView();
        }
    }

    public List<T> getData() {
        return data;
    }

    public interface NetWorkRequest<T> {
        void OnNetWorkRequest();

        void onAllData(List<T> data);
    }

    private NetWorkRequest<T> onNetWorkRequest;

    /**
     * Must be set before start() or any list gesture, because homePage and nextPage call it
     * without a null check.
     */
    public void setOnNetWorkRequest(NetWorkRequest<T> onNetWorkRequest) {
        this.onNetWorkRequest = onNetWorkRequest;
    }

    /**
     * A failed first page gets the full-screen failure view. A failed later page gets a toast,
     * its page number is stepped back so it is requested again, and load-more is stopped.
     */
    public void setError() {
        if (page == 1) {
            listview.loadWarnNetFail();
        } else {
            ToastUtils.toastShort("网络超时");
            page--;
            listview.stopLvLoadMore();
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private void nextPage() {
        // The page is advanced before the request fires, so setPaginParams in the callback already
        // sends the new number; setError steps it back on failure.
        page++;
        onNetWorkRequest.OnNetWorkRequest();
    }

    private void homePage() {
        refreshTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
        page = 1;
        listview.loadWarnNetLoading();
        onNetWorkRequest.OnNetWorkRequest();
    }


    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPaginParams(Map<String, String> params) {
        if (null != params) {
            params.put("page", "" + page);
            params.put("pageSize", "" + pageSize);
            params.put("refreshTime", "" + refreshTime);
        }
    }

    private void bindEvents() {
        listview.setOnLoadEventListener(new UILoadListView.OnLoadEventListener() {

            @Override
            public void onListRefresh() {
                homePage();
            }

            @Override
            public void onListLoadMore() {
                nextPage();
            }

            @Override
            public void onLoadingRefresh() {
                homePage();
            }

            @Override
            public void onNoButtonClickRefresh() {
                homePage();
            }

        });
    }
}

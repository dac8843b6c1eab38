/*
 * Drives paged loading for a UILoadListView: its refresh and load-more events reset or advance the
 * page and fire the registered request callbacks. Those callbacks read the paging parameters and
 * answer with setItemData or setError. Each page is appended to one accumulated list that is
 * pushed to the adapter and to onAllData, and the list view's loading, empty and more-footer
 * states follow from the page number and the size of the last page. The three-argument constructor
 * starts the first request at once, so only httpNetWork can take part in it; a NetWorkRequest set
 * afterwards joins from the next event.
 */
package com.velrevex.app.lib.view.uilistview;

import com.alibaba.fastjson.TypeReference;
import com.velrevex.app.lib.adapter.CommonListAdaptrer;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * list列表分页工具类
 *
 * @param <T> Type
 */
public class Pagin<T> {

    public TypeReference<T> type = null;
    private NetWorkRequest<T> onNetWorkRequest;
    private HttpNetWork httpNetWork;
    private UILoadListView listview;
    private CommonListAdaptrer adaptrer;


    private int page = 1;
    private int pageSize = 20;
    private long homePageTime = 0L;

    private String refreshTime;
    private List<T> itemData;
    /**
     * Rows accumulated across pages; this same list instance is returned by getData and handed to
     * the adapter and to onAllData.
     */
    private List<T> data = new ArrayList<>();

    public Pagin(UILoadListView listview) {
        type = new TypeReference<T>() {
        };
        this.listview = listview;
        bindEvents();
    }

    public Pagin(UILoadListView listview, CommonListAdaptrer adaptrer, HttpNetWork httpNetWork) {
        this(listview);
        this.adaptrer = adaptrer;
        this.httpNetWork = httpNetWork;
        listview.setAdapter(this.adaptrer);
        start();
    }

    public void start() {
        homePage();
    }

    /**
     * On page 1 the old rows are dropped before the new page is appended, so a refresh replaces
     * the list while load-more extends it; a null page adds nothing.
     */
    private void upDateData() {
        if (page == 1) {
            data.clear();
        }
        if (itemData != null) {
            for (int i = 0; i < itemData.size(); i++) {
                data.add(itemData.get(i));
            }
        }
        setListViewState();
        if (onNetWorkRequest != null)
            onNetWorkRequest.onAllData(data);
        if (adaptrer != null)
            adaptrer.refreshAdapter(data);
    }

    public Type getSonType() {
        Type type_ = ((ParameterizedType) type.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return type_;
    }

    public void setItemData(List<T> data) {
        this.itemData = data;
        upDateData();
    }

    public void setItemData(String jsonData) {
        try {
            this.itemData = (List<T>) JsonUtil.parseObject(jsonData, getSonType().getClass());
        } catch (Exception e) {
            // A parse failure leaves itemData null, and upDateData still runs so the refresh
            // indicator stops and the more footer is hidden.
            this.itemData = null;
            e.printStackTrace();
        }
        upDateData();
    }

    private void setListViewState() {
        listview.stopLvRefresh();
        if (page == 1)
            listview.hideLoadingLayout();
        // Example with pageSize 20: a page of 20 rows shows the more footer, a page of 7 or a
        // failed parse hides it, and an empty first page shows the no-result warning.
        if (page == 1 && data.size() == 0)
            listview.loadWarnNoResult();
        else if (itemData == null || itemData.size() != pageSize)
            listview.hideMoreView();
        else if (itemData.size() == pageSize)
            listview.showMoreView();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnNetWorkRequest(NetWorkRequest<T> onNetWorkRequest) {
        this.onNetWorkRequest = onNetWorkRequest;
    }

    public void setError() {
        if (page == 1)
            listview.loadWarnNetFail();
        else {
            ToastUtils.toastShort("网络超时");
            // Undoes the increment made in nextPage so the next load-more asks for the same page
            // again, e.g. a failed page 3 leaves page at 2.
            page = page - 1;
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
        // Incremented before notifying so callbacks that read getPage or setPaginParams see the
        // page being requested.
        page = page + 1;
        if (onNetWorkRequest != null) {
            onNetWorkRequest.OnNetWorkRequest();
        }
        if (httpNetWork != null) {
            httpNetWork.OnNetWorkRequest(this);
        }
    }

    private void homePage() {
        // refreshTime is stamped only here, so every load-more after a refresh sends the same time
        // as that refresh's first page.
        refreshTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
        page = 1;
        listview.mListView.hideMenu();
        // The loading warning appears only when nothing is shown yet, so a pull refresh keeps the
        // existing rows visible.
        if (data == null || data.size() <= 0)
            listview.loadWarnNetLoading();//判断本地的数据

        if (onNetWorkRequest != null) {
            onNetWorkRequest.OnNetWorkRequest();
        }
        if (httpNetWork != null) {
            httpNetWork.OnNetWorkRequest(this);
        }
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPaginParams(Map<String, String> params) {
        if (params != null) {
            // page, pageSize (as "rows") and refreshTime are written as strings into the caller's
            // map; a null map is ignored.
            params.put("page", page + "");
            params.put("rows", pageSize + "");
            params.put("refreshTime", refreshTime + "");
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

    public interface NetWorkRequest<T> {
        void OnNetWorkRequest();

        void onAllData(List<T> data);
    }

    public interface HttpNetWork {
        void OnNetWorkRequest(Pagin pagin);
    }
}

/*
 * Generic BaseAdapter over a list. getView gets a recycled or new CommonViewHolder for the row,
 * passes it with the row's item to the subclass's convert, and returns the holder's root view. The
 * data list is never null, so getCount and refreshAdapter work on empty or null input.
 */
package com.velrevex.app.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类只需实现convert(CommonViewHolder, T)绑定一行数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected Context mContext;
    /**
     * Kept as the caller's list object rather than a copy, so edits to that list show after the
     * next notifyDataSetChanged; refreshAdapter swaps it for another list.
     */
    protected List<T> mDatas;
    private final int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.mContext = context;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(CommonViewHolder holder, T t);

    /**
     * 换成新的数据并刷新列表，null视为空列表
     */
    public void refreshAdapter(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }
}

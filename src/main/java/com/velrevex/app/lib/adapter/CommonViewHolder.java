/*
 * Row helper for list adapters. get either inflates the layout and stores a new holder in the root
 * view's tag, or takes the holder back from a recycled view's tag, then records the row position.
 * Child views are looked up by id once and kept in a SparseArray. The setters return the holder so
 * calls can be chained.
 */
package com.velrevex.app.lib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder：缓存item布局中的控件，保存在convertView的tag中复用
 */
public class CommonViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent supplies the layout params, but the list adds the view
        // itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * convertView为空时新建布局，否则复用其tag中的holder
     */
    static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView must have been created by this class, because its tag is cast to
        // CommonViewHolder.
        CommonViewHolder holder = convertView == null
                ? new CommonViewHolder(context, parent, layoutId) : (CommonViewHolder) convertView.getTag();
        // Reset on every bind, because a recycled holder may have shown another row.
        holder.mPosition = position;
        return holder;
    }

    /**
     * 通过控件id获取控件，找到后缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for a TextView where the id belongs to an ImageView fails
        // with ClassCastException at the caller's assignment.
        return (T) view;
    }

    /**
     * 通过控件id的名称获取控件，布局中没有该id时返回null
     */
    public View getView(String idName) {
        Context context = mConvertView.getContext();
        // getIdentifier returns 0 when the package has no id of that name.
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : getView(id);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    /**
     * @param size 字号，单位sp
     */
    public CommonViewHolder setTextSize(int viewId, float size) {
        TextView tv = getView(viewId);
        tv.setTextSize(size);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * true显示，false隐藏（GONE）
     */
    public CommonViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

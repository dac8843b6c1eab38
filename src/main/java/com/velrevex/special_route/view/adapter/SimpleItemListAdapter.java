/*
 * Shows a list of item names with a fixed route label beside each name. When the row count is
 * above maxCount, the last row shows an ellipsis and an empty label instead.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.util.Log;

import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.adapter.CommonViewHolder;
import com.velrevex.special_route.R;

import java.util.List;

/**
 * 简单物品列表适配器
 */
public class SimpleItemListAdapter extends CommonAdapter<String> {
    /** 最大显示数量 */
    private int maxCount;

    public SimpleItemListAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public SimpleItemListAdapter(Context context, List<String> datas, int layoutId, int maxCount) {
        this(context,datas,layoutId);
        // The three-argument constructor leaves maxCount at 0, so any list that is not empty shows
        // its last row as the ellipsis.
        this.maxCount = maxCount;
    }

    @Override
    public void convert(CommonViewHolder holder, String s) {
        // The position comes from the holder and is compared with the adapter's total count. For
        // example, with maxCount 3 and 4 rows, only the row at position 3 gets "...".
        int positon = holder.getPosition();
        int count = getCount();
        Log.d("debug","positon="+positon+",count="+count+",maxCount="+maxCount);
        // 超过最大数量时，最后一项显示省略号
        if(count > maxCount && positon >= count - 1){
            holder.setText(R.id.tv_goodsname,"...");
            holder.setText(R.id.tv_goodsdes,"");
        }else{

            holder.setText(R.id.tv_goodsname,s);
            holder.setText(R.id.tv_goodsdes,"(广州⇀无锡)");
        }
    }
}

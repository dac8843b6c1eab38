/*
 * Lists messages in two layouts chosen by each data item: the string "0" gives an image message
 * and "1" a text message, and convert shows one content block and hides the other. Other values
 * get IGNORE_ITEM_VIEW_TYPE and no content is set for them. ToDBC is a standalone helper that
 * converts full-width characters to half-width.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;

import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.adapter.CommonViewHolder;
import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.MTextView;

import java.util.List;

public class MessageListAdapter extends CommonAdapter{
    private static final int TYPE_COUNT = 2;
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_TEXT = 1;

    public MessageListAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, Object o) {
        // The type is looked up again from the holder's position so the visible block matches the
        // item being bound.
        int position = holder.getPosition();
        int viewType =  getItemViewType(position);
        Log.i("MessageListAdapter","viewType="+viewType +",position="+ position);
        if (viewType == TYPE_IMAGE) {
            holder.getView(R.id.ll_text_content).setVisibility(View.GONE);
            holder.getView(R.id.ll_image_content).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.iv_msglink, R.mipmap.message_demo1);
        } else if (viewType == TYPE_TEXT) {
            holder.getView(R.id.ll_text_content).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_image_content).setVisibility(View.GONE);
            ((MTextView)holder.getView(R.id.tv_msg_content)).setMText("您已于2016-4-25 13:55:10成功充值100,000元,感谢您使用零担保！");
            ((MTextView)holder.getView(R.id.tv_msg_content)).setTextColor(mContext.getResources().getColor(R.color.agray));
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Items are compared by equals against string literals, so only the strings "0" and "1"
        // select a layout.
        return "0".equals(mDatas.get(position)) ?  TYPE_IMAGE : "1".equals(mDatas.get(position)) ? TYPE_TEXT : Adapter.IGNORE_ITEM_VIEW_TYPE;

    }

    //全角字符转半角字符
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space, mapped to an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 sit 65248 above ASCII 33 to 126, so full-width A
            // (65313) becomes 65.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}

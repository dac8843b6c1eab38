/*
 * Shows MessageVO entries as rows of title, relative creation time and content, each with a delete
 * button. getView reuses rows through a tagged ViewHolder whose single ViewClick listener is
 * refreshed by bindData with the row's message and position. A delete tap records that position in
 * the adapter-wide currPosition and opens a confirmation dialog. Confirming deletes the message
 * through GoodsManager by id, removes the entry at currPosition from the list and redraws. The
 * list starts null and is filled only by setData.
 */
package com.velrevex.special_route.view.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.model.MessageVO;
import com.velrevex.special_route.utils.AppTools;

import java.util.List;

public class MsgCenterAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<MessageVO> goodsInfoList;
    private ProgressDialog progress;
    /**
     * Position of the row whose delete button was tapped last. It is shared by all rows and read
     * when the dialog is confirmed.
     */
    private int currPosition;

    public MsgCenterAdapter(Context context) {
        this.currPosition = 0;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setData(List<MessageVO> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
        notifyDataSetChanged();
    }

    public List<MessageVO> getData() {
        return goodsInfoList;
    }

    public int getCount() {
        return goodsInfoList != null ? goodsInfoList.size() : 0;
    }

    public MessageVO getItem(int position) {
        return goodsInfoList != null && position >= 0 && position < goodsInfoList
                .size() ? goodsInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A missing tag also forces a new inflate, so the cast in the else branch only meets a
        // ViewHolder set here.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_msg_center_item, null);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_remove_route = (ImageView) convertView.findViewById(R.id.iv_remove_route);
            // Attached once per inflated row; bindData later updates the listener's message and
            // position for each bind.
            holder.iv_remove_route.setOnClickListener(holder.viewClick);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageVO goodsInfo = getItem(position);
        bindData(holder, goodsInfo, position);

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_title;
        private TextView tv_create_time;
        public TextView tv_content;
        private ImageView iv_remove_route;

        public ViewClick viewClick = new ViewClick();


    }

    /**
     * 删除消息按钮事件操作类
     */
    private class ViewClick implements View.OnClickListener {

        private int position;
        private MessageVO msg = null;

        public void setPosition(MessageVO msg, int position) {
            this.msg = msg;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_remove_route://删除消息操作
                    // The row's index is copied from this per-row listener into the shared field
                    // before the dialog opens, because the confirm handler receives only the
                    // message.
                    currPosition = position;
                    alertDelete(msg);
                    break;

                default:
                    break;
            }
        }

    }

    private void bindData(ViewHolder holder, MessageVO msg, int position) {
        if (msg != null) {
            // create_time must parse as a long, which AppTools.howTimeAgo turns into relative time
            // text.
            holder.tv_create_time.setText(AppTools.howTimeAgo(mContext, Long.valueOf(msg.getCreate_time())));
            holder.tv_title.setText(msg.getTitle());
            // Appending an empty string shows a null content as the text "null" instead of passing
            // null to setText.
            holder.tv_content.setText(msg.getContent()+"");
            // 传递position到点击事件中
            holder.viewClick.setPosition(msg,position);
        }
    }

    /**
     * 删除消息确认框
     */
    private void alertDelete(final MessageVO msg) {
        AlertDialog alert = new AlertDialog.Builder(mContext)
                .setMessage("您确认删除吗?")
                .setTitle("友情提示")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The stored message is deleted by id while the in-memory list is trimmed
                        // by index; for example, tapping row 2 sets currPosition to 2, and
                        // confirming removes the third entry.
                        GoodsManager.getInstance().deleteMyLocalMessage(msg.getId());
                        goodsInfoList.remove(currPosition);
                        notifyDataSetChanged();
                    }
                }).create();// 创建
        // 设置成不能点击空白和返回取消对话框
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

}

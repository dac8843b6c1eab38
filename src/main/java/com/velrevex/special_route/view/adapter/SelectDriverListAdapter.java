/*
 * Shows drivers as rows with edit and delete buttons and carries out both actions. Edit starts
 * AddDriverActivity for a result. Delete happens in steps: removeListItem stores the row and
 * prepares its animation, and a DEL_CODE message with the driver id goes to SelectDriverActivity's
 * handler. deleteCompleted later starts the animation, and its end sends NOTIFY_CODE.
 * currentDeleteItem and mDelAnim carry state between these steps, so deleteCompleted needs a prior
 * removeListItem on a non-null row.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.adapter.CommonViewHolder;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.DriverResponse;
import com.velrevex.special_route.view.activity.AddDriverActivity;
import com.velrevex.special_route.view.activity.SelectDriverActivity;
import com.velrevex.special_route.view.widget.UIListView;

import java.util.List;

public class SelectDriverListAdapter extends CommonAdapter<DriverResponse> {

    // listview实例
    private UIListView mListView;

    private Activity mCurAct;

    private View rightMenu;
    // 删除动作执行的动画效果
    private Animation mDelAnim;

    private View currentDeleteItem;

    public SelectDriverListAdapter(Activity curAct, UIListView mListView, List datas) {
        super(curAct, datas, R.layout.item_choose_driver);
        this.mListView = mListView;
        mCurAct = curAct;
    }

    @Override
    public void convert(final CommonViewHolder holder, final DriverResponse data) {
        // The position is read at bind time and captured by both click handlers, so each button
        // acts on the entity this row showed when it was bound.
        final int position = holder.getPosition();
        // This field keeps the most recently bound row's menu, or the tapped row's menu on delete.
        // It is hidden on every bind, and removeListItem hides this same field.
        rightMenu = holder.getView(R.id.llayout_right);
        rightMenu.setVisibility(View.INVISIBLE);
        holder.setText(R.id.tv_driver_name, data.realname);
        holder.setText(R.id.tv_driver_phone, data.phoneNumber);
        holder.setText(R.id.tv_driver_type, data.typeName);

        holder.getView(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rightMenu = holder.getView(R.id.llayout_right);
                onItemDelete(holder.getView(R.id.fl_item), position);

            }
        });
        holder.getView(R.id.rl_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemEdit(v, position);
            }
        });

    }

    /**
     * Sends the driver at pos and the truckId taken from the host activity's own intent, with
     * request code 1000, then calls hideMenu on the list.
     */
    public void onItemEdit(View view, int pos) {
        Intent intent = new Intent(mContext, AddDriverActivity.class);
        intent.putExtra("data", mDatas.get(pos));
        intent.putExtra("truckId", mCurAct.getIntent().getStringExtra("truckId"));
        mCurAct.startActivityForResult(intent, 1000);
        mListView.hideMenu();
    }

    /**
     * The animation is prepared before message DEL_CODE sends the driver id as text. The message is
     * sent only when the host is SelectDriverActivity.
     */
    public void onItemDelete(View view, final int pos) {
        removeListItem(view, pos);
        if (mCurAct instanceof SelectDriverActivity) {
            Message msg = new Message();
            msg.what = SelectDriverActivity.DEL_CODE;
            // getItem(pos) is cast to DriverResponse and its id is turned into text with
            // String.valueOf, so an id of 42 is sent as "42".
            msg.obj = String.valueOf(((DriverResponse) getItem(pos)).id);
            ((SelectDriverActivity) mCurAct).mHandler.sendMessage(msg);
        }

    }


    /**
     * The animation is loaded here but not started, and nothing happens for a null row. When the
     * animation ends, message NOTIFY_CODE tells SelectDriverActivity.
     */
    protected void removeListItem(View rowView, int positon) {
        if (rowView != null) {
            // A second delete before deleteCompleted replaces the stored row and animation, so
            // only the latest pair is ever started.
            this.currentDeleteItem = rowView;
            mDelAnim = AnimationUtils.loadAnimation(rowView.getContext(), R.anim.item_right_anim);
            rightMenu.setVisibility(View.INVISIBLE);
            mDelAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animation.cancel();
                    if (mCurAct instanceof SelectDriverActivity) {
                        Message msg = new Message();
                        msg.what = SelectDriverActivity.NOTIFY_CODE;
                        ((SelectDriverActivity) mCurAct).mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * Starts the animation prepared by the latest removeListItem. With no prior call,
     * currentDeleteItem is null and this throws NullPointerException.
     */
    public void deleteCompleted() {
        currentDeleteItem.startAnimation(mDelAnim);
    }
}

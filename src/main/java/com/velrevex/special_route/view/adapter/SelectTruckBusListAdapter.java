/*
 * Binds TruckResponse rows into a swipe-menu list and handles each row's edit and delete buttons
 * for the hosting activity. convert fills a row and wires its buttons. Edit opens
 * AddVehicleActivity for a result. Delete prepares a slide-out animation on the row and, when the
 * host is SelectVehicleActivity, posts the truck id to its handler. The animation runs only once
 * deleteCompleted is called, and its end posts a second message to the same handler. The row, the
 * animation and the right menu are kept in fields, so only one pending deletion is tracked at a
 * time.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.adapter.CommonViewHolder;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.TruckResponse;
import com.velrevex.special_route.view.activity.AddVehicleActivity;
import com.velrevex.special_route.view.activity.SelectVehicleActivity;
import com.velrevex.special_route.view.widget.UIListView;

import java.util.List;

public class SelectTruckBusListAdapter extends CommonAdapter<TruckResponse> {

    /**
     * One shared reference to a row's right-hand menu. Each convert call overwrites it, so the
     * delete listener points it back at its own row before removeListItem hides it.
     */
    private View rightMenu;

    private UIListView mListView;
    /**
     * Set by removeListItem and used later by deleteCompleted. It stays null until the first
     * deletion with a non-null row, and so does mDelAnim below.
     */
    private View currentDeleteItem;
    private Animation mDelAnim;
    private Activity mCurAct;
    /**
     * 构造方法
     */
    public SelectTruckBusListAdapter(Activity context, UIListView listView, List<TruckResponse> dataList) {
        super(context, dataList, R.layout.item_choose_bus);
        this.mListView = listView;
        this.mCurAct = context;
    }


    @Override
    public void convert(final CommonViewHolder holder, TruckResponse data) {
        // The position is captured at bind time, so both listeners act on the index this row had
        // when convert last ran.
        final int position = holder.getPosition();

        rightMenu = holder.getView(R.id.llayout_right);
        // Rows are recycled, so the menu is hidden on every bind and a reused view never shows a
        // menu left open.
        rightMenu.setVisibility(View.INVISIBLE);
        //item 填充数据
        holder.setText(R.id.tv_goods_name, data.owner);
        holder.setText(R.id.tv_truck_num, data.plateNumber);
        holder.setText(R.id.tv_truck_own_type_name, data.truckOwnTypeName);
        // A missing type shows a placeholder, and the length suffix is added only when it is
        // non-empty. For example, an empty type with length "9.6" gives 车型：未选择(9.6米).
        holder.setText(R.id.tv_truck_type_name, "车型：" + (TextUtils.isEmpty(data.truckTypeName) ? "未选择" : data.truckTypeName) + (TextUtils.isEmpty(data.length) ? "" : "(" + data.length + "米)"));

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

    public void onItemEdit(View view, int position) {
        Intent intent = new Intent(mContext, AddVehicleActivity.class);
        // The selected TruckResponse goes under "data", and the host activity's own driverId extra
        // is passed on. Request code 1000 identifies the result in the host.
        intent.putExtra("data", mDatas.get(position));
        intent.putExtra("driverId", mCurAct.getIntent().getStringExtra("driverId"));
        mCurAct.startActivityForResult(intent, 1000);
        mListView.hideMenu();
    }


    /**
     * Message DEL_CODE carries the truck id as a String and is sent only when the host is
     * SelectVehicleActivity.
     */
    public void onItemDelete(View view, int position) {
        // The row is prepared for animation first. The DEL_CODE message is still sent when no row
        // view was given.
        removeListItem(view, position);
        if (mCurAct instanceof SelectVehicleActivity) {
            Message message = new Message();
            message.what = SelectVehicleActivity.DEL_CODE;
            // The item is read by the captured position, which must still index the list when the
            // click happens.
            TruckResponse truckResponse = (TruckResponse) getItem(position);
            message.obj = String.valueOf(truckResponse.id);
            ((SelectVehicleActivity) mCurAct).mHandler.sendMessage(message);
        }
    }

    /**
     * Stores the row and loads the slide-out animation but does not start it; deleteCompleted
     * starts it later. A null row leaves any earlier row and animation in place.
     */
    protected void removeListItem(View rowView, final int positon) {

        if (rowView != null) {
            currentDeleteItem = rowView;
            mDelAnim = AnimationUtils.loadAnimation(rowView.getContext(),
                    R.anim.item_right_anim);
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
                    // Message NOTIFY_CODE tells the host the slide-out has finished.
                    animation.cancel();
                    if (mCurAct instanceof SelectVehicleActivity) {
                        Message message = new Message();
                        message.what = SelectVehicleActivity.NOTIFY_CODE;
                        ((SelectVehicleActivity) mCurAct).mHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Starts the stored slide-out on the stored row. Calling it before removeListItem has stored a
     * row fails, because both fields are still null.
     */
    public void deleteCompleted() {
        currentDeleteItem.startAnimation(mDelAnim);
    }
}

/*
 * Shows a bottom-anchored popup that lists up to five options from LocalDataManager's list, one
 * row per entry, with the entry's value and remark. The check boxes act as a single-choice group:
 * each handler clears the other boxes and reports the chosen entry's value and a type code through
 * OnItemCheckListener. A separate read box keeps a flag that it forwards to the same listener.
 * Construction must run in the order list load, inflate and bind, then initial check state,
 * because rows need the list and events need the bound views. showWindow toggles the popup and
 * dims the host activity's window, and the dismiss listener restores it.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.entity.DictionaryInfo;

import java.util.List;

public class ChoosePolicyPopup extends PopupWindow{

    @Bind(R.id.cb_zero_yuan)
    CheckBox mCheck0Cb;
    @Bind(R.id.cb_fineyuan)
    CheckBox mCheck1Cb;
    @Bind(R.id.cb_eightyuan)
    CheckBox mCheck2;
    @Bind(R.id.cb_fifteenyuan)
    CheckBox mCheck3;
    @Bind(R.id.cb_type_4)
    CheckBox mCheck4;
    @Bind(R.id.cb_is_read_protocal)
    CheckBox mIsReadProtocalCb;

    @Bind(R.id.tv_policy_money_0)
    TextView tv_policy_money_0;
    @Bind(R.id.tv_policy_money_1)
    TextView tv_policy_money_1;
    @Bind(R.id.tv_policy_money_2)
    TextView tv_policy_money_2;
    @Bind(R.id.tv_policy_money_3)
    TextView tv_policy_money_3;
    @Bind(R.id.tv_policy_money_4)
    TextView tv_policy_money_4;
    @Bind(R.id.tv_policy_lipei_0)
    TextView tv_policy_lipei_0;
    @Bind(R.id.tv_policy_lipei_1)
    TextView tv_policy_lipei_1;
    @Bind(R.id.tv_policy_lipei_2)
    TextView tv_policy_lipei_2;
    @Bind(R.id.tv_policy_lipei_3)
    TextView tv_policy_lipei_3;
    @Bind(R.id.tv_policy_lipei_4)
    TextView tv_policy_lipei_4;
    @Bind(R.id.rl_type0)
    RelativeLayout mLine1Rl;
    @Bind(R.id.rl_type1)
    RelativeLayout mLine2Rl;
    @Bind(R.id.rl_type2)
    RelativeLayout mLine3Rl;
    @Bind(R.id.rl_type3)
    RelativeLayout mLine4Rl;
    @Bind(R.id.rl_type4)
    RelativeLayout mLine5Rl;

    private View mPopView;
    private Activity mContext;
    /**
     * count1 and count2 are 0/1 flags flipped by the touch listeners on mCheck1Cb and mCheck2.
     */
    private int count1;
    private int count2;
    private OnItemCheckListener onItemCheckListener;
    /**
     * Selects which box initCheckStatus checks; handlers update it to 0–4 on each selection. The
     * default 0 makes the first box start checked.
     */
    private int currentSelectIndex = 0;
    /**
     * The read box's state starts true; initCheckStatus copies it onto the box.
     */
    private boolean isReadChecked = true;
    /**
     * Entry i fills row i+1: its getValue goes in the money text and its getRemark in the second
     * text.
     */
    private List<DictionaryInfo> mInsuracnes;


    /**
     * A listener set later with setOnItemCheckListener misses the checks made during construction,
     * since init runs here first.
     */
    public ChoosePolicyPopup(final Activity context) {
        super(context);
        this.mContext=context;
        init();
    }

    /**
     * Order matters: initViews reads mInsuracnes, and initEvents uses fields that initViews binds.
     */
    private void init() {
        initData();
        initViews();
        initEvents();
    }

    /**
     * Reads the list once; later changes to LocalDataManager's data are not shown until a new
     * popup is built.
     */
    private void initData() {
        mInsuracnes = LocalDataManager.getInstance().getInsuracneList();
        for (DictionaryInfo info:mInsuracnes){
            LogUtil.i("---info:"+info.getRemark());
        }

    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root params are not applied; the popup size is
        // set below instead.
        mPopView = inflater.inflate(R.layout.pop_choose_policy, null);
        // Fills every @Bind field and attaches the @OnCheckedChanged and @OnClick handlers;
        // nothing below may touch those fields before this.
        ButterKnife.bind(this,mPopView);

        mContext.getWindowManager().getDefaultDisplay().getHeight();
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(mPopView);
        // Full display width and the content's own height, so the popup spans the screen edge to
        // edge.
        this.setWidth(w );
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.update();
        // Color 0 is fully transparent, so only the inflated layout's own drawing shows.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

        // Every way of closing the popup (a blank-area tap, an outside touch, or showWindow's
        // toggle) ends here and undoes the 0.5 dimming.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // Counts 1 to 5 reveal the first count rows. Any other count leaves row visibility as
        // inflated.
        if (mInsuracnes!=null&&mInsuracnes.size()>0){
            // Example: a count of 3 calls showLineView(1), (2) and (3), revealing rows 1–3 filled
            // from entries 0–2.
            int count = mInsuracnes.size();
            if(count == 1) {
                showLineView(1);
            } else if(count == 2) {
                showLineView(1);
                showLineView(2);
            } else if(count == 3) {
                showLineView(1);
                showLineView(2);
                showLineView(3);
            }else if (count==4){
                showLineView(1);
                showLineView(2);
                showLineView(3);
                showLineView(4);
            }else if (count==5){
                showLineView(1);
                showLineView(2);
                showLineView(3);
                showLineView(4);
                showLineView(5);
            }
        }

    }

    /**
     * index is 1-based and reads entry index−1, so the list must hold at least index entries;
     * values outside 1–5 do nothing.
     */
    private void showLineView(int index){
        switch (index){
            case 1:
                mLine1Rl.setVisibility(View.VISIBLE);
                tv_policy_money_0.setText(mInsuracnes.get(0).getValue());
                tv_policy_lipei_0.setText(mInsuracnes.get(0).getRemark());
                break;
            case 2:
                mLine2Rl.setVisibility(View.VISIBLE);
                tv_policy_money_1.setText(mInsuracnes.get(1).getValue());
                tv_policy_lipei_1.setText(mInsuracnes.get(1).getRemark());
                break;
            case 3:
                mLine3Rl.setVisibility(View.VISIBLE);
                tv_policy_money_2.setText(mInsuracnes.get(2).getValue());
                tv_policy_lipei_2.setText(mInsuracnes.get(2).getRemark());
                break;
            case 4:
                mLine4Rl.setVisibility(View.VISIBLE);
                tv_policy_money_3.setText(mInsuracnes.get(3).getValue());
                tv_policy_lipei_3.setText(mInsuracnes.get(3).getRemark());
                break;
            case 5:
                mLine5Rl.setVisibility(View.VISIBLE);
                tv_policy_money_4.setText(mInsuracnes.get(4).getValue());
                tv_policy_lipei_4.setText(mInsuracnes.get(4).getRemark());
                break;

        }
    }

    private void initEvents() {
        initCheckStatus();

        // This listener runs for every touch event on the box, not once per tap, and first clears
        // mCheck2. count1 becomes 1 only when it was 0 and the box is already checked; the event
        // is then consumed and the box's own handling skips it. Otherwise count1 drops to 0 and
        // the event passes on. Example: box checked, count1 0, DOWN sets 1 (consumed), the next
        // event sets 0 and passes.
        mCheck1Cb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                mCheck2.setChecked(false);
                count1 = (count1 == 0 && mCheck1Cb.isChecked()) ? 1 : 0;
                if (count1 == 1)
                    return true;
                return false;
            }
        });
        mCheck2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                mCheck1Cb.setChecked(false);
                count2 = (count2 == 0 && mCheck2.isChecked()) ? 1 : 0;
                if (count2 == 1){
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * setChecked here fires the bound handler. For index 0, onCheckedZeroYuan(true) clears the
     * other boxes and sets currentSelectIndex, but nothing is reported because no listener is set
     * yet.
     */
    private void initCheckStatus(){
        if (currentSelectIndex==0){
            mCheck0Cb.setChecked(true);
        }else if (currentSelectIndex==1){
            mCheck1Cb.setChecked(true);
        }else if (currentSelectIndex==2){
            mCheck2.setChecked(true);
        }else if (currentSelectIndex==3){
            mCheck3.setChecked(true);
        }
        mIsReadProtocalCb.setChecked(isReadChecked);
        // Taps no longer toggle the read box; its flag changes only through code, such as
        // onCheckIsRead.
        mIsReadProtocalCb.setClickable(false);
    }

    @OnCheckedChanged(R.id.cb_zero_yuan)
    public void onCheckedZeroYuan(boolean isChecked){
        // With a null or empty list this returns before clearing the other boxes, so several boxes
        // can stay checked at once.
        if (mInsuracnes==null||mInsuracnes.size()<=0){
            return;
        }
        // Only a box turning on acts. Each setChecked(false) below fires that box's handler with
        // false, which does nothing, so the clearing does not cascade.
        if (isChecked){
            mCheck1Cb.setChecked(!isChecked);
            mCheck2.setChecked(!isChecked);
            mCheck3.setChecked(!isChecked);
            mCheck4.setChecked(!isChecked);
            setCheckReult(mInsuracnes.get(0).getValue(),0);
            currentSelectIndex = 0;
        }
    }

    @OnCheckedChanged(R.id.cb_fineyuan)
    public void onCheckedFiveYuan(boolean isChecked){
        if (mInsuracnes==null||mInsuracnes.size()<=0){
            return;
        }
        if (isChecked){
            mCheck0Cb.setChecked(!isChecked);
            mCheck2.setChecked(!isChecked);
            mCheck3.setChecked(!isChecked);
            mCheck4.setChecked(!isChecked);
            setCheckReult(mInsuracnes.get(1).getValue(),0);
            currentSelectIndex = 1;
        }
    }

    @OnCheckedChanged(R.id.cb_eightyuan)
    public void onCheckedEightYuan(boolean isChecked){
        if (mInsuracnes==null||mInsuracnes.size()<=0){
            return;
        }
        if (isChecked){
            mCheck0Cb.setChecked(!isChecked);
            mCheck1Cb.setChecked(!isChecked);
            mCheck3.setChecked(!isChecked);
            mCheck4.setChecked(!isChecked);
            // Example: tapping cb_eightyuan clears the other four boxes, reports (entry 2 value,
            // type 1) and sets currentSelectIndex to 2. The first two boxes report type 0, the
            // last three type 1.
            setCheckReult(mInsuracnes.get(2).getValue(),1);
            currentSelectIndex = 2;
        }
    }

    @OnCheckedChanged(R.id.cb_fifteenyuan)
    public void onCheckedFiftYuan(boolean isChecked){
        if (mInsuracnes==null||mInsuracnes.size()<=0){
            return;
        }
        if (isChecked) {
            mCheck0Cb.setChecked(!isChecked);
            mCheck1Cb.setChecked(!isChecked);
            mCheck2.setChecked(!isChecked);
            mCheck4.setChecked(!isChecked);
            setCheckReult(mInsuracnes.get(3).getValue(),1);
            currentSelectIndex = 3;
        }
    }

    @OnCheckedChanged(R.id.cb_type_4)
    public void onCheckedOthers(boolean isChecked){
        if (mInsuracnes==null||mInsuracnes.size()<=0){
            return;
        }
        // This option clears all the other options.
        if (isChecked) {
            mCheck0Cb.setChecked(!isChecked);
            mCheck1Cb.setChecked(!isChecked);
            mCheck2.setChecked(!isChecked);
            mCheck3.setChecked(!isChecked);
            setCheckReult(mInsuracnes.get(4).getValue(),1);
            currentSelectIndex = 4;
        }
    }

    /**
     * Invoked both by the box and directly by showWindow, which changes the flag without changing
     * the box.
     */
    @OnCheckedChanged(R.id.cb_is_read_protocal)
    public void onCheckIsRead(boolean isChecked){
        isReadChecked = isChecked;
        if (onItemCheckListener!=null){
            onItemCheckListener.onReadBoxChecked(isChecked);
        }
    }

    @OnClick(R.id.top_view)
    void onClickBlank(){
        dismiss();
    }

    /**
     * 显示或关闭保险选择弹窗
     */
    public void showWindow(){
        // First call shows the popup at the bottom with no offset, dims the activity to half
        // alpha, and reports read=true to the listener. A call while showing dismisses instead,
        // and the dismiss listener restores alpha 1.
        if (!this.isShowing()){
            this.showAtLocation(mPopView, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
            onCheckIsRead(true);
        }else {
            this.dismiss();
        }
    }



    public interface OnItemCheckListener{
        void onItemCheckd(String money,int type);
        void onReadBoxChecked(boolean isRead);
    }

    /**
     * Replaces any earlier listener; null turns off both callbacks.
     */
    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }


    /**
     * Drops the result when no listener is set.
     */
    private void setCheckReult(String money,int type) {
        if (onItemCheckListener!=null){
            onItemCheckListener.onItemCheckd(money,type);
        }
    }

    /**
     * 设置背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the host activity's whole window: 1 is opaque and 0.5 is half
        // transparent, which gives the dim behind the popup.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }
}

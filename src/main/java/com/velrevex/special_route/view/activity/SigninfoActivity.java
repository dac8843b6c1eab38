/*
 * Collects sign-off details for one waybill and submits them in two stages. onClickImage opens an
 * image picker, and its result feeds the photo grid. onCLickSign reads the form and passes the
 * picture list to PhotoUploadManager together with myHandler. MyHandler receives the replies: an
 * upload result triggers WayBillManager.sign with the fields set by checkInput and bindData, and a
 * later success message closes the screen with RESULT_OK. bindData must run before any click,
 * since it creates the handler, dialog and list that these steps use.
 */
package com.velrevex.special_route.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrevex.app.lib.bean.UploadFileResponse;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.PhotoUploadManager;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.SingleImageModel;
import com.velrevex.special_route.view.adapter.MyImageGridAdapter;
import com.velrevex.special_route.view.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SigninfoActivity extends BaseActivity {

    @Bind(R.id.tv_signtime)
    TextView mSignTimeTv;
    @Bind(R.id.ll_no_picture)
    LinearLayout mNoPictureLayout;
    @Bind(R.id.gv_photolist)
    GridView mPhotoGridView;
    @Bind(R.id.et_idnum)
    EditText mIDnumEt;
    @Bind(R.id.et_persion_name)
    EditText mSignNameEt;
    @Bind(R.id.et_freight)
    EditText mFreightET;
    @Bind(R.id.et_goods_charge)
    EditText mGoodsChargeET;

    private String mSignName;
    private String mIDnum;
    /**
     * 签收时间
     */
    private String mSignTime;
    /**
     * 运单id
     */
    private String mWaybillId = "";
    /**
     * 中转部门id
     */
    private String mTransferBranchId = "";

    /**图片适配器*/
    private MyImageGridAdapter gridAdapter = null;
    /**照片列表*/
    private ArrayList<String> mPictureList = null;

    private LoadingDialog mLoadingDialog;

    /**实际运费*/
    private String actualFreight = "";
    /**实际货款*/
    private String actualGoodsMoney = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signinfo);

        bindData();
        bindEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from the picker, onActivityResult runs before onResume, so the grid's
        // visibility is recomputed after the adapter update.
        invalidateGridView();
    }

    protected void bindData() {
        super.bindData();
        // The same handler is passed to both the upload call and the sign call, so every reply
        // from either one arrives in handleMessage.
        myHandler = new MyHandler(this);
        mLoadingDialog = new LoadingDialog(context);

        // The sign time is fixed once, when the screen is built rather than when sign is tapped,
        // and this same string is both shown and sent.
        mSignTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
        mSignTimeTv.setText(mSignTime);

        mPictureList = new ArrayList<>();
        gridAdapter = new MyImageGridAdapter(context,mPhotoGridView, mPictureList);
        mPhotoGridView.setAdapter(gridAdapter);
        invalidateGridView();

        // getStringExtra yields null if the caller supplied no waybillId, which replaces the
        // empty-string default.
        mWaybillId = getIntent().getStringExtra("waybillId");
    }

    protected void bindEvents() {
        super.bindEvents();
    }

    /**
     * Shows the grid only when mPictureList has at least one entry and the placeholder otherwise;
     * a null list counts as empty.
     */
    private void invalidateGridView() {
        if (mPictureList != null && mPictureList.size() != 0) {
            mPhotoGridView.setVisibility(View.VISIBLE);
            mNoPictureLayout.setVisibility(View.GONE);
        } else {
            mPhotoGridView.setVisibility(View.GONE);
            mNoPictureLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_uploadimage)
    public void onClickImage(View v) {
        Intent intent = new Intent(context, PickOrTakeImageActivity.class);
        intent.putExtra("choose_type", 2);
        intent.putExtra("extra_nums", 3);
        // The request code 10001 is what onActivityResult checks before accepting the picked
        // images.
        startActivityForResult(intent, 10001);
    }

    @OnClick(R.id.tv_sign)
    public void onCLickSign(View v) {
        try {
            if(checkInput())
            {
                // An upload starts only when at least one picture is present; with none, a toast
                // asks for a photo and nothing is sent.
                if(mPictureList!=null && mPictureList.size() > 0)
                    PhotoUploadManager.getInstance().uploadPhotos(context, "10004", mPictureList, myHandler);
                else
                    ToastUtils.toastShort("请选择回单照片后再提交");
            }
        } catch (InterruptedException e) {
            // Only an InterruptedException from starting the upload is caught; it is printed and
            // the tap has no further effect.
            e.printStackTrace();
        }
    }

    /**
     * Stores trimmed name, ID and amounts in fields, which the handler reads later when it sends
     * the sign request.
     */
    private boolean checkInput() {
        mSignName = mSignNameEt.getText().toString().trim();
        mIDnum = mIDnumEt.getText().toString().trim();
        actualFreight = mFreightET.getText().toString().trim();
        actualGoodsMoney = mGoodsChargeET.getText().toString().trim();

        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10001&& resultCode == Activity.RESULT_OK)
        {
            Bundle extras = data.getExtras();
            ArrayList<String> mChoosePictureList = extras.getStringArrayList("PATH_LIST");
            @SuppressWarnings("unchecked")
            ArrayList<SingleImageModel> imageModelList = (ArrayList<SingleImageModel>) extras.getSerializable("MODEL_LIST");
            // Both lists are read from the picker result under PATH_LIST and MODEL_LIST and passed
            // to the adapter together; other request codes or a cancelled picker leave the grid
            // unchanged.
            gridAdapter.update(mChoosePictureList, imageModelList);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class MyHandler extends Handler {
        WeakReference<SigninfoActivity> activity = null;
        public MyHandler(SigninfoActivity context) {
            activity = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected when a late reply arrives, the message is
            // dropped.
            if (activity.get() != null) {
                SigninfoActivity activity = (SigninfoActivity) this.activity.get();
                // A 201 message opens the loading dialog with its requesting text.
                if (msg.what == 201) {
                    mLoadingDialog.setText("正在请求...");
                    mLoadingDialog.show();
                } else if (msg.what == 200) {
                    // A 200 message with arg1 100 is handled as the upload result: msg.obj is cast
                    // to a list of UploadFileResponse, joined into one string by
                    // getPhotoListString, and sent with the stored waybill id, sign time, ID, name
                    // and amounts. Any other 200 is taken as sign success.
                    if(msg.arg1==100)
                    {
                        List<UploadFileResponse> fileResponsesList = (List<UploadFileResponse>) msg.obj;
                        WayBillManager.getInstance().sign(context,mWaybillId, mSignTime, MyImageGridAdapter.getPhotoListString(fileResponsesList),mIDnum, mSignName,actualFreight,actualGoodsMoney, myHandler);
                    }
                    else
                    {
                        ToastUtils.toastShort(context,"签收成功!");
                        mLoadingDialog.dismiss();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else if (msg.what == 400) {
                    // A 400 message shows msg.obj's text when present and a fixed failure toast
                    // otherwise; either way the dialog is closed and the screen stays open.
                    if(msg.obj!=null)
                        ToastUtils.toastShort(context,msg.obj.toString());
                    else
                        ToastUtils.toastShort(context,"签收失败!");
                    mLoadingDialog.dismiss();
                }
            }
        }
    }
    private MyHandler myHandler;
}

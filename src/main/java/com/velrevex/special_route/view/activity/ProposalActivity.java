/*
 * Collects free-text feedback and sends it to the server. Tapping the title bar's right button
 * trims the text, rejects empty input with a toast, then shows a loading dialog and calls
 * httpSaveFeedback with the device brand and model. The request answers through the handler field,
 * which closes the dialog and either finishes the screen or shows the failure reason.
 */
package com.velrevex.special_route.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.TitleView;

/**
 * 意见反馈：提交反馈内容，同时附上设备品牌和型号
 */
public class ProposalActivity extends BaseActivity {

    private EditText et_feedback;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        // bindData must run before bindEvents because the click listener reads et_feedback and
        // dialog.
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        dialog = new LoadingDialog(this, "提交中...");
    }

    @Override
    protected void bindEvents() {
        ((TitleView) findViewById(R.id.titleView)).setOnTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input that is only spaces count as empty.
                String feedback = et_feedback.getText().toString().trim();
                if (TextUtils.isEmpty(feedback)) {
                    ToastUtils.toastShort(context, "请填写您的意见或建议");
                    return;
                }
                dialog.show();
                // The device string joins brand and model with a bar, so brand "abc" and model
                // "X1" are sent as "abc|X1".
                UserBizManager.getInstance().httpSaveFeedback(context, feedback, Build.BRAND + "|" + Build.MODEL, handler);
            }
        });
    }

    /**
     * 200提交成功；400失败，obj为失败原因
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed for every message code, including ones not handled below.
            dialog.dismiss();
            if (msg.what == 200) {
                ToastUtils.toastShort(context, "感谢您的建议，我们将认真考虑！");
                // The screen closes only on success, so after a failure the typed text stays and
                // the user can submit again.
                finish();
            } else if (msg.what == 400) {
                // A null obj falls back to the generic failure text.
                ToastUtils.toastShort(context, msg.obj == null ? "提交失败" : msg.obj.toString());
            }
        }
    };
}

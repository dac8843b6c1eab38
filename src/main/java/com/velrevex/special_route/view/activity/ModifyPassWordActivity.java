/*
 * Runs a screen that changes either the login password or the payment password, selected by the
 * int extra "ACTION". bindData reads the extras, and setLayout then fits titles, hints and input
 * limits to that mode. confirm validates the three fields with getErrorMessage, shows the loading
 * dialog and sends the request through UserBizManager with handler as the reply target. handler
 * closes the dialog and either reports success or toasts the error text. onResume, in payment
 * mode, blocks the screen with a dialog while the user has no payment password.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.base.TokenConfig;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.MD5Utils;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.TitleView;

public class ModifyPassWordActivity extends BaseActivity {
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_PAYMENT = 1;
    /**
     * Replaced in bindData by the extra, which defaults to TYPE_LOGIN. The value is sent to the
     * server as text, "0" or "1".
     */
    private int ACTION = TYPE_PAYMENT;
    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.ed_password)
    EditText ed_password;
    @Bind(R.id.iv_querenseepassword)
    ImageView iv_querenseepassword;
    @Bind(R.id.ed_querenpassword)
    EditText ed_querenpassword;
    @Bind(R.id.iv_seepassword)
    ImageView iv_seepassword;
    @Bind(R.id.ed_currentpassword)
    EditText ed_currentpassword;
    @Bind(R.id.iv_currentseepassword)
    ImageView iv_currentseepassword;
    @Bind(R.id.tv_forgetpassword)
    TextView tv_forgetpassword;
    @Bind(R.id.rl_forgetpassword)
    RelativeLayout rl_forgetpassword;
    /**
     * Created in bindData, shown in confirm and dismissed by handler, so confirm relies on
     * bindData having run first.
     */
    private LoadingDialog dailog;
    /**
     * Kept in a field so that repeated onResume calls reuse one dialog instead of building a new
     * one each time.
     */
    private IOSDialog paymentDialog = null;
    /**
     * False means the user cannot leave: the back arrow is hidden and onBackPressed does nothing.
     */
    private boolean isBack = true;
    /**
     * Receives the result of httpModifyPassWord. Because the Handler is built during activity
     * construction, it runs on the main thread and may touch views and dialogs.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dailog.dismiss();
            // 200 is the success code. Any other code expects msg.obj to be a String message,
            // which is cast and shown.
            if (msg.what == 200) {
                // Only a login-password change is saved on the device: the raw text goes to
                // SettingsConfig and its MD5 digest to TokenConfig. The text is read from the
                // confirmation field, which getErrorMessage has already required to equal the new
                // password.
                if(ACTION == TYPE_LOGIN){
                    //保存修改后的密码
                    new SettingsConfig(context).setLoginPwd(ed_querenpassword.getText().toString());
                    new TokenConfig(ModifyPassWordActivity.this).setPassword(MD5Utils.MD5(ed_querenpassword.getText().toString()));
                }

                // Not cancelable, so the screen closes only through the positive button's
                // finish().
                new IOSDialog(ModifyPassWordActivity.this)
                        .builder()
                        .setTitle("提示")
                        .setMsg("密码修改成功")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();

                            }
                        }).show();
            } else {
                ToastUtils.toastShort(context, (String) msg.obj);

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        ButterKnife.bind(this);
        bindData();
        bindEvents();
    }


    /**
     * The check runs on every resume. After the user goes to SetPaymentPassWordActivity and comes
     * back, hasPayPassword is read again, and the dialog reappears while it is still 0. Choosing
     * cancel closes this screen.
     */
    @Override
    protected void onResume() {
        // 这段代码主要是支付密码未设的提示情况判断
        if (ACTION == TYPE_PAYMENT && UserBizManager
                .getInstance()
                .getmUserInfo()
                .hasPayPassword == 0) {
            if (paymentDialog == null){
                paymentDialog = new IOSDialog(this)
                        .builder()
                        .setTitle("提示")
                        .setDisP(Gravity.CENTER)
                        .setMsg("未设置支付密码，是否立刻前往设置！")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(context, SetPaymentPassWordActivity.class));
                                paymentDialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
            }
            paymentDialog.show();
        }
        super.onResume();
    }
    @Override
    protected void bindData() {
        ACTION = getIntent().getIntExtra("ACTION", TYPE_LOGIN);
        isBack = getIntent().getBooleanExtra("isBack",true);
        // This is the forced-change case. The current login password is filled from SettingsConfig
        // and locked, and the forgot-password link is hidden.
        if(!isBack){
            titleView.setShowIvLeft(false);
            ed_currentpassword.setText(new SettingsConfig(context).getLoginPwd());
            ed_currentpassword.setEnabled(false);
            rl_forgetpassword.setVisibility(View.GONE);
        }
        // Must follow the ACTION read above, since the layout depends on the mode.
        setLayout();
        dailog = new LoadingDialog(this);
        dailog.setText("请求修改中....");
    }

    @Override
    protected void bindEvents() {
    }

    @OnClick({R.id.iv_seepassword, R.id.iv_querenseepassword,
            R.id.iv_currentseepassword})
    public void seepassword(View v) {
        switch (v.getId()) {
            case R.id.iv_seepassword:
                setIsSo(iv_seepassword, ed_password);
                break;
            case R.id.iv_querenseepassword:
                setIsSo(iv_querenseepassword, ed_querenpassword);
                break;
            case R.id.iv_currentseepassword:
                setIsSo(iv_currentseepassword, ed_currentpassword);
                break;
        }
    }

    /**
     * The image's tag holds the toggle state: null means masked and 1 means shown. Each click
     * flips the tag, the icon and the transformation. The cursor is then moved to the end of the
     * text.
     */
    private void setIsSo(ImageView image, EditText edit) {
        if (image.getTag() == null) {
            image.setTag(1);
            image.setImageResource(R.mipmap.login_password_true);
            edit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            edit.setSelection(edit.getText().length());
        } else {
            image.setTag(null);
            image.setImageResource(R.mipmap.login_password_flase);
            edit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            edit.setSelection(edit.getText().length());
        }
    }

    private void setLayout() {
        String currentHint;
        String nHint;
        String nextHint;
        if(ACTION == TYPE_LOGIN){
            titleView.setTitleContent("修改登录密码");
            currentHint = "请输入当前登录密码";
            nHint = "请输入新的登录密码";
            nextHint = "请输入新的登录密码";
        }else{
            tv_forgetpassword.setText("忘记支付密码");
            titleView.setTitleContent("修改支付密码");
            currentHint = "请输入当前支付密码(6位数字)";
            nHint = "请输入新的支付密码(6位数字)";
            nextHint = "请输入新的支付密码(6位数字)";
            // A six-character cap. Together with the minimum of six in getErrorMessage, a new
            // payment password must be exactly six characters: "12345" is rejected as too short,
            // and a seventh digit cannot be typed.
            InputFilter[] filter = new InputFilter[]{
                    new InputFilter.LengthFilter(6)
            };
            ed_currentpassword.setFilters(filter);
            ed_password.setFilters(filter);
            ed_querenpassword.setFilters(filter);
            // Brings up a numeric keyboard for all three fields in payment mode.
            ed_currentpassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            ed_password.setInputType(InputType.TYPE_CLASS_NUMBER);
            ed_querenpassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        ed_currentpassword.setHint(getHint(currentHint));
        ed_password.setHint(getHint(nHint));
        ed_querenpassword.setHint(getHint(nextHint));

        //设置成密码输入模式
        ed_currentpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ed_querenpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }

    @OnClick(R.id.tv_forgetpassword)
    public void forgetpassword() {
        // The request code 10022 is not checked in onActivityResult; any RESULT_OK closes this
        // screen.
        startActivityForResult(new Intent(context, ForgetPassWordActivity.class)
                .putExtra("ACTION", ACTION), 10022);
    }

    @OnClick(R.id.tv_confirm)
    public void confirm() {
        String password = ed_currentpassword.getText().toString();
        String newpassword = ed_password.getText().toString();
        String querenpassword = ed_querenpassword.getText().toString();
        // An empty string means every check passed.
        String errorMsg = getErrorMessage(password,newpassword,querenpassword);//检测密码是否符合规则
        if (TextUtils.isEmpty(errorMsg)) {
            dailog.show();
            UserBizManager.getInstance().httpModifyPassWord(this, ACTION + "",
                    password, newpassword, handler);
        } else {
            ToastUtils.toastShort(context, errorMsg);
        }
    }
    /**
     * Returns the first failing rule in this order: empty current, empty new, empty confirmation,
     * new shorter than 6, new equal to current, confirmation differing from new. For example,
     * current "abc123", new "abc123", confirm "xyz" fails as "same as current" before the mismatch
     * is checked.
     */
    private String getErrorMessage(String password,String newpassword,String querenpassword){
        String errorMsg = "";
        if(TextUtils.isEmpty(password)){
            errorMsg = "原密码不能为空";
        }else if(TextUtils.isEmpty(newpassword)){
            errorMsg = "新密码不能为空";
        }else if(TextUtils.isEmpty(querenpassword)){
            errorMsg = "确认密码不能为空";
        }else if(newpassword.length()<6){
            errorMsg="新密码长度不能小于6位";
        }else if(password.equals(newpassword)){
            errorMsg="新密码不能与原密码相同";
        }else if(!newpassword.equals(querenpassword)){
            errorMsg="两次密码输入不一致";
        }
        return errorMsg;
    }
    /**
     * Wraps the hint in a 15 dip size span covering the whole text, so the hint has its own size,
     * separate from the typed text.
     */
    private SpannedString getHint(String s){
        SpannableString ss=new SpannableString(s);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);//第二个参数为true表示字号单位为dip
        ss.setSpan(ass, 0, ss.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return new SpannedString(ss);
    }
    /**
     * Closes this screen when the forgot-password screen returns RESULT_OK, whatever the request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // When isBack is false the press is swallowed, so the user must finish the change.
        if(isBack){
            super.onBackPressed();
        }
    }
}

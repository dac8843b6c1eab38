/*
 * Lets the user reset a login password or, when started with a non-zero ACTION extra, a payment
 * password, by verifying a phone number with a six-digit code. Tapping the code button generates
 * the code locally with an expiry, remembers the number it was sent to, and starts a 60-second
 * countdown driven by handler and runnable; the button label doubles as the flag that allows a new
 * request. confirm checks every field against that stored code, number and expiry through
 * getErrorMessage, then submits through UserBizManager, whose reply arrives on uihandler.
 * onDestroy stops the countdown so it cannot touch views after the activity is gone.
 */
package com.velrevex.special_route.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.TitleView;

import java.security.SecureRandom;
import java.util.Date;

public class ForgetPassWordActivity extends BaseActivity {
    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.ed_user)
    EditText ed_user;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.ed_password)
    EditText ed_password;
    @Bind(R.id.iv_querenseepassword)
    ImageView iv_querenseepassword;
    @Bind(R.id.ed_querenpassword)
    EditText ed_querenpassword;
    @Bind(R.id.iv_seepassword)
    ImageView iv_seepassword;
    @Bind(R.id.tv_get_verificationcode)
    TextView tv_get_verificationcode;

    private LoadingDialog dailog;
    /**
     * Zero means no code has been generated yet, and getErrorMessage relies on this to reject
     * confirmation before a code was requested.
     */
    private int code=0;
    /**
     * Set together with code, so it is non-null whenever code is non-zero.
     */
    private Date codeOutTime;
    /**
     * The phone number the current code was sent to; confirmation is rejected if the number field
     * was changed after sending.
     */
    private String getUser="";
    private int ACTION=0;  //登录密码修改 0,支付密码修改 1
    private int time=60;//获取验证码的倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        ButterKnife.bind(this);
        bindData();
        bindEvents();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending countdown tick so the runnable does not update the button after the
        // views are released.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void bindData() {
        ACTION=getIntent().getIntExtra("ACTION",0);
        dailog = new LoadingDialog(this);
        dailog.setText("请求修改中....");
        setLayout();

    }

    @Override
    protected void bindEvents() {

    }
    @OnClick({R.id.iv_seepassword})
    public void seepassword() {
        // A null tag means the password is masked. The tag flips between null and 1 on each tap,
        // and the cursor is moved back to the end after the transformation is swapped.
        if(iv_seepassword.getTag()==null){
            iv_seepassword.setTag(1);
            iv_seepassword.setImageResource(R.mipmap.login_password_true);
            ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ed_password.setSelection(ed_password.getText().length());
        }else{
            iv_seepassword.setTag(null);
            iv_seepassword.setImageResource(R.mipmap.login_password_flase);
            ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ed_password.setSelection(ed_password.getText().length());
        }
    }

    @OnClick({R.id.iv_querenseepassword})
    public void querenseepassword() {
        if(iv_querenseepassword.getTag()==null){
            iv_querenseepassword.setTag(1);
            iv_querenseepassword.setImageResource(R.mipmap.login_password_true);
            ed_querenpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ed_querenpassword.setSelection(ed_querenpassword.getText().length());
        }else{
            iv_querenseepassword.setTag(null);
            iv_querenseepassword.setImageResource(R.mipmap.login_password_flase);
            ed_querenpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ed_querenpassword.setSelection(ed_querenpassword.getText().length());
        }
    }

    @OnClick({R.id.tv_get_verificationcode})
    public void get_verificationcode (){
        // Taps are ignored while the countdown shows seconds. Only the idle label, which is
        // restored when time reaches 0, allows a new request.
        if(tv_get_verificationcode.getText().toString().equals("获取验证码")) {
            String user = ed_user.getText().toString();
            String error=getSendMsgErrorMessage(user);
            if(TextUtils.isEmpty(error)) {
                // The code is generated before the SMS call so its value can go into the request,
                // and getUser is recorded for the later match check.
                generateVerificationCode();
                getUser=user;
                tv_get_verificationcode.setTextColor(getResources().getColor(R.color.textColorHint));
                // post runs the first tick at once, so the label switches to 59s immediately.
                handler.post(runnable);
                UserBizManager.getInstance().httpSendSms(this, user, "" + code);
            }else{
                ToastUtils.toastShort(this.context,error);
            }
        }
    }
    @OnClick({R.id.tv_confirm})
    public void confirm() {
        String user = ed_user.getText().toString();
        String password = ed_password.getText().toString();
        String error=getErrorMessage(user,password);
        if(TextUtils.isEmpty(error)){
            dailog.show();
            // ACTION is sent as its decimal string. The result comes back as a Message on
            // uihandler, which also dismisses the loading dialog.
            UserBizManager.getInstance().httpForgetPassWord(this, ACTION+"", user, password, uihandler);
        }else{
            ToastUtils.toastShort(this.context,error);
        }
    }
    /**
     * Returns an empty string when the number is usable. Only emptiness and a minimum of 11
     * characters are checked, not the characters themselves.
     */
    public String getSendMsgErrorMessage(String user){
        if(TextUtils.isEmpty(user)){
            return "未填写手机号码";
        }else if(user.length()<11){
            return "手机号码格式错误";
        }
        return "";
    }
    /**
     * Checks run in a fixed order and only the first failure is returned; an empty result means
     * all checks passed. The local code shadows the field: it holds the typed text, while
     * this.code is the generated one. Because the zero check comes before the expiry check,
     * codeOutTime is only read once it has been set.
     */
    public String getErrorMessage(String user,String password){
        String error="";
        String code=et_code.getText().toString();
        String querenpassword=ed_querenpassword.getText().toString();
        if(TextUtils.isEmpty(user)){
            error="未填写手机号码";
        }else if(TextUtils.isEmpty(code)){
            error="未填写验证码";
        }else if(TextUtils.isEmpty(password)){
            error="未填写新密码";
        }else if(TextUtils.isEmpty(querenpassword)){
            error="未填确认密码";
        }else if(user.length()<11){
            error="手机号码填写不正确";
        }else if(this.code==0){
            error="未获取验证码";
        }else if(new Date().getTime()>codeOutTime.getTime()){
            error="验证码超时，请重新获取";
        }else if(!code.equals(""+this.code)){
            error="验证码错误";
        }else if(password.length()<6){
            error="密码长度不能低于6位";
        }else if(!password.equals(querenpassword)){
            error="两次密码输入不一致";
        }else if(!user.equals(getUser)){
            error="请勿修改手机号";
        }
        return error;
    }
    private void generateVerificationCode(){
        // nextInt(899999) yields 0 to 899998, so after adding 100000 the code is 100000 to 999998
        // and always has six digits. The expiry is the current time plus 900000 ms, which is 15
        // minutes.
        code=new SecureRandom().nextInt(899999);
        code+=100000;
        codeOutTime=new Date(new Date().getTime()+900000);
    }
    private void setLayout(){
        String password="";
        String querenpassword="";
        ed_user.setHint(getHint("手机号码"));
        et_code.setHint(getHint("验证码"));
        // Any non-zero ACTION takes the payment branch: a title change, plus a 6-character limit
        // and a numeric keyboard on both password fields.
        if(ACTION==0){
            password="请输入新的登录密码";
            querenpassword="请输入新的登录密码";
        }else{
            titleView.setTitleContent("忘记支付密码");
            password="请输入新的支付密码(6位数字)";
            querenpassword="请输入新的支付密码(6位数字)";
            InputFilter[] inputFilter={new InputFilter.LengthFilter(6)};
            ed_password.setFilters(inputFilter);
            ed_querenpassword.setFilters(inputFilter);
            ed_password.setInputType(InputType.TYPE_CLASS_NUMBER);
            ed_querenpassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        ed_password.setHint(getHint(password));
        ed_querenpassword.setHint(getHint(querenpassword));
        // Masking is applied last, after any input type change, so both fields start hidden,
        // matching the null tags on the eye icons.
        ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ed_querenpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    private SpannedString getHint(String hint){
        SpannableString ss = new SpannableString(hint);
        // 15 with true means 15 dip, so hints keep that size whatever the field's own text size
        // is.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true);
        ss.setSpan(ass,0,ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(ss);
    }
    private Handler uihandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dailog.dismiss();
            // A what of 200 means success. Any other value is treated as a failure, with a String
            // message in obj.
            switch (msg.what) {
                case 200:
                    if(ACTION==0){
                        // Only the login password is stored locally. It is taken from the confirm
                        // field, which validation required to equal the new password.
                        new SettingsConfig(context).setLoginPwd(ed_querenpassword.getText().toString());
                    }
                    // The dialog cannot be cancelled, so the only way out is its button, which
                    // returns RESULT_OK to the caller.
                    new IOSDialog(context).builder().setTitle("提示").setMsg("密码修改成功").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }).show();
                    break;
                default:
                    ToastUtils.toastShort(context, (String) msg.obj);
                    break;
            }
        }
    };
    private final Handler handler = new Handler();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick decrements before checking, so starting from 60 the label runs from 59s
            // down to 1s over about 59 seconds. At 0, time is reset to 60, and the idle label and
            // black colour restore the button.
            time--;
            if (time > 0) {
                tv_get_verificationcode.setText(time + "s");
                handler.postDelayed(this, 1000);
            } else {
                time = 60;
                tv_get_verificationcode.setTextColor(Color.BLACK);
                tv_get_verificationcode.setText("获取验证码");
            }
        }
    };
}

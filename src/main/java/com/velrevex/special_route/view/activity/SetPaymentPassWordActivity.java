/*
 * Reuses the modify-password layout to set a payment password. It hides the top view, the
 * forgot-password row and the current-password row, and limits each password field to six digits.
 * confirm checks the new password against its confirmation, shows the loading dialog and calls
 * UserBizManager.httpForgetPassWord with the cached username. The handler receives the reply: on
 * 200 it shows a dialog whose button marks the cached user as having a payment password and
 * finishes, and otherwise it toasts the message from the reply.
 */
package com.velrevex.special_route.view.activity;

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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.TitleView;

//设置支付密码

public class SetPaymentPassWordActivity extends BaseActivity{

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
    @Bind(R.id.rl_forgetpassword)
    RelativeLayout rl_forgetpassword;
    @Bind(R.id.rl_currentpassword)
    RelativeLayout rl_currentpassword;
    @Bind(R.id.view_top)
    View view_top;


    /**
     * Created in bindData, shown by confirm, and dismissed by the handler on every reply.
     */
    private LoadingDialog dailog;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the result code is checked, so the dialog closes whether the
            // request succeeded or not.
            dailog.dismiss();
            if (msg.what == 200) {
                new IOSDialog(SetPaymentPassWordActivity.this).builder().setTitle("提示").setMsg("支付密码设置成功").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cached user info changes only when the user taps the button, not
                        // when the reply arrives.
                        UserBizManager.getInstance().getmUserInfo().hasPayPassword=1;
                        finish();
                    }
                }).show();
            } else {
                // A non-200 reply must carry a String in obj, or this cast throws.
                ToastUtils.toastShort(context, (String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        // Binding must happen before bindData, which reads the bound views.
        ButterKnife.bind(this);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData(){
        view_top.setVisibility(View.GONE);
        setLayout();
        dailog=new LoadingDialog(this);
        dailog.setText("请求修改中....");
    }

    @Override
    protected void bindEvents(){

    }

    @OnClick({R.id.iv_seepassword, R.id.iv_querenseepassword, R.id.iv_currentseepassword})
    public void seepassword(View v){
        // Each eye icon toggles only the field beside it.
        switch (v.getId()){
            case R.id.iv_seepassword:
                setIsSo(iv_seepassword,ed_password);
                break;
            case R.id.iv_querenseepassword:
                setIsSo(iv_querenseepassword,ed_querenpassword);
                break;
            case R.id.iv_currentseepassword:
                setIsSo(iv_currentseepassword,ed_currentpassword);
                break;
        }
    }

    /**
     * The icon's tag records the state: null means the text is masked. The first click sets tag 1
     * and shows plain text, and the next click clears the tag and masks again. The cursor is moved
     * to the end after each switch.
     */
    private void setIsSo(ImageView image, EditText edit) {
        if (image.getTag() == null) {
            image.setTag(1);
            image.setImageResource(R.mipmap.see_password_true);
            edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edit.setSelection(edit.getText().length());
        } else {
            image.setTag(null);
            image.setImageResource(R.mipmap.see_password_flase);
            edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edit.setSelection(edit.getText().length());
        }
    }

    private void setLayout(){
        rl_forgetpassword.setVisibility(View.GONE);
        titleView.setTitleContent("设置支付密码");
        String password="请输入新的支付密码(6位数字)";
        String querenpassword="请输入新的支付密码(6位数字)";
        // Caps each field at 6 characters. Together with TYPE_CLASS_NUMBER, this allows at most
        // six digits.
        InputFilter[] inputFilter={new InputFilter.LengthFilter(6)};
        ed_currentpassword.setFilters(inputFilter);
        ed_password.setFilters(inputFilter);
        ed_querenpassword.setFilters(inputFilter);
        ed_currentpassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        ed_password.setInputType(InputType.TYPE_CLASS_NUMBER);
        ed_querenpassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        rl_currentpassword.setVisibility(View.GONE);
        ed_password.setHint(getHint(password));
        ed_querenpassword.setHint(getHint(querenpassword));
        // Both fields start masked, which matches the null-tag state setIsSo expects.
        ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ed_querenpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    /**
     * Wraps the hint text so it is drawn at a fixed size regardless of the field's own text size.
     */
    private SpannedString getHint(String hint) {
        SpannableString ss = new SpannableString(hint);
        // 新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        // 附加属性到文本
        ss.setSpan(ass, 0, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Copies the spans into an immutable SpannedString for use as the hint.
        return new SpannedString(ss);
    }

    @OnClick(R.id.tv_confirm)
    public void confirm(){
        String password=ed_password.getText().toString();
        String querenpassword=ed_querenpassword.getText().toString();
        // An empty message means every check passed.
        String message = getErrorMessage(password, querenpassword);
        if(TextUtils.isEmpty(message)){
            dailog.show();
            // The reply comes back through handler, which closes the dialog opened just above.
            UserBizManager.getInstance().httpForgetPassWord (this,"1", UserBizManager.getInstance().getmUserInfo().username, password, handler);
        }else{
            ToastUtils.toastShort(context,message);
        }
    }
    /**
     * Returns the first failing check, in this order, or an empty string. For example, "123" with
     * an empty confirmation reports the empty confirmation, because emptiness is tested before
     * length. "12345" entered twice reports the length, and "123456" against "123457" reports a
     * mismatch. Only the new password's length is tested, and the equality check then covers the
     * confirmation.
     */
    private String getErrorMessage(String password, String querenpassword) {
        String message = "";
        if(TextUtils.isEmpty(password)){
            message= "新密码为空";
        }else if(TextUtils.isEmpty(querenpassword)){
            message= "确认密码为空";
        }else if (password.length() < 6) {
            message = "新密码长度小于6位";
        }else if(!password.equals(querenpassword)){
            message = "两次密码输入不一致";
        }
        return message;
    }
}

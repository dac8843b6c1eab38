/*
 * Runs the login screen: it prefills the saved account and password, checks the input, and hands
 * the request to UserBizManager with a Handler that receives the outcome. Handler code 200 stores
 * the account and, depending on the remember flag, the password in SettingsConfig, then opens
 * HomeActivity. Any code other than 200 or 202 shows msg.obj as a toast. A layout listener on the
 * root view detects the soft keyboard and runs timed animations that shrink the logo and shift the
 * form. Clear, reveal-password and remember toggles share the two input fields and their icons.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.utils.NetUtils;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.entity.UserInfo;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.AreaSelectPopup;
import com.velrevex.special_route.view.widget.ChoosePolicyPopup;

/**
 * Registered on layout_all in bindEvents, so onLayoutChange fires on every relayout of the root,
 * including keyboard resizes.
 */
public class LoginActivity extends BaseActivity implements View.OnLayoutChangeListener{

    AreaSelectPopup popup = null;
    ChoosePolicyPopup pop;

    @Bind(R.id.layout_all)
    LinearLayout layout_all;
    @Bind(R.id.iv_user)
    ImageView iv_user;
    @Bind(R.id.iv_password)
    ImageView iv_password;
    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.ed_user)
    EditText ed_user;
    @Bind(R.id.ed_password)
    EditText ed_password;
    @Bind(R.id.iv_seepassword)
    ImageView iv_seepassword;
    @Bind(R.id.iv_remember_password)
    ImageView iv_remember_password;
    @Bind(R.id.iv_user_close)
    ImageView iv_user_close;
    @Bind(R.id.iv_password_close)
    ImageView iv_password_close;
    @Bind(R.id.tv_customer_service)
    TextView tv_customer_service;
    @Bind(R.id.iv_login_icon)
    ImageView iv_login_icon;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;

    /**
     * Created in bindEvents and passed to httpLogin, so login results come back here. Its
     * handleMessage reads msg.what and msg.obj.
     */
    Handler mHandler;
    private LoadingDialog dailog;
    private SettingsConfig mConfig;
    private UserInfo userInfo;
    /**
     * Set in tv_login just before the request, so the success branch saves the password that was
     * actually submitted, even if the field has changed since.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // bindData runs before bindEvents, so text set in bindData does not trigger the watchers;
        // that is why bindData hides the clear icon itself.
        bindData();
        bindEvents();
        setIsSideslipFinish(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Copies the flag from the newest intent into the current one, because the success handler
        // reads getIntent(). If the extra is absent, false is stored.
        getIntent().putExtra("gotomessage", intent.getBooleanExtra("gotomessage", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mConfig is created in onCreate, so this check only guards the case where onResume runs
        // without it. An empty stored password leaves the field unchanged.
        if (mConfig != null && mConfig.getIsRemeberPassword()) {
            String pwd = mConfig.getLoginPwd();
            if (!TextUtils.isEmpty(pwd)) {
                ed_password.setText(pwd);
            }
        }
    }

    @Override
    protected void bindEvents() {
        //监听键盘 键盘收缩与弹出 动画
        layout_all.addOnLayoutChangeListener(this);

        tv_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The dialog is dismissed first, so every result code closes the spinner shown in
                // tv_login.
                dailog.dismiss();
                if (msg.what == 200) {
                    // Assumes httpLogin has stored the user before sending 200. username is saved
                    // as the account whatever the remember flag says.
                    userInfo = UserBizManager.getInstance().getmUserInfo();
                    mConfig.setLoginAccout(userInfo.username);
                    // Clearing with an empty string means a later onResume sees nothing to refill
                    // once remembering is off.
                    if (mConfig.getIsRemeberPassword()) {
                        mConfig.setLoginPwd(password);
                    } else {
                        mConfig.setLoginPwd("");
                    }
                    // Forwards the gotomessage flag kept up to date by onNewIntent; false if it
                    // was never set.
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("gotomessage", getIntent().getBooleanExtra("gotomessage", false));
                    startActivity(intent);
                }else if(msg.what == 202){
                    dailog.dismiss();
                } else {
                    // Precondition: any code other than 200 or 202 must carry a String in obj, or
                    // the cast throws.
                    String content = (String)msg.obj;
                    ToastUtils.toastShort(context,content);
                }
            }
        };
        ed_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. For example, deleting the
                // last character hides it.
                if (TextUtils.isEmpty(ed_user.getText().toString())) {
                    iv_user_close.setVisibility(View.GONE);
                } else {
                    iv_user_close.setVisibility(View.VISIBLE);
                }
            }
        });
        ed_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(ed_password.getText().toString())) {
                    iv_password_close.setVisibility(View.GONE);
                } else {
                    iv_password_close.setVisibility(View.VISIBLE);
                }
            }
        });

        ed_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus moves between the fields, only the focused field's clear icon can
                // stay visible. A field that loses focus always hides its own icon.
                if (hasFocus) {
                    if (TextUtils.isEmpty(ed_user.getText().toString())) {
                        iv_user_close.setVisibility(View.GONE);
                    } else {
                        iv_user_close.setVisibility(View.VISIBLE);
                        iv_password_close.setVisibility(View.GONE);
                    }
                } else {
                    iv_user_close.setVisibility(View.GONE);
                }
            }
        });
        ed_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(ed_password.getText().toString())) {
                        iv_password_close.setVisibility(View.GONE);
                    } else {
                        iv_password_close.setVisibility(View.VISIBLE);
                        iv_user_close.setVisibility(View.GONE);
                    }
                } else {
                    iv_password_close.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void bindData() {
        //设置沉浸状态栏
        setTranslucentStatusColor(Color.parseColor("#EBF7FF"));
        mConfig = new SettingsConfig(this);
        mConfig.setVersionVal();

        dailog = new LoadingDialog(this);
        dailog.setText("登录中...");
        dailog.setCancelable(false);

        // The account and password are restored under separate flags. With remembering off, only
        // the checkbox image is switched to the unselected state.
        if (mConfig.getIsRemeberAccount()) {
            ed_user.setText(mConfig.getLoginAccout());
        }
        if (mConfig.getIsRemeberPassword()) {
            ed_password.setText(mConfig.getLoginPwd());
        } else {
            iv_remember_password.setImageResource(R.mipmap.login_select_flase);
        }

        // Needed because setText above ran before the text watcher was attached.
        iv_user_close.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_login)
    void tv_login(View v) {
        // Without a connection the method returns with no message and no dialog.
        if (!NetUtils.isConnnected(this)) {
            return;
        }
        String userName = ed_user.getText().toString().trim();
        // Trimmed values are both checked and sent, so input made only of spaces counts as empty
        // and shakes the field instead.
        password = ed_password.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ed_user.requestFocus();
            ed_user.startAnimation(shakeAnimation(5));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ed_password.requestFocus();
            ed_password.startAnimation(shakeAnimation(5));
            return;
        }

        // The dialog is not cancelable, so it stays until handleMessage dismisses it.
        dailog.show();
        UserBizManager.getInstance().httpLogin(this, userName, password, mHandler);
    }

    @OnClick(R.id.iv_seepassword)
    public void seepassword() {
        // A null tag marks the hidden state and tag 1 the visible state; each click flips between
        // them.
        if (iv_seepassword.getTag() == null) {
            iv_seepassword.setTag(1);
            iv_seepassword.setImageResource(R.mipmap.login_password_true);
            ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Changing the transformation method resets the cursor, so it is moved back to the end
            // of the text.
            ed_password.setSelection(ed_password.getText().length());
        } else {
            iv_seepassword.setTag(null);
            iv_seepassword.setImageResource(R.mipmap.login_password_flase);
            ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ed_password.setSelection(ed_password.getText().length());
        }
        ed_password.requestFocus();
        iv_user_close.setVisibility(View.GONE);
        iv_password_close.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.tv_forgetpassword)
    public void forgetPassWord() {
        Intent intent = new Intent(this, ForgetPassWordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_remember_password)
    public void remember_password() {
        // Flips the stored flag right away. The success handler reads it later to decide whether
        // to save or clear the password.
        if (mConfig.getIsRemeberPassword()) {
            mConfig.setRemeberPassword(false);
            iv_remember_password.setImageResource(R.mipmap.login_select_flase);
        } else {
            mConfig.setRemeberPassword(true);
            iv_remember_password.setImageResource(R.mipmap.login_select_true);
        }
    }

    @OnClick(R.id.iv_user_close)
    public void user_close() {
        ed_user.setText("");
        iv_user_close.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_password_close)
    public void password_close() {
        ed_password.setText("");
        iv_password_close.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private Animation shakeAnimation(int counts) {
        // Moves from 0 to 10 px on x over 500 ms. CycleInterpolator(5) turns that into five sine
        // cycles, so the field swings between -10 and +10 px, 100 ms per cycle.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * 键盘的隐藏与弹起
     */

    private boolean inputKey = false;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //坑。因为onLayoutChange在一次键盘弹起收回中回调了无数次。所以才设一个状态来标记键盘是否弹起。
        Rect r = new Rect();
        // r receives the part of the window not covered by system UI such as the keyboard.
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = this.getWindow().getDecorView().getRootView().getHeight();
        // Example: root height 1920 and visible bottom 1200 give 720, which counts as keyboard
        // shown; a visible bottom of 1920 gives 0, which counts as hidden.
        int heightDifference = screenHeight - r.bottom;

        // inputKey changes only on a transition, so repeated callbacks with the same state start
        // no new animations.
        if (!inputKey && heightDifference > 0) {
            inputKey = true;
            showInputKey();
        } else if (inputKey && heightDifference == 0) {
            inputKey = false;
            hideInputKey();
        }
    }

    private final int layoutChageTime = 1;
    /**
     * Current top padding of ll_content in dp, changed one step per run of layoutChangeRunnable.
     */
    private int changeDIP = 0;
    private Handler layoutChangeHandler = new Handler();
    /**
     * Each run applies the current padding first, then moves changeDIP one step in the direction
     * set by inputKey. Showing stops rescheduling once the value passes 40; hiding stops once it
     * reaches 0.
     */
    private Runnable layoutChangeRunnable = new Runnable() {
        @Override
        public void run() {
            ll_content.setPadding(0, DensityUtil.dip2px(LoginActivity.this.context, changeDIP), 0, 0);
            if (inputKey) {
                changeDIP += 1;
                if (changeDIP < 40 + 1) {
                    layoutChangeHandler.postDelayed(this, layoutChageTime);
                }
            } else {
                changeDIP -= 1;
                if (changeDIP > 0) {
                    layoutChangeHandler.postDelayed(this, layoutChageTime);
                }
            }

        }
    };

    /**
     * Timeline: the padding ramp and the logo shrink start at once. At 200 ms the logo is hidden
     * and ll_content slides up over 200 ms. At 400 ms the held offset is reset while the logo is
     * made GONE.
     */
    private void showInputKey() {
        layoutChangeHandler.postDelayed(layoutChangeRunnable, layoutChageTime);
        Animation narrowAnimation = AnimationUtils.loadAnimation(this, R.anim.login_icon_narrow);
        iv_login_icon.startAnimation(narrowAnimation);
        iv_login_icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_login_icon.setVisibility(View.INVISIBLE);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -DensityUtil.dip2px(context, 125));
                translateAnimation.setDuration(200);
                translateAnimation.setFillAfter(true);
                ll_content.startAnimation(translateAnimation);
            }
        },200);
        // The zero-length identity animation with fillAfter replaces the earlier held offset,
        // clearing it at the same moment the logo stops taking layout space.
        ll_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation translateAnimation = new TranslateAnimation(0,0, 0, 0);
                translateAnimation.setDuration(0);
                translateAnimation.setFillAfter(true);
                ll_content.startAnimation(translateAnimation);
                iv_login_icon.setVisibility(View.GONE);
            }
        },400);



    }

    private void hideInputKey() {
        // Restarts the padding ramp; because inputKey is now false, it counts changeDIP down.
        layoutChangeHandler.postDelayed(layoutChangeRunnable, layoutChageTime);

        // Slides ll_content down by the same 125 passed to dip2px when showing, over 200 ms, and
        // holds it there.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DensityUtil.dip2px(context, 125));
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        ll_content.startAnimation(translateAnimation);

        // At 200 ms the offset is cleared while the logo becomes INVISIBLE, so it takes layout
        // space again. The enlarge animation then starts on it.
        iv_login_icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                translateAnimation.setDuration(0);
                translateAnimation.setFillAfter(true);
                ll_content.startAnimation(translateAnimation);

                iv_login_icon.setVisibility(View.INVISIBLE);
                Animation enlargeAnimation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.login_icon_enlarge);
                iv_login_icon.startAnimation(enlargeAnimation);
            }
        },200);
        // At 400 ms the logo is made fully visible, which ends the hide sequence.
        iv_login_icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_login_icon.setVisibility(View.VISIBLE);
            }
        },400);

    }
}

/*
 * Hosts a single MsgFragment in fl_content and offers the back key to it first.
 */
package com.velrevex.special_route.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.base.BaseFragmentActivity;
import com.velrevex.special_route.view.fragment.MsgFragment;

/**
 * 消息中心：显示与首页"消息"标签相同的消息页面
 */
public class MessageCenterActivity extends BaseFragmentActivity {

    private MsgFragment msgFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up and reused rather than added a second time.
        msgFragment = (MsgFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (msgFragment == null) {
            msgFragment = new MsgFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, msgFragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先让消息网页后退
        if (keyCode == KeyEvent.KEYCODE_BACK && msgFragment.getView() != null
                && msgFragment.onKeyDown(keyCode, event)) {
            // Reached only when the fragment has a view and reports that it handled the key;
            // returning true keeps the activity open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

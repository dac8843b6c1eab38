package com.velrevex.app.lib.activity;

import android.app.Activity;

import java.util.UUID;

/**
 * Activity基类，只带页面标识aid
 */
public class CommonCompatActivity extends Activity {

    /** 页面唯一标识 */
    public String aid = UUID.randomUUID().toString();
}

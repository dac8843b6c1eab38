/*
 * Converts the picker's extras into the ones its parent viewer reads, then defers to the parent.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 浏览已选图片的大图：extra_pick_data为图片路径列表，从第extra_current_pic张开始显示
 */
public class PickBigImagesActivity extends SeeImageViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 转成看大图页面使用的参数：本地文件地址列表data和起始下标index
        Intent intent = getIntent();
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> paths = intent.getStringArrayListExtra("extra_pick_data");
        if (paths != null) {
            for (String path : paths) {
                urls.add("file://" + path);
            }
        }
        intent.putStringArrayListExtra("data", urls);
        intent.putExtra("index", intent.getIntExtra("extra_current_pic", 0));
        // Called last, so the rewritten extras are already on the Intent when the parent's
        // onCreate runs.
        super.onCreate(savedInstanceState);
    }
}

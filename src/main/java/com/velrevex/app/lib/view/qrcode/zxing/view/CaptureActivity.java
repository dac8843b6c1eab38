/*
 * Scan screen that polls the app's files/camera folder for image frames on a timer and decodes
 * each with Utils.distinguish. On the first successful decode it returns the text as the "result"
 * extra and finishes. Polling starts in onResume and stops in onPause, so it runs only while the
 * screen is in the foreground. The layout is built in code: a green-bordered square viewfinder
 * above a hint line.
 */
package com.velrevex.app.lib.view.qrcode.zxing.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.view.qrcode.zxing.utils.Utils;

import java.io.File;

/**
 * 二维码扫描页：不断取画面识别，识别成功后把内容以"result"放入返回的Intent并关闭。
 * 画面不取自摄像头，而取自文件夹 files/camera 中的图片（每张图即一帧，取最早的一张，识别后删除）
 */
public class CaptureActivity extends Activity {

    /** 返回结果中二维码内容的key */
    private static final String RESULT = "result";
    /** 取帧间隔，毫秒 */
    private static final long FRAME_INTERVAL = 300;

    /**
     * Created during construction on the UI thread, so it posts to the main looper; both the scan
     * loop and decoding run there.
     */
    private final Handler handler = new Handler();
    private File frameDir;

    /**
     * Self-rescheduling loop: each run consumes at most one frame and either delivers a result or
     * re-posts itself FRAME_INTERVAL ms later.
     */
    private final Runnable scanFrame = new Runnable() {
        @Override
        public void run() {
            String text = decodeNextFrame();
            if (text != null) {
                setResult(RESULT_OK, new Intent().putExtra(RESULT, text));
                finish();
            } else {
                handler.postDelayed(this, FRAME_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameDir = new File(getFilesDir(), "camera");
        // The return value is ignored; it is false when the folder already exists, which is fine.
        frameDir.mkdirs();

        // 取景框与提示文字
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        // The viewfinder side is 70% of the screen width; on a 1080-pixel-wide screen that is 756
        // pixels.
        int size = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        FrameLayout viewfinder = new FrameLayout(this);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(DensityUtil.dip2px(this, 2), Color.GREEN);
        viewfinder.setBackground(border);
        root.addView(viewfinder, new LinearLayout.LayoutParams(size, size));
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        hint.setPadding(0, DensityUtil.dip2px(this, 16), 0, 0);
        root.addView(hint);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts polling immediately; onPause removes the pending callback so the loop does not
        // keep reading frames after the screen leaves the foreground.
        handler.post(scanFrame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(scanFrame);
    }

    /**
     * 识别最早的一帧并删除它；没有帧或帧中没有二维码时返回null
     */
    private String decodeNextFrame() {
        // listFiles returns null if the folder is missing or unreadable; that case and the empty
        // case both count as "no frame yet".
        File[] frames = frameDir.listFiles();
        if (frames == null || frames.length == 0) {
            return null;
        }
        File oldest = frames[0];
        // Finds the earliest lastModified; on a tie the file listed first wins.
        for (File f : frames) {
            if (f.lastModified() < oldest.lastModified()) {
                oldest = f;
            }
        }
        String text = Utils.distinguish(this, Uri.fromFile(oldest));
        // The frame is deleted whether or not it held a code, so a failed frame is never retried
        // and the next poll moves on to the next file.
        oldest.delete();
        return text;
    }
}

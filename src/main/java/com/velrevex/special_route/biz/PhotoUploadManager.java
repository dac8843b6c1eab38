/*
 * Uploads a batch of photos to the file server in parallel and reports one combined result to a
 * caller-supplied Handler. A batch method sets up a CountDownLatch sized to the batch and a
 * success counter. A background thread then starts one thread per photo, and each uploadPhoto
 * compresses its image to a temp file and uploads it. Its callback stores the response by index,
 * counts successes and counts the latch down once. When the latch opens, the background thread
 * sends what 200 if every photo succeeded or what 400 otherwise, with the responses in index
 * order.
 */
package com.velrevex.special_route.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrevex.app.lib.bean.BaseEntity;
import com.velrevex.app.lib.bean.UploadFileResponse;
import com.velrevex.app.lib.net.FileHttpResponseHandler;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.special_route.config.ApiAddrConfig;
import com.velrevex.special_route.config.ParametersConfig;
import com.velrevex.special_route.utils.BitmapCompressUtils;
import com.velrevex.special_route.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Descriptions:
 *
 * 图片上传多个时---多线程管理
 */
public class PhotoUploadManager {

    /**
     * Single shared instance: a batch started while another is still running replaces the latch,
     * counter and response array that the first batch's callbacks write to.
     */
    private static PhotoUploadManager mInstance = null;
    private int mPhotoCount;
    /**
     * Number of photos in the current batch whose upload returned a non-null response; it is
     * compared with the batch size once the latch opens.
     */
    private AtomicInteger mAtoCount = new AtomicInteger(0);
    private Handler uiHandler;
    /**
     * Counted down once per entry, on success, on failure or for a skipped empty path, so await
     * returns only after every entry is settled.
     */
    private CountDownLatch latch;
    /**
     * Maps each photo path to whether its upload succeeded; this class never clears it, so entries
     * from earlier batches stay.
     */
    private Map<String,Boolean> photoUpMap = new HashMap<String, Boolean>();
    /**
     * Response per photo index, with null stored for failed uploads; SparseArray keeps its keys
     * sorted, which gives getUpFiles its index order.
     */
    private SparseArray<UploadFileResponse> fileResponseAry;
    /**
     * The list last sent to the UI as msg.obj; the next batch clears it first.
     */
    private ArrayList<UploadFileResponse> fileResponseList;

    /**
     * Creates the instance lazily under the class lock; mHandler is bound to the looper of
     * whichever thread makes this first call.
     */
    public static PhotoUploadManager getInstance() {
        if (mInstance == null) {
            synchronized (PhotoUploadManager.class) {
                if (mInstance == null) {
                    mInstance = new PhotoUploadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Put into arg1 of each final what 200 or what 400 message sent by the batch methods.
     */
    public static final int MESSAGE_FLAG = 100;

    /**
     * 上传多个照片
     *
     * @throws InterruptedException
     */
    public void uploadPhotoBeans(final Context context, final String type, final List<LocalPhotoBean> photoPaths, Handler handler) throws InterruptedException {
        // Clearing empties the same list object handed to the UI by the previous batch, before a
        // new list is allocated.
        if (fileResponseList != null) {
            fileResponseList.clear();
        }
        uiHandler = handler;
        // The UI handler gets what 201 before any work starts; the final result comes later from
        // the background thread.
        uiHandler.sendEmptyMessage(201);
        mPhotoCount = photoPaths.size();
        // The worker reads this batch's count, which a later batch's mPhotoCount cannot change.
        final int count = mPhotoCount;
        LogUtil.d("---上传照片数：" + mPhotoCount);
        fileResponseList = new ArrayList<UploadFileResponse>(mPhotoCount);
        fileResponseAry = new SparseArray<UploadFileResponse>();
        mAtoCount = new AtomicInteger(0);
        // One count per entry, including entries with empty paths, which are counted down without
        // uploading.
        latch = new CountDownLatch(mPhotoCount);
        // A separate thread runs the loop and the blocking await, so this method returns at once.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // photoPaths is read here after the method has returned, so the caller must leave
                // the list unchanged until the result message arrives.
                for (int i = 0; i < count; i++) {
                    final int index = i;
                    String curPath = photoPaths.get(index).photoPath;
                    String fileName = photoPaths.get(index).photoName;
                    // A null name becomes empty, which makes uploadPhoto generate a random temp
                    // file name.
                    if(fileName == null) {
                        fileName = "";
                    }
                    if (!TextUtils.isEmpty(curPath)) {
                        uploadPhotoInSingleThread(index, context, type,fileName, curPath, mHandler);
                    } else {
                        // 路径为空的照片不上传，也要计数，否则会一直等待
                        latch.countDown();
                    }
                }
                try {
                    // Blocks until each photo's callback or skip has counted down; if interrupted,
                    // it carries on and reports whatever has completed.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtil.d("---mAtoCount---" + mAtoCount.intValue() + ",count=" + count);
                // Empty paths count toward count but never toward mAtoCount: with three entries,
                // one empty path and two successes, 2 != 3, so what 400 is sent.
                if (mAtoCount.get() == count) {
                    Message sucMsg = uiHandler.obtainMessage(200);
                    fileResponseList = (ArrayList<UploadFileResponse>) getUpFiles();
                    sucMsg.obj = fileResponseList;
                    sucMsg.arg1 = MESSAGE_FLAG;
                    uiHandler.sendMessage(sucMsg);
                    photoUpMap.size();
                } else {
                    // The list still holds every settled index, and failed ones appear as null,
                    // e.g. [r0, null, r2] when the second of three photos fails.
                    Message sucMsg = uiHandler.obtainMessage(400);
                    fileResponseList = (ArrayList<UploadFileResponse>) getUpFiles();
                    sucMsg.obj = fileResponseList;
                    sucMsg.arg1 = MESSAGE_FLAG;
                    uiHandler.sendMessage(sucMsg);
                }
                mAtoCount.set(0);
                LogUtil.d("---上传已完成---END");
            }
        });
        executorService.shutdown();
    }

    /**
     * 上传多个照片
     *
     * @throws InterruptedException
     */
    public void uploadPhotos(final Context context, final String type, final List<String> photoPaths, Handler handler) throws InterruptedException {
        // Same flow as uploadPhotoBeans for plain paths, but with no empty-path check, so every
        // entry is uploaded; names are temp plus the index, e.g. temp0 and temp1.
        if (fileResponseList != null) {
            fileResponseList.clear();
        }
        uiHandler = handler;
        uiHandler.sendEmptyMessage(201);
        final int count = photoPaths.size();
        LogUtil.d("---上传照片数：" + count);
        fileResponseList = new ArrayList<UploadFileResponse>(count);
        fileResponseAry = new SparseArray<UploadFileResponse>();
        mAtoCount = new AtomicInteger(0);
        latch = new CountDownLatch(count);
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    final int index = i;
                    String curPath = photoPaths.get(index);
                    uploadPhotoInSingleThread(index, context, type,"temp"+index, curPath, mHandler);
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtil.d("---mAtoCount---" + mAtoCount.intValue() + ",count=" + count);
                if (mAtoCount.get() == count) {
                    Message sucMsg = uiHandler.obtainMessage(200);
                    fileResponseList = (ArrayList<UploadFileResponse>) getUpFiles();
                    sucMsg.obj = fileResponseList;
                    sucMsg.arg1 = MESSAGE_FLAG;
                    uiHandler.sendMessage(sucMsg);
                    photoUpMap.size();
                } else {
                    Message sucMsg = uiHandler.obtainMessage(400);
                    fileResponseList = (ArrayList<UploadFileResponse>) getUpFiles();
                    sucMsg.obj = fileResponseList;
                    sucMsg.arg1 = MESSAGE_FLAG;
                    uiHandler.sendMessage(sucMsg);
                }
                mAtoCount.set(0);
                // Only this method empties the response array after reporting; the list already
                // sent was copied out by getUpFiles, so it keeps its items.
                fileResponseAry.clear();
                LogUtil.d("---上传已完成---END");
            }
        });
        executorService.shutdown();
    }

    // 获取上传好的文件返回实体
    private List<UploadFileResponse> getUpFiles() {
        // Copies values in ascending key order, which is photo index order; failed indexes add a
        // null and indexes never settled are absent.
        List<UploadFileResponse> list = new ArrayList<UploadFileResponse>();
        for (int i = 0; i < fileResponseAry.size(); i++) {
            list.add(fileResponseAry.valueAt(i));
        }
        return list;
    }

    public void uploadPhotoInSingleThread(final int index, final Context mCtx, final String type,final String fileName, final String photoPath, final Handler handler) {
        // Each call gets its own executor, so the photos of a batch upload at the same time on
        // separate threads; shutdown lets the one task finish and then ends the thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                uploadPhoto(index,mCtx, type,fileName, photoPath, handler);
            }
        });
        executorService.shutdown();
    }

    /**
     * @Description: 根据图片类型uploadCode上传图片到对应的文件夹
     */
    private void uploadPhoto(final int index, Context mCtx, final String type, final String fileName, final String photoPath, final Handler handler) {
        // When called from the batch methods, handler is mHandler here, not the UI handler.
        handler.sendEmptyMessage(201);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uploadCode", type);
        params.put("fileName", fileName);
        LogUtil.d("---fileName=" + fileName + "，uploadCode="+type);
        // Only the receipt type adds a folder parameter, read from ParametersConfig under the
        // commany_code key with empty as the default.
        if(TextUtils.equals(type, PhotoUploadManager.PHOTO_TYPE_RECEIPT_ORDER)) {
            params.put("folder", ParametersConfig.getInstance().
                    getString("commany_code", ""));
        }
        // An empty name gets temp plus randomNumStr, so unnamed photos are unlikely to share a
        // temp file; otherwise the name is used as is, e.g. photo1 becomes photo1.jpg.
        File tempFile = FileUtils.createTempFile("head_type",(TextUtils.isEmpty(fileName)? "temp" + randomNumStr():fileName) + ".jpg");
        BitmapCompressUtils.compressImageFile(photoPath,tempFile);
        // The compressed temp file's path is what gets uploaded, together with params; the
        // response handler is also given tempFile.
        HttpUtil.uploadFileSync(mCtx,ApiAddrConfig.getFileServerUrl("/services/fileUpload"),tempFile.getAbsolutePath(),params, new FileHttpResponseHandler(mCtx, tempFile) {
            @Override
            public void onSuccess(BaseEntity response) {
                super.onSuccess(response);
                UploadFileResponse res = (UploadFileResponse) response;
                if (res != null) {
                    LogUtil.d("---[成功]上传照片photoPath=" + photoPath + ",结束---" + res.fileName + ",url=" + res.url);
                    // Callbacks from photos running at the same time write the shared map and
                    // array, so the writes are serialized on the manager.
                    synchronized (PhotoUploadManager.this) {
                        photoUpMap.put(photoPath, true);
                        fileResponseAry.put(index, res);
                    }
                    // The counter rises before countDown, so by the time await returns, every
                    // success is already counted.
                    int curCount = mAtoCount.incrementAndGet();
                    LogUtil.d("---正在上传---当前成功数量：" + curCount);
                    latch.countDown();
                } else {
                    // A null response is treated as a failure with code -1, so the latch still
                    // counts down exactly once for this photo.
                    onFailure(-1,"获取的实体为Null,本次上传定义为失败");
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                synchronized (PhotoUploadManager.this) {
                    photoUpMap.put(photoPath, false);
                    // Null marks this index as failed, so getUpFiles returns a null entry at its
                    // position.
                    fileResponseAry.put(index, null);
                }
                LogUtil.d("---[失败]上传照片photoPath=" + photoPath + "结束---失败原因：" + failCode + "," + failSource);
                latch.countDown();
            }

            @Override
            protected void onProgress(String progress) {
                super.onProgress(progress);
            }

        });
    }

    /**
     * 随机产生由100个随机数拼成的字符串，作为文件名
     *
     * @return
     */
    private String randomNumStr() {
        // Each of the 100 values is 0 to 99 and is appended without a separator, so the result has
        // 100 to 200 digits; e.g. the values 7 and 42 give 742 as the first digits.
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        for(int i =0;i<100;i++){
            buffer.append(String.valueOf(random.nextInt(100)));
        }
        return buffer.toString();
    }

    /**
     * Bound to the looper that is current when the instance is built; it counts what 1 as a
     * success and logs what 2.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int curCount = mAtoCount.incrementAndGet();
                LogUtil.d("---正在上传 ---当前成功数量：" + curCount);
            } else if (msg.what == 2) {
                LogUtil.d("---上传文件有失败任务--");
            }
        }
    };

    /**
     * A non-static inner class, so instances need an enclosing manager, e.g. getInstance().new
     * LocalPhotoBean(name, path).
     */
    public class LocalPhotoBean {

        public String photoPath;
        public String photoName;

        public LocalPhotoBean() {
        }

        /**
         * The name comes before the path in the argument order.
         */
        public LocalPhotoBean(String photoName, String photoPath) {
            this.photoName = photoName;
            this.photoPath = photoPath;
        }

    }

    // 上传拍照司机头像照
    public static final String PHOTO_TYPE_HEAD = "10003";
    // 回单类型
    public static final String PHOTO_TYPE_RECEIPT_ORDER = "10004";
    // 接货途中
    public static final String PHOTO_TYPE_ON_WAY = "10005";
    // 身份证图片
    public static final String PHOTO_TYPE_IDCARD = "10006";
}

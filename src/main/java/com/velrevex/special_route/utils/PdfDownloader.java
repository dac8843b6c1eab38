/*
 * Downloads a URL into a local file through HttpUtil, making sure the target file exists first.
 * The start, success and failure callbacks of the CommonFileHttpResponseHandler are relayed to an
 * optional DownloadListener.
 */
package com.velrevex.special_route.utils;

import com.velrevex.app.lib.net.CommonFileHttpResponseHandler;
import com.velrevex.app.lib.net.HttpUtil;

import java.io.File;
import java.io.IOException;

public class PdfDownloader {

    /**
     * Callbacks are optional; each one is skipped when the listener is null.
     */
    public interface DownloadListener {
        void onStart();
        void onDownloadComplete(File file);
        void onDownloadFailure(File file);
    }

    /**
     * 下载 PDF 到本地路径
     *
     * @param url 下载链接
     * @param pdfPath 本地 pdf 路径
     * @param downloadListener
     */
    public static void downloadPdf(String url, final String pdfPath, final DownloadListener downloadListener){
        try {
            // The target file is created empty if missing. If that throws an IOException, it is
            // logged: no download starts and the listener's failure callback fires.
            final File file = new File(pdfPath);
            // An existing file at the path is kept; it is not deleted here.
            if (!file.exists()) {
                file.createNewFile();
            }
            HttpUtil.download(url, new CommonFileHttpResponseHandler(file){
                @Override
                public void onStart() {
                    super.onStart();
                    if(downloadListener!=null){
                        downloadListener.onStart();
                    }
                }
                // 下载成功后回调
                @Override
                protected void onSuccess(File file) {
                    // The handler's own onSuccess runs before the listener is told.
                    super.onSuccess(file);
                    if(downloadListener!=null){
                        downloadListener.onDownloadComplete(file);
                    }
                }
                // 下载失败后回调
                @Override
                protected void onFailure(File file) {
                    super.onFailure(file);
                    if(downloadListener!=null){
                        downloadListener.onDownloadFailure(file);
                    }
                }
                // 下载进度
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // Progress is not passed on to the listener.
                    super.onProgress(bytesWritten, totalSize);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if(downloadListener!=null){
                // Reports a new File object for the same path.
                downloadListener.onDownloadFailure(new File(pdfPath));
            }
        }
    }

}

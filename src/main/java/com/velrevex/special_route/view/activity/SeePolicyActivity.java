/*
 * Shows an order's PDF policy as swipeable page images. On start it looks for the order's PDF
 * under a PDF folder in external storage, then asks whether to download it, or whether to view or
 * download again an existing copy. A download goes through PdfDownloader. One worker thread
 * renders each page to a bitmap, and a second saves the bitmaps as JPEGs in a folder named after
 * the order id. The main-thread handler takes progress, success and error messages: on success the
 * pager adapter loads the saved JPEGs in page order, and on error the page folder is removed and a
 * tap-to-retry label appears.
 */
package com.velrevex.special_route.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.photoview.PhotoView;
import com.velrevex.special_route.R;
import com.velrevex.special_route.utils.PdfDownloader;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.TitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SeePolicyActivity extends BaseActivity {
    /**
     * Message codes for handler: SUCCESS shows the pages, LOADING carries progress text in obj,
     * and any other code, ERROR included, takes the error branch.
     */
    private final int SUCCESS = 1;
    private final int ERROR = 2;
    private final int LOADING = 3;
    private String url = "";
    private String fileName = "";
    /**
     * root is the external storage path, then the package name, then PDF, with a trailing
     * separator; the PDF is root + orderId + ".pdf" and its page images go in root + orderId +
     * "/".
     */
    private String root = "";
    private String orderId = "";
    /**
     * 0 at start, 1 once a PDF is known to be on disk, 2 after rendering was started from it; both
     * back paths delete the page folder only in state 1.
     */
    private int state = 0;
    private Adapter adapter = null;
    @Bind(R.id.tv_error)
    TextView tv_error;
    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.vp_pager)
    ViewPager vp_pager;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seepolicy);
        ButterKnife.bind(this);
        bindData();
        bindEvents();
    }

    @Override
    public void bindData() {
        root = Environment.getExternalStorageDirectory().getPath() + File.separator + context.getPackageName() + File.separator + "PDF" + File.separator;
        // mkdir creates one level only, so the package folder is made before the PDF folder inside
        // it.
        establishFolder(Environment.getExternalStorageDirectory().getPath() + File.separator + context.getPackageName() + File.separator);
        establishFolder(root);
        dialog = new LoadingDialog(this);
        url = getIntent().getStringExtra("url");
        orderId = getIntent().getStringExtra("orderId");
        // For orderId A7 the file is A7.pdf, and its pages later go in the folder A7.
        fileName = orderId + ".pdf";
        if (!new File(root + fileName).exists()) {
            new IOSDialog(this).builder().setTitle("提示")
                    .setCancelable(false)
                    .setMsg("是否下载保单")
                    .setPositiveButton("下载", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadPdf();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        } else {
            state = 1;
            new IOSDialog(this).builder().setTitle("提示")
                    .setCancelable(false)
                    .setMsg("保单已存在是否重新下载")
                    .setPositiveButton("查看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saved page images are reused when their folder exists; otherwise the
                            // pages are rendered from the PDF again.
                            File file = new File(root + orderId + File.separator);
                            if (file.exists()) {
                                adapter = new Adapter();
                                vp_pager.setAdapter(adapter);
                            } else {
                                setPdftoBitmap();
                                state = 2;
                            }
                        }
                    }).setNegativeButton("重新下载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadPdf();
                }
            }).show();
        }
    }

    @Override
    public void bindEvents() {
        titleView.setOnIvLefteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder is kept while the loading dialog is up, which downloadPdf and
                // setPdftoBitmap show during their work.
                if (!dialog.isShowing() && state == 1) {
                    File file = new File(root + orderId + File.separator);
                    file.delete();
                }
                finish();
            }
        });
    }

    private void downloadPdf() {
        // Both the old PDF and its page images are removed first, so a fresh download is never
        // paired with stale pages.
        new File(root + fileName).delete();
        deleteFolder(new File(root + orderId + File.separator));
        dialog.setText("正在下载保单");
        dialog.show();
        PdfDownloader.downloadPdf(url, root + fileName, new PdfDownloader.DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDownloadComplete(File result) {
                // state is 1 only while setPdftoBitmap starts its worker; that call returns at
                // once, and state then becomes 2.
                state = 1;
                setPdftoBitmap();
                state = 2;
            }

            @Override
            public void onDownloadFailure(File result) {
                // Retry calls downloadPdf again, which deletes the PDF file before starting over;
                // cancel closes the screen.
                new IOSDialog(context).builder().setTitle("提示")
                        .setCancelable(false)
                        .setMsg("保单下载失败是否重新下载")
                        .setPositiveButton("重新下载", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadPdf();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
            }
        });
    }

    /**
     * Created with no Looper argument while the activity is built, so it runs on the main thread;
     * the workers send to it to touch views and the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS) {
                tv_error.setVisibility(View.GONE);
                // Built only now because the Adapter reads the JPEGs that preservationBitmap has
                // just finished writing.
                adapter = new Adapter();
                vp_pager.setAdapter(adapter);
                dialog.dismiss();
            } else if (msg.what == LOADING) {
                tv_error.setVisibility(View.GONE);
                dialog.setText((String) msg.obj);
            } else {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText("加载错误，点击重试！");
                // Removing partly written pages keeps a later view from finding the folder and
                // showing an incomplete set.
                File file = new File(root + orderId + File.separator);
                deleteFolder(file);
                dialog.dismiss();
            }

        }
    };

    @OnClick(R.id.tv_error)
    public void tv_error() {
        // Retries from the PDF already on disk; nothing is downloaded again.
        tv_error.setVisibility(View.GONE);
        setPdftoBitmap();
    }

    /**
     * Renders each page of root + fileName on a background thread, with progress through LOADING,
     * and hands the pages to preservationBitmap on the main thread. A failure ends in the error branch.
     */
    private void setPdftoBitmap() {
        dialog.setText("正在加载保单");
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ParcelFileDescriptor fd = null;
                PdfRenderer renderer = null;
                try {
                    fd = ParcelFileDescriptor.open(new File(root + fileName), ParcelFileDescriptor.MODE_READ_ONLY);
                    renderer = new PdfRenderer(fd);
                    // All page bitmaps stay in memory until saved, so a 10-page document holds 10
                    // full-size ARGB_8888 bitmaps at 4 bytes per pixel.
                    final Bitmap[] pageImages = new Bitmap[renderer.getPageCount()];
                    for (int i = 0; i < pageImages.length; i++) {
                        // Progress uses a 1-based page number, e.g. 1/5 for the first of five
                        // pages.
                        handler.obtainMessage(LOADING, "正在加载第" + (i + 1) + "/" + pageImages.length + "页").sendToTarget();
                        PdfRenderer.Page page = renderer.openPage(i);
                        try {
                            pageImages[i] = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                            // A new bitmap is transparent; filling it white gives pages with no
                            // background of their own a white page when shown or saved as JPEG.
                            pageImages[i].eraseColor(Color.WHITE);
                            page.render(pageImages[i], null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        } finally {
                            // PdfRenderer allows one open page at a time, so each page is closed
                            // before the next openPage.
                            page.close();
                        }
                    }
                    // Posted rather than called here because preservationBitmap shows the dialog,
                    // which has to happen on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            preservationBitmap(pageImages);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(ERROR);
                } finally {
                    // The descriptor is closed directly only when no renderer was built from it;
                    // otherwise it is left to renderer.close().
                    if (renderer != null) {
                        renderer.close();
                    } else if (fd != null) {
                        try {
                            fd.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    private void preservationBitmap(final Bitmap[] pageImages) {
        dialog.setText("即将完成");
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < pageImages.length; i++) {
                        // Names are orderId_index, e.g. A7_0 to A7_4 for five pages, the form that
                        // pageIndex parses back.
                        saveMyBitmap(pageImages[i], orderId + "_" + i);
                    }
                    handler.sendEmptyMessage(SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 2 is the ERROR code.
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    private void saveMyBitmap(Bitmap mBitmap, String bitName) throws Exception {
        // Checked on every page; the first call creates the folder if it is missing.
        establishFolder(root + orderId + File.separator);
        File f = new File(root + orderId + File.separator + bitName + ".jpg");
        FileOutputStream fOut = new FileOutputStream(f);
        try {
            // 100 is the highest JPEG quality; the stream is closed in finally even when compress
            // or flush throws, and the exception then ends the loop in preservationBitmap.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } finally {
            fOut.close();
        }
    }

    private void establishFolder(String fil) {
        File file = new File(fil);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private void deleteFolder(File folder) {
        // Deletes direct children only, which covers the flat folder of page images; listFiles is
        // null for a missing folder, and then only the final delete runs.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                child.delete();
            }
        }
        folder.delete();
    }

    private static int pageIndex(File f) {
        String name = f.getName();
        try {
            // For A7_12.jpg this parses the text between the last '_' and ".jpg", giving 12. A
            // name without ".jpg" makes substring throw, and x.jpg (no '_') parses "x"; both
            // return -1.
            return Integer.parseInt(name.substring(name.lastIndexOf('_') + 1, name.lastIndexOf(".jpg")));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Override
    public void onBackPressed() {
        // Same cleanup as the title bar's back icon, but without the loading-dialog check.
        if (state == 1) {
            File file = new File(root + orderId + File.separator);
            file.delete();
        }
        super.onBackPressed();
    }

    /**
     * Only regular files whose name contains ".jpg" become pages. Page order follows the given
     * array. Each image is fully decoded into memory.
     */
    private List<PhotoView> getView(File[] files) {
        List<PhotoView> data = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && file.getName().contains(".jpg")) {
                PhotoView view = new PhotoView(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                file.getPath();
                view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                data.add(view);
            }
        }
        return data;
    }

    class Adapter extends PagerAdapter {
        private List<PhotoView> viewList;

        public Adapter() {
            // The page folder must exist here: listFiles returns null for a missing folder, and
            // the sort would then throw.
            File file = new File(root + orderId + File.separator);
            File[] children = file.listFiles();
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Numeric order puts A7_10 after A7_2, which name order would not, and files
                    // giving -1 sort first; indexes are small, so the subtraction cannot overflow.
                    return pageIndex(a) - pageIndex(b);
                }
            });
            // All pages are decoded once, here; instantiateItem and destroyItem only attach and
            // detach these views.
            viewList = SeePolicyActivity.this.getView(children);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This holds because instantiateItem returns the view itself as the page key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in viewList, so the pager can add it back without decoding it again.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }
}

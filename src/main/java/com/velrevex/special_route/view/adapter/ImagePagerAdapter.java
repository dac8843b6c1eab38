/*
 * Supplies full-size carousel images to a paging view from a list of maps, each holding a url and
 * an optional link and title. Every page is a plain ImageView filled through Universal Image
 * Loader. The same placeholder is shown while loading, for an empty url and on failure, and
 * results are cached in memory and on disk. When infinite looping is switched on, getCount reports
 * Integer.MAX_VALUE and getPosition folds every page index back into the list. A page with a
 * non-empty link opens WebViewActivity when tapped.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velrevex.special_route.R;
import com.velrevex.special_route.view.WebViewActivity;

import java.util.List;
import java.util.Map;

/**
 * 轮播图片Adapter
 */
public class ImagePagerAdapter extends BaseAdapter {

    private boolean isInfiniteLoop; /*循环播放标志*/
    private Context context; /*上下文*/
    private List<Map<String, Object>> imagesList; /*图片数据list*/
    private ImageLoader imageLoader; /*图片加载工具*/
    private DisplayImageOptions options; /*图片加载设置*/
    /**
     * Copied from the list at construction and left at 0 when the list is null; it is not
     * refreshed if the list later changes.
     */
    private int size; /*list size*/

    /**
     * 构造器<br>
     *
     * @context 上下文
     * @imagesList 轮播图数据List
     */
    public ImagePagerAdapter(Context context, List<Map<String, Object>> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
        if (imagesList != null) {
            this.size = imagesList.size();
        }
        // Looping starts off. setInfiniteLoop turns it on and returns this, so the call can be
        // chained after the constructor.
        isInfiniteLoop = false;
        imageLoader = ImageLoader.getInstance();
        // init is called on the shared ImageLoader instance each time an adapter is built; the
        // library keeps its first configuration when it is already initialised.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ad1)
                .showImageForEmptyUri(R.mipmap.ad1).showImageOnFail(R.mipmap.ad1).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    /**
     * An empty list yields 0 even in loop mode, so no page is requested and getPosition never
     * divides by a zero size.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop && !imagesList.isEmpty() ? Integer.MAX_VALUE : imagesList.size();
    }

    /**
     * get really position
     *
     * @param position 下标
     * @return int 下标
     */
    private int getPosition(int position) {
        // Maps the endless pager index back into the list, e.g. position 7 with size 3 gives index
        // 1. The current list length is used, so it follows later changes to the list.
        return isInfiniteLoop ? position % imagesList.size() : position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the image map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            ImageView imageView = new ImageView(context);
            view = imageView;
            holder.imageView = (ImageView) view;
            // Each page is a bare ImageView stretched to fill the container, and FIT_XY scales the
            // image to that box without keeping its aspect ratio.
            holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Map<String, Object> image = imagesList.get(getPosition(position));
        // The url must be present, since toString on a missing value throws NullPointerException.
        imageLoader.displayImage(image.get("url").toString(), holder.imageView, options);
        // A link counts only when it is present and is not the empty string.
        if (image.get("link") != null && !image.get("link").toString().equals("")) {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Looks the image up again at click time, so the intent uses the list contents
                    // at that moment.
                    Map<String, Object> image = imagesList.get(getPosition(position));
                    // 打开网页的activity
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("link", image.get("link").toString());
                    // Falls back to the default title when the map has none.
                    intent.putExtra("title", image.get("title") == null?"广告详细":image.get("title").toString());
                    intent.putExtra("isShowButton", true);
                    context.startActivity(intent);
                }
            });
        } else {
            // Clearing the listener stops a recycled page from keeping the click action of an
            // earlier image that had a link.
            holder.imageView.setOnClickListener(null);
        }
        return view;
    }

    private static class ViewHolder {

        ImageView imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
}

/*
 * ViewPager adapter for full-size previews. instantiateItem builds a fresh PhotoView for each
 * page, loads the subclass's path for that item through one shared AlbumImageLoader, and adds the
 * view full-size to the container; destroyItem removes it again. Because the view itself is the
 * page key, isViewFromObject only compares identity.
 */
package com.velrevex.app.lib.album.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velrevex.app.lib.album.impl.AlbumImageLoader;
import com.velrevex.app.lib.view.photoview.PhotoView;

import java.util.List;

/**
 * 大图预览的翻页适配器，每页一个可缩放的PhotoView；子类给出每项的图片路径
 */
public abstract class BasicPreviewAdapter<T> extends PagerAdapter {

    private final List<T> mPreviewList;
    private final AlbumImageLoader mImageLoader = new AlbumImageLoader();

    public BasicPreviewAdapter(List<T> previewList) {
        this.mPreviewList = previewList;
    }

    protected abstract String getImagePath(T item);

    @Override
    public int getCount() {
        // A null list shows zero pages, so instantiateItem is never called against it.
        return mPreviewList == null ? 0 : mPreviewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        mImageLoader.displayImage(photoView, getImagePath(mPreviewList.get(position)));
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Supplies the pages of a banner pager, one ImageView per ad that shows a placeholder until its
 * image URL loads and, when the ad has a link, opens that link in WebViewActivity on tap.
 * updateData refills the list in place, and because getItemPosition reports every page as gone,
 * the pager then rebuilds all pages and reloads their images.
 */
package com.velrevex.special_route.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.AdBannerResponse;
import com.velrevex.special_route.view.activity.WebViewActivity;

import java.util.List;

public class HomeHeadImageAdapter extends PagerAdapter {
    /**
     * Held by reference: updateData clears and refills this same list, so the caller's list
     * changes too.
     */
    private List<AdBannerResponse> data = null;
    private Context context = null;
    private ImageLoaderHelper mImageHelper;
    private LayoutInflater mInflater;

    public HomeHeadImageAdapter(Context context, List<AdBannerResponse> data) {
        this.data = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mImageHelper = ImageLoaderHelper.getInstance();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 重写 方法使重新加载图片
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // Pages are the ImageViews returned by instantiateItem, so the key object is the view
        // itself.
        view.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        final AdBannerResponse ad = getItem(position);
        ImageView imageView = new ImageView(context);
        // Height is 190 dp converted to pixels for the screen density; width fills the pager.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 190.0F)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.mipmap.iv_home_image);
        view.addView(imageView);

        // The tag holds the URL last requested for this view, and a load starts only when it
        // differs.
        if (null == imageView.getTag() || !TextUtils.equals(imageView.getTag().toString(), ad.getUrl())) {
            // Placeholder and failure images are set on the shared helper before each load.
            mImageHelper.setCustomOptions(R.mipmap.iv_home_image, R.mipmap.iv_home_image);
            mImageHelper.displayImage(imageView, ad.getUrl(), 3);
            imageView.setTag(ad.getUrl());
        }

        if (!TextUtils.isEmpty(ad.getLink())) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("link", ad.getLink());
                    // A null title falls back to a default heading.
                    intent.putExtra("title", ad.getTitle() == null ? "广告详细" : ad.getTitle());
                    intent.putExtra("isShowButton", true);
                    context.startActivity(intent);
                }
            });
        }
        return imageView;
    }

    public AdBannerResponse getItem(int position) {
        return data.get(position);
    }

    public void updateData(List<AdBannerResponse> adlist) {
        data.clear();
        data.addAll(adlist);
        notifyDataSetChanged();
    }
}

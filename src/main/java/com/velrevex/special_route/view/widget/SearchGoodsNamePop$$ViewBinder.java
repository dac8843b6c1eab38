/*
 * Binds SearchGoodsNamePop's list, search field and empty-state text from the inflated layout into
 * the target's fields, and clears those references in unbind; no click handlers are attached here.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class SearchGoodsNamePop$$ViewBinder<T extends SearchGoodsNamePop> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with its quoted description when the layout lacks that id, so all
        // three ids must be present.
        view = finder.findRequiredView(source, R.id.lv_content, "field 'lv_content'");
        target.lv_content = finder.castView(view, R.id.lv_content, "field 'lv_content'");
        view = finder.findRequiredView(source, R.id.et_goodsname, "field 'et_goodsname'");
        target.et_goodsname = finder.castView(view, R.id.et_goodsname, "field 'et_goodsname'");
        view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
        target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    }

    @Override public void unbind(T target) {
        target.lv_content = null;
        target.et_goodsname = null;
        target.tv_nodata = null;
    }
}

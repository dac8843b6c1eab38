/*
 * Binds the list, title bar and search box of HomeWayBillQueryActivity to their layout ids and
 * sets them to null on unbind. It implements ViewBinder directly, so it calls no super binding.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.TitleView;
import com.velrevex.special_route.view.widget.UILoadListView;

public class HomeWayBillQueryActivity$$ViewBinder<T extends HomeWayBillQueryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each findRequiredView fails with the quoted field name when the id is absent from source,
    // and castView then checks the view's class.
    view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
    target.uil_content = (UILoadListView) finder.castView(view, R.id.uil_content, "field 'uil_content'"
    );
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = (TitleView) finder.castView(view, R.id.titleView, "field 'titleView'"
    );
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = (EditText) finder.castView(view, R.id.et_search, "field 'et_search'"
    );
  }

  @Override
  public void unbind(T target) {
    target.uil_content = null;
    target.titleView = null;
    target.et_search = null;
  }
}

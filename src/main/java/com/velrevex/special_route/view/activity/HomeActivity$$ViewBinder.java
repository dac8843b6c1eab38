/*
 * Binds HomeActivity's tab radio group, root layout and tab host to their layout views by id,
 * after the base activity's own bindings. Unbinding clears the same three fields.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.base.BaseFragmentActivity$$ViewBinder;
import com.velrevex.special_route.view.widget.TabFragmentHost;

public class HomeActivity$$ViewBinder<T extends HomeActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base class binding runs first, so inherited fields are set before this class's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name when the id is absent from source, and
    // castView then checks the view's type.
    view = finder.findRequiredView(source, R.id.tabs_rg, "field 'rgs'");
    target.rgs = (RadioGroup) finder.castView(view, R.id.tabs_rg, "field 'rgs'"
    );
    view = finder.findRequiredView(source, R.id.layout_all, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = (TabFragmentHost) finder.castView(view, R.id.tabhost, "field 'mTabHost'"
    );
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.rgs = null;
    target.rootView = null;
    target.mTabHost = null;
  }
}

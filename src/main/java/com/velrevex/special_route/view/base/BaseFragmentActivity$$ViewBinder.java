/*
 * Binds the optional header, menu and tip views of BaseFragmentActivity and wires their clicks to
 * its handler methods. Each lookup uses findOptionalView, so a layout may leave out any id; the
 * field then stays null and no listener is set. The payment rows, their texts and their check
 * images are also gathered into three lists in matching order, which showCheckImageByIndex relies
 * on. unbind clears the fields only, not the listeners.
 */
package com.velrevex.special_route.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class BaseFragmentActivity$$ViewBinder<T extends BaseFragmentActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back image fills mBackIv and, when present, calls onBackClick through a ButterKnife
    // DebouncingOnClickListener.
    view = finder.findOptionalView(source, R.id.iv_back, null);
    target.mBackIv = finder.castView(view, R.id.iv_back, "field 'mBackIv'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackClick();
        }
      });
    }
    // iv_down and tv_project_name both call onHeadMenuClick, so tapping the arrow or the title
    // toggles the menu.
    view = finder.findOptionalView(source, R.id.iv_down, null);
    target.mHeadMenuIv = finder.castView(view, R.id.iv_down, "field 'mHeadMenuIv'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onHeadMenuClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_project_name, null);
    target.mHeadTitleTv = finder.castView(view, R.id.tv_project_name, "field 'mHeadTitleTv'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onHeadMenuClick();
        }
      });
    }
    // The menu container and the empty tip are bound as fields only, with no click handling.
    view = finder.findOptionalView(source, R.id.fl_hide_menu, null);
    target.mMenuLayout = finder.castView(view, R.id.fl_hide_menu, "field 'mMenuLayout'");
    view = finder.findOptionalView(source, R.id.tv_tip, null);
    target.mEmptyOrderTip = finder.castView(view, R.id.tv_tip, "field 'mEmptyOrderTip'");
    // Each payment row gets a click handler that passes the clicked view; the rows are stored only
    // through mMenuList below.
    view = finder.findOptionalView(source, R.id.ll_selsect_cashpayment, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSelectCashPayment(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.ll_selsect_arrivepayment, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSelectArrivePayment(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.ll_selsect_protocalpayment, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSelectProtocalPayment(p0);
        }
      });
    }
    // List order fixes the index: cash payment 0, arrive payment 1, protocal payment 2, matching
    // the indexes the click handlers pass to showCheckImageByIndex.
    target.mMenuList = ButterKnife.Finder.listOf(
        finder.<LinearLayout>findOptionalView(source, R.id.ll_selsect_cashpayment, "field 'mMenuList'"), 
        finder.<LinearLayout>findOptionalView(source, R.id.ll_selsect_arrivepayment, "field 'mMenuList'"), 
        finder.<LinearLayout>findOptionalView(source, R.id.ll_selsect_protocalpayment, "field 'mMenuList'")
    );
    // Check images and texts follow the same 1, 2, 3 order, so index i pairs iv_check_(i+1),
    // tv_(i+1) and the i-th payment row.
    target.mCheckIvList = ButterKnife.Finder.listOf(
        finder.<ImageView>findOptionalView(source, R.id.iv_check_1, "field 'mCheckIvList'"), 
        finder.<ImageView>findOptionalView(source, R.id.iv_check_2, "field 'mCheckIvList'"), 
        finder.<ImageView>findOptionalView(source, R.id.iv_check_3, "field 'mCheckIvList'")
    );
    target.mMenuTextList = ButterKnife.Finder.listOf(
        finder.<TextView>findOptionalView(source, R.id.tv_1, "field 'mMenuTextList'"), 
        finder.<TextView>findOptionalView(source, R.id.tv_2, "field 'mMenuTextList'"), 
        finder.<TextView>findOptionalView(source, R.id.tv_3, "field 'mMenuTextList'")
    );
  }

  @Override public void unbind(T target) {
    target.mBackIv = null;
    target.mHeadMenuIv = null;
    target.mHeadTitleTv = null;
    target.mMenuLayout = null;
    target.mEmptyOrderTip = null;
    target.mMenuList = null;
    target.mCheckIvList = null;
    target.mMenuTextList = null;
  }
}

/*
 * Connects the cash-out account popup to its inflated layout: bind finds the list and cancel
 * button by id, casts them into the target's fields and sends cancel clicks to onCancelClick,
 * while unbind clears both fields.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class SelectCashoutAccountPopup$$ViewBinder<T extends SelectCashoutAccountPopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_account_history, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_account_history, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mCancelTv' and method 'onCancelClick'");
    target.mCancelTv = finder.castView(view, R.id.btn_cancel, "field 'mCancelTv'");
    // The debouncing listener drops further clicks until the main thread has run the current one,
    // so a double tap cancels only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mCancelTv = null;
  }
}

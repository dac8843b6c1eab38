/*
 * Binds SelectVehicleActivity's title bar, list and search field from the given source, and
 * forwards each finished edit of the search field to onSearchTruck. unbind later clears those
 * three references.
 */
package com.velrevex.special_route.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;

public class SelectVehicleActivity$$ViewBinder<T extends SelectVehicleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    // The field is mListView, but the view it binds is the one with id uil_content.
    view = finder.findRequiredView(source, R.id.uil_content, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.uil_content, "field 'mListView'");
    // findRequiredView fails at bind time if the layout has no et_search. The view found here is
    // reused both for the field and for attaching the text listener.
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onSearchTruck'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Of the three TextWatcher callbacks, only this one does anything, so the activity sees the
      // whole edited text once per change.
      @Override
      public void afterTextChanged(Editable p0) {
        target.onSearchTruck(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The TextWatcher added in bind stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.mListView = null;
    target.et_search = null;
  }
}

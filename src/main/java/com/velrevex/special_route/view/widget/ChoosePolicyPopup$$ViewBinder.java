/*
 * Looks up every view that ChoosePolicyPopup needs inside an inflated layout, stores each in the
 * matching popup field, and attaches listeners that forward events to the popup's handlers. Six
 * check boxes pass their new checked state to a handler, ten text views and five row layouts are
 * only stored, and the top_view area forwards clicks to onClickBlank. bind must run before the
 * popup reads any of these fields. unbind sets the twenty-one view fields back to null.
 */
package com.velrevex.special_route.view.widget;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

/**
 * The popup's ButterKnife.bind(this, view) call reaches this binder; T lets the same binder serve
 * ChoosePolicyPopup or a subclass of it.
 */
public class ChoosePolicyPopup$$ViewBinder<T extends ChoosePolicyPopup> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched, cast and stored in turn; every check box also gets a listener that
   * passes only the boolean state on. If an id is absent from source, or the view has the wrong
   * type, the finder throws, and the quoted description names the field or method involved.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null, so every field set below is non-null when
    // bind returns normally.
    view = (View) finder.findRequiredView(source, R.id.cb_zero_yuan, "field 'mCheck0Cb' and method 'onCheckedZeroYuan'");
    target.mCheck0Cb = finder.castView(view, R.id.cb_zero_yuan, "field 'mCheck0Cb'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p1, boolean p2) {
        // p2 is the new checked state; the button itself is not passed on.
        target.onCheckedZeroYuan(p2);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cb_fineyuan, "field 'mCheck1Cb' and method 'onCheckedFiveYuan'");
    target.mCheck1Cb = finder.castView(view, R.id.cb_fineyuan, "field 'mCheck1Cb'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p1, boolean p2) {
        target.onCheckedFiveYuan(p2);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cb_eightyuan, "field 'mCheck2' and method 'onCheckedEightYuan'");
    target.mCheck2 = finder.castView(view, R.id.cb_eightyuan, "field 'mCheck2'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p1, boolean p2) {
        target.onCheckedEightYuan(p2);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cb_fifteenyuan, "field 'mCheck3' and method 'onCheckedFiftYuan'");
    target.mCheck3 = finder.castView(view, R.id.cb_fifteenyuan, "field 'mCheck3'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p1, boolean p2) {
        target.onCheckedFiftYuan(p2);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cb_is_read_protocal, "field 'mIsReadProtocalCb' and method 'onCheckIsRead'");
    target.mIsReadProtocalCb = finder.castView(view, R.id.cb_is_read_protocal, "field 'mIsReadProtocalCb'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p1, boolean p2) {
        target.onCheckIsRead(p2);
      }
    });
    // The money and text-row views below get no listeners; the popup only fills their text and row
    // visibility.
    view = (View) finder.findRequiredView(source, R.id.tv_policy_money_0, "field 'tv_policy_money_0'");
    target.tv_policy_money_0 = finder.castView(view, R.id.tv_policy_money_0, "field 'tv_policy_money_0'");
    view = (View) finder.findRequiredView(source, R.id.tv_policy_money_1, "field 'tv_policy_money_1'");
    target.tv_policy_money_1 = finder.castView(view, R.id.tv_policy_money_1, "field 'tv_policy_money_1'");
    view = (View) finder.findRequiredView(source, R.id.tv_policy_money_2, "field 'tv_policy_money_2'");
    target.tv_policy_money_2 = finder.castView(view, R.id.tv_policy_money_2, "field 'tv_policy_money_2'");
    view = (View) finder.findRequiredView(source, R.id.tv_policy_money_3, "field 'tv_policy_money_3'");
    target.tv_policy_money_3 = finder.castView(view, R.id.tv_policy_money_3, "field 'tv_policy_money_3'");
    view = (View) finder.findRequiredView(source, R.id.tv_policy_money_4, "field 'tv_policy_money_4'");
    target.tv_policy_money_4 = finder.castView(view, R.id.tv_policy_money_4, "field 'tv_policy_money_4'");
    view = (View) finder.findRequiredView(source, R.id.tv_policy_lipei_0, "field 'tv_policy_lipei_0'");
    target.tv_policy_lipei_0 = finder.castView(view, R.id.tv_policy_lipei_0, "field 'tv_policy_lipei_0'");
    view = (View) finder.findRequiredView(source, R.id.tv_policy_lipei_1, "field 'tv_policy_lipei_1'");
    target.tv_policy_lipei_1 = finder.castView(view, R.id.tv_policy_lipei_1, "field 'tv_policy_lipei_1'");
    view = (View) finder.findRequiredView(source, R.id.tv_policy_lipei_2, "field 'tv_policy_lipei_2'");
    target.tv_policy_lipei_2 = finder.castView(view, R.id.tv_policy_lipei_2, "field 'tv_policy_lipei_2'");
    view = (View) finder.findRequiredView(source, R.id.tv_policy_lipei_3, "field 'tv_policy_lipei_3'");
    target.tv_policy_lipei_3 = finder.castView(view, R.id.tv_policy_lipei_3, "field 'tv_policy_lipei_3'");
    view = (View) finder.findRequiredView(source, R.id.tv_policy_lipei_4, "field 'tv_policy_lipei_4'");
    target.tv_policy_lipei_4 = finder.castView(view, R.id.tv_policy_lipei_4, "field 'tv_policy_lipei_4'");
    view = (View) finder.findRequiredView(source, R.id.rl_type0, "field 'mLine1Rl'");
    target.mLine1Rl = finder.castView(view, R.id.rl_type0, "field 'mLine1Rl'");
    view = (View) finder.findRequiredView(source, R.id.rl_type1, "field 'mLine2Rl'");
    target.mLine2Rl = finder.castView(view, R.id.rl_type1, "field 'mLine2Rl'");
    view = (View) finder.findRequiredView(source, R.id.rl_type2, "field 'mLine3Rl'");
    target.mLine3Rl = finder.castView(view, R.id.rl_type2, "field 'mLine3Rl'");
    view = (View) finder.findRequiredView(source, R.id.rl_type3, "field 'mLine4Rl'");
    target.mLine4Rl = finder.castView(view, R.id.rl_type3, "field 'mLine4Rl'");
    view = (View) finder.findRequiredView(source, R.id.rl_type4, "field 'mLine5Rl'");
    target.mLine5Rl = finder.castView(view, R.id.rl_type4, "field 'mLine5Rl'");
    // cb_type_4 is bound after the row layouts, but it joins the same group of options as the four
    // earlier boxes through onCheckedOthers.
    view = (View) finder.findRequiredView(source, R.id.cb_type_4, "field 'mCheck4' and method 'onCheckedOthers'");
    target.mCheck4 = finder.castView(view, R.id.cb_type_4, "field 'mCheck4'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p1, boolean p2) {
        target.onCheckedOthers(p2);
      }
    });
    // top_view is not stored in any field; only its click is used, so unbind has nothing to clear
    // for it.
    view = (View) finder.findRequiredView(source, R.id.top_view, "method 'onClickBlank'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread has run its
    // next posted task, so a quick double tap calls onClickBlank once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p1) {
        target.onClickBlank();
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners attached in bind stay on the views and
   * still point at target.
   */
  @Override public void unbind(T target) {
    target.mCheck0Cb = null;
    target.mCheck1Cb = null;
    target.mCheck2 = null;
    target.mCheck3 = null;
    target.mCheck4 = null;
    target.mIsReadProtocalCb = null;
    target.tv_policy_money_0 = null;
    target.tv_policy_money_1 = null;
    target.tv_policy_money_2 = null;
    target.tv_policy_money_3 = null;
    target.tv_policy_money_4 = null;
    target.tv_policy_lipei_0 = null;
    target.tv_policy_lipei_1 = null;
    target.tv_policy_lipei_2 = null;
    target.tv_policy_lipei_3 = null;
    target.tv_policy_lipei_4 = null;
    target.mLine1Rl = null;
    target.mLine2Rl = null;
    target.mLine3Rl = null;
    target.mLine4Rl = null;
    target.mLine5Rl = null;
  }
}

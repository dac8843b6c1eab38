/*
 * Wires SignActivity's layout views into its fields and its click handlers. bind looks up each id
 * under source through the finder, casts the view to the field's type and stores it on target. It
 * then puts debounced click listeners on four ids that all call screen and on one id that calls
 * tv_cancel. unbind clears the view fields again, so the activity's layout must be set before bind
 * runs.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.TitleView;
import com.velrevex.special_route.view.widget.UILoadListView;

/**
 * The type parameter lets the same binder fill in any subclass of SignActivity, since it only
 * touches fields and methods declared there.
 */
public class SignActivity$$ViewBinder<T extends SignActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each view is stored in its field before the next
        // lookup overwrites it.
        View view;
        // findRequiredView throws, naming the quoted description, when the id is absent, so the
        // layout must contain every id bound here.
        view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
        // castView converts the view to the field's declared type and reports a mismatch with the
        // same description, so the layout's widget types must match the fields.
        target.uil_content = finder.castView(view, R.id.uil_content, "field 'uil_content'");
        view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.lv_screen, "field 'lv_screen'");
        target.lv_screen = finder.castView(view, R.id.lv_screen, "field 'lv_screen'");
        view = finder.findRequiredView(source, R.id.rl_screen, "field 'rl_screen'");
        target.rl_screen = finder.castView(view, R.id.rl_screen, "field 'rl_screen'");
        view = finder.findRequiredView(source, R.id.ll_screen, "field 'll_screen'");
        target.ll_screen = finder.castView(view, R.id.ll_screen, "field 'll_screen'");
        view = finder.findRequiredView(source, R.id.iv_dot, "field 'iv_dot'");
        target.iv_dot = finder.castView(view, R.id.iv_dot, "field 'iv_dot'");
        view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
        target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
        view = finder.findRequiredView(source, R.id.iv_time, "field 'iv_time'");
        target.iv_time = finder.castView(view, R.id.iv_time, "field 'iv_time'");
        view = finder.findRequiredView(source, R.id.tv_dot, "field 'tv_dot'");
        target.tv_dot = finder.castView(view, R.id.tv_dot, "field 'tv_dot'");
        view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
        target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
        target.ll_search = finder.castView(view, R.id.ll_search, "field 'll_search'");
        view = finder.findRequiredView(source, R.id.ll_select, "field 'll_select'");
        target.ll_select = finder.castView(view, R.id.ll_select, "field 'll_select'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
        // The dot, state and time tabs and v_screen share one handler; screen tells them apart by
        // view id.
        view = finder.findRequiredView(source, R.id.rl_dot, "method 'screen'");
        // ButterKnife's debouncing listener shares one enabled flag across all such listeners and
        // clears it on each click until a runnable posted to the main thread sets it again, so a
        // quick double tap cannot open and then close the panel.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.screen(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_state, "method 'screen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.screen(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_time, "method 'screen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.screen(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.v_screen, "method 'screen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.screen(p0);
            }
        });
        // tv_cancel is looked up only to attach its click handler; no field keeps it.
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'tv_cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.tv_cancel();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared here; the click listeners set in bind stay on the views
        // and still refer to target.
        target.uil_content = null;
        target.titleView = null;
        target.lv_screen = null;
        target.rl_screen = null;
        target.ll_screen = null;
        target.iv_dot = null;
        target.iv_state = null;
        target.iv_time = null;
        target.tv_dot = null;
        target.tv_state = null;
        target.tv_time = null;
        target.ll_search = null;
        target.ll_select = null;
        target.et_search = null;
    }
}

/*
 * Attaches AddVehicleActivity's view fields and click handlers to its inflated layout. bind looks
 * up each id in source through the finder, casts the view to the field's type and stores it on the
 * target. Views that react to taps get a DebouncingOnClickListener that forwards to the matching
 * activity method. unbind later clears the stored view references. Every lookup is required, so
 * bind can only succeed once the layout holding all these ids has been set.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;

public class AddVehicleActivity$$ViewBinder<T extends AddVehicleActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with its description text when the id is not in source, so
     * one missing view stops the whole bind. The single local view is reused for every lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.et_license_plate_number, "field 'et_license_plate_number'");
        target.et_license_plate_number = finder.castView(view, R.id.et_license_plate_number, "field 'et_license_plate_number'");
        view = finder.findRequiredView(source, R.id.et_the_owner, "field 'et_the_owner'");
        target.et_the_owner = finder.castView(view, R.id.et_the_owner, "field 'et_the_owner'");
        view = finder.findRequiredView(source, R.id.tv_vehicle_name, "field 'tv_vehicle_name'");
        target.tv_vehicle_name = finder.castView(view, R.id.tv_vehicle_name, "field 'tv_vehicle_name'");
        // iv_have is both stored in a field and given a click handler, so its description names
        // both uses for the failure message.
        view = finder.findRequiredView(source, R.id.iv_have, "field 'iv_have' and method 'have_transfer'");
        target.iv_have = finder.castView(view, R.id.iv_have, "field 'iv_have'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            // The clicked view is passed on because have_transfer tells the two ownership icons
            // apart by its id.
            target.have_transfer(view);
          }
        });
        // iv_transfer shares have_transfer with iv_have; the view id decides which option becomes
        // selected.
        view = finder.findRequiredView(source, R.id.iv_transfer, "field 'iv_transfer' and method 'have_transfer'");
        target.iv_transfer = finder.castView(view, R.id.iv_transfer, "field 'iv_transfer'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.have_transfer(view);
          }
        });
        view = finder.findRequiredView(source, R.id.et_vehicle_lenght, "field 'et_vehicle_lenght'");
        target.et_vehicle_lenght = finder.castView(view, R.id.et_vehicle_lenght, "field 'et_vehicle_lenght'");
        view = finder.findRequiredView(source, R.id.et_vehicle_weight, "field 'et_vehicle_weight'");
        target.et_vehicle_weight = finder.castView(view, R.id.et_vehicle_weight, "field 'et_vehicle_weight'");
        view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark'");
        target.et_remark = finder.castView(view, R.id.et_remark, "field 'et_remark'");
        view = finder.findRequiredView(source, R.id.tv_have, "field 'tv_have'");
        target.tv_have = finder.castView(view, R.id.tv_have, "field 'tv_have'");
        view = finder.findRequiredView(source, R.id.tv_transfer, "field 'tv_transfer'");
        target.tv_transfer = finder.castView(view, R.id.tv_transfer, "field 'tv_transfer'");
        // Setting a click listener makes a view clickable. The activity's setClickable(false) on
        // this button only holds because bind runs before bindData.
        view = finder.findRequiredView(source, R.id.btn_preservation, "field 'btn_preservation' and method 'preservation'");
        target.btn_preservation = finder.castView(view, R.id.btn_preservation, "field 'btn_preservation'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            // preservation takes no argument, so the tapped view is not forwarded.
            target.preservation();
          }
        });
        view = finder.findRequiredView(source, R.id.tv_vehicle_license_plate_color, "field 'tv_vehicle_license_plate_color'");
        target.tv_vehicle_license_plate_color = finder.castView(view, R.id.tv_vehicle_license_plate_color, "field 'tv_vehicle_license_plate_color'");
        view = finder.findRequiredView(source, R.id.tv_vehicle_license_plate_type, "field 'tv_vehicle_license_plate_type'");
        target.tv_vehicle_license_plate_type = finder.castView(view, R.id.tv_vehicle_license_plate_type, "field 'tv_vehicle_license_plate_type'");
        view = finder.findRequiredView(source, R.id.et_vehicle_maximum_weight, "field 'et_vehicle_maximum_weight'");
        target.et_vehicle_maximum_weight = finder.castView(view, R.id.et_vehicle_maximum_weight, "field 'et_vehicle_maximum_weight'");
        view = finder.findRequiredView(source, R.id.et_optCertNo, "field 'et_optCertNo'");
        target.et_optCertNo = finder.castView(view, R.id.et_optCertNo, "field 'et_optCertNo'");
        view = finder.findRequiredView(source, R.id.et_taxpayerIdNo, "field 'et_taxpayerIdNo'");
        target.et_taxpayerIdNo = finder.castView(view, R.id.et_taxpayerIdNo, "field 'et_taxpayerIdNo'");
        // The three row containers are looked up only to attach click handlers. No field keeps
        // them, which is why unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_vehicle_type, "method 'rl_vehicle_type'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.rl_vehicle_type();
          }
        });
        view = finder.findRequiredView(source, R.id.rl_vehicle_license_plate_color, "method 'rl_vehicle_license_plate_color'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.rl_vehicle_license_plate_color();
          }
        });
        view = finder.findRequiredView(source, R.id.rl_vehicle_license_plate_type, "method 'rl_vehicle_license_plate_type'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.rl_vehicle_license_plate_type();
          }
        });
    }

    /**
     * Nulls each view field filled in bind; the click listeners stay attached to the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.titleView = null;
        target.et_license_plate_number = null;
        target.et_the_owner = null;
        target.tv_vehicle_name = null;
        target.iv_have = null;
        target.iv_transfer = null;
        target.et_vehicle_lenght = null;
        target.et_vehicle_weight = null;
        target.et_remark = null;
        target.tv_have = null;
        target.tv_transfer = null;
        target.btn_preservation = null;
        target.tv_vehicle_license_plate_color = null;
        target.tv_vehicle_license_plate_type = null;
        target.et_vehicle_maximum_weight = null;
        target.et_optCertNo = null;
        target.et_taxpayerIdNo = null;
    }
}

/*
 * Picks a slide animation resource for a popup by gravity and direction; only Gravity.BOTTOM is
 * mapped, and every other gravity yields -1 (INVALID).
 */
package com.velrevex.app.lib.view.pickerview.utils;

import android.view.Gravity;

import com.velrevex.app.lib.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int resId = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                resId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return resId;
    }
}

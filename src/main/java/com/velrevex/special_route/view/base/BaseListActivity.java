/*
 * Activity subclass with no added members or behavior.
 */
package com.velrevex.special_route.view.base;

import android.app.Activity;

public class BaseListActivity extends Activity {
}

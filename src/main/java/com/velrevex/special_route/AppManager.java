/*
 * Process-wide singleton that records opened activities through weak references and finishes them
 * all on app exit. Registered activities can still be garbage-collected. All access is
 * synchronized on the instance.
 */
package com.velrevex.special_route;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开过的界面，退出应用时全部关闭（只持有弱引用，已销毁的界面不会因此留在内存里）
 */
public class AppManager {

	private static AppManager instance = null;
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	private AppManager() {
	}

	/**
	 * Lazily created on first call; the synchronized modifier keeps two threads from creating
	 * separate instances.
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 退出应用：关闭所有还开着的界面
	 */
	public synchronized void AppExit(Context context) {
		// Cleared references and activities that are already finishing are skipped. If the same
		// activity was registered twice, the second reference sees isFinishing() as true and is
		// not finished again.
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is emptied after every exit, so activities added later start a fresh set.
		activities.clear();
	}
}

/*
 * Hosts a tab's screens as local activities and shows only the top one's window inside mainCenter.
 * A start pushes the current id and shows the new screen. A finish destroys the current screen and
 * shows the popped id. The switching flag spans LocalActivityManager.startActivity, so a start
 * issued during a switch is posted to run afterwards.
 */
package com.dorbero.tfu.zs;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The base of the tab groups: keeps the tab's back stack of screens, showing the top one alone in
 * mainCenter.
 */
public class TFActivityGroup extends ActivityGroup {
	public TFApp app;
	public LinearLayout mainCenter;
	/** The ids of the screens below the one shown, the tab's first screen first. */
	private final ArrayList<String> backStack = new ArrayList<String>();
	private boolean switching;

	public void startActivityInMainCenter(final String className, final Intent intent) {
		if (switching) {
			// Started from a screen that is being created or resumed: wait until it is shown.
			mainCenter.post(new Runnable() {
				public void run() {
					startActivityInMainCenter(className, intent);
				}
			});
			return;
		}
		LocalActivityManager manager = getLocalActivityManager();
		String id = className;
		// With IsCreate set and a screen of that class already alive, the id gets the stack depth
		// as a suffix, e.g. "Class#2" at depth 2, so a new instance is made instead of the old one
		// being reused.
		if (intent.getBooleanExtra("IsCreate", false) && manager.getActivity(id) != null) {
			id = className + "#" + backStack.size();
		}
		intent.setClassName(this, className);
		intent.putExtra("GROUPNAME", getClass().getName());
		backStack.add(manager.getCurrentId());
		show(id, intent);
	}

	public void finishActivityInMainCenter() {
		// With nothing below the shown screen a back request is ignored, so the tab's first screen
		// is never destroyed here.
		if (backStack.isEmpty()) {
			return;
		}
		LocalActivityManager manager = getLocalActivityManager();
		manager.destroyActivity(manager.getCurrentId(), true);
		String id = backStack.remove(backStack.size() - 1);
		show(id, manager.getActivity(id).getIntent());
	}

	private void show(String id, Intent intent) {
		switching = true;
		Window window = getLocalActivityManager().startActivity(id, intent);
		switching = false;
		mainCenter.removeAllViews();
		mainCenter.addView(window.getDecorView());
	}
}

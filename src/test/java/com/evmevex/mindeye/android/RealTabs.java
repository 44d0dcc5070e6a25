package com.evmevex.mindeye.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets a TabActivity work under Robolectric as on a device. Robolectric's default shadows give a TabActivity a
 * TabHost of its own (not its layout's), keep the tabs in a list and leave the TabWidget empty; these let the
 * framework's TabActivity, TabHost and TabSpec run, and start each tab's activity (child of the TabActivity)
 * through Robolectric. Use with @Config(shadows = {Host, Spec, Group, Tabs}).
 */
public class RealTabs {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Group extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class Tabs {
		@RealObject
		private LocalActivityManager real;
		private final Map<String, Activity> started = new HashMap<String, Activity>();
		private Activity current;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			current = started.get(id);
			if (current == null) {
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
				shadowOf(controller.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
				current = controller.create().start().postCreate(null).resume().get();
				started.put(id, current);
			}
			return current.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}
	}
}

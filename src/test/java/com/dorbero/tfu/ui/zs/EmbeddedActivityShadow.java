/*
 * Robolectric shadow of Activity whose getParent() first asks the stock shadow and, when that
 * yields null, reads the framework's private mParent field, so a screen hosted inside another
 * activity still reports its host.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's getParent() returns only what setParent stored; an activity embedded by a
 * LocalActivityManager has its parent in the real mParent field.
 */
@Implements(Activity.class)
public class EmbeddedActivityShadow extends ShadowActivity {
	@RealObject
	private Activity real;

	@Implementation
	protected Activity getParent() {
		Activity parent = super.getParent();
		// When neither the shadow nor the field holds a parent, null is returned as before.
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
	}
}

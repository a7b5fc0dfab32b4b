/*
 * Starts one launcher activity of the app under Robolectric by its simple class name, saves a PNG
 * of its window and prints every visible non-empty text. launch finds the activity through the
 * package manager's MAIN/LAUNCHER query and hands its intent to start, which builds the activity
 * up to the visible state. show then draws the decor view into a bitmap and walks the same view
 * tree through printTexts.
 */
package com.dorbero.tfu.ui.zs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app here: starts a MAIN/LAUNCHER activity of the manifest,
 * then saves the screen it reached as target/screens/NAME.png and prints its visible texts.
 * Run by README's start commands, not by the test command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ShopTestCase {

	@Test
	public void loading() throws Exception {
		Activity splash = launch("LoadingActivity");
		show(splash, "loading");
		settle();
		// The splash asks for the trace lookup screen; the host starts it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Robolectric only records the splash's start request, so the test builds that screen from
		// the recorded intent itself.
		show(start(next), "trace");
	}

	@Test
	public void main() throws Exception {
		Activity main = launch("MainGroupActivity");
		settle();
		show(main, "main");
	}

	private static Activity launch(String name) throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
			// The match needs a dot before the name, so a class ending in .MainGroupActivity
			// matches and XMainGroupActivity does not.
			if (info.activityInfo.name.endsWith("." + name)) {
				Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
				return start(intent);
			}
		}
		throw new IllegalStateException(name + " is no launcher activity");
	}

	private static Activity start(Intent intent) throws Exception {
		// The intent must name its component explicitly, and the class found must extend Activity
		// or asSubclass throws.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// visible() attaches the window, so the decor view has a size for show to draw.
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
		printTexts(root);
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

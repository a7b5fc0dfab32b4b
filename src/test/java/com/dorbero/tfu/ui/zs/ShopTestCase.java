/*
 * Gives each test a fresh stub shop service, plus helpers that click or type and then wait until
 * the app is quiet. startStub swaps one feature flag and routes the app's AsyncTasks through a
 * counting executor. settle() polls that count together with the main looper, so every helper that
 * starts work calls it before returning. hold() and release() park tasks to act like a slow
 * network, and stopStub stops the stub and puts the flag back, so no state crosses tests.
 */
package com.dorbero.tfu.ui.zs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.AsyncTask;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.dorbero.tfu.stub.ShopStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app against a fresh stub service on the port of its settings, one per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
	protected ShopStub stub;
	/**
	 * The flag object found before the test; stopStub restores it so the fake does not reach later
	 * tests.
	 */
	private Object flags;
	/** The app's background tasks not yet run to their end, counted per test. */
	private static AtomicInteger tasks;
	/**
	 * The current test's executor; release() resubmits through it so freed tasks are counted like
	 * new ones.
	 */
	private static Executor executor;
	/** The app's background tasks that hold() keeps waiting, as on a slow network; null when none wait. */
	private static List<Runnable> held;

	@Before
	public void startStub() throws Exception {
		// LocalActivityManager fails on this flag under Robolectric; the app does not use it.
		flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		// Wraps the real flags and overrides only the one flag that needs turning off.
		FakeFeatureFlagsImpl fake = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		fake.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", fake);
		// The port of the app's own service_url setting.
		final AtomicInteger running = tasks = new AtomicInteger();
		held = null;
		// Every AsyncTask the app executes passes through here: under hold() it is parked
		// uncounted, otherwise it is counted and run on AsyncTask's serial executor, one task at a
		// time in submit order.
		ShadowPausedAsyncTask.overrideExecutor(executor = new Executor() {
			public void execute(final Runnable task) {
				if (held != null) {
					held.add(task);
					return;
				}
				running.incrementAndGet();
				AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
					public void run() {
						try {
							task.run();
						} finally {
							running.decrementAndGet();
						}
					}
				});
			}
		});
		// Only the port is taken from service_url, so the app's configured address reaches the
		// stub without any change to the app.
		stub = ShopStub.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.service_url)).getPort());
	}

	@After
	public void stopStub() {
		stub.stop();
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** Runs the UI thread until no request or message is pending. */
	protected static void settle() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		int quiet = 0;
		// Needs three idle reads in a row, 20 ms apart, because a task can post to the main looper
		// just after the count drops to 0, or a reply handler can start a new task. For example,
		// counts of 0, 0 and then a posted message reset quiet to 0. After 15 s the test fails
		// instead of hanging.
		while (quiet < 3) {
			// idle() runs only messages already due; it does not move the paused clock, so delayed
			// messages stay pending.
			shadowOf(Looper.getMainLooper()).idle();
			// Parked tasks are not in the count, which is why settle() returns while hold() is in
			// force.
			boolean idle = tasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
			quiet = idle ? quiet + 1 : 0;
			if (System.currentTimeMillis() > deadline) {
				fail("the app is still busy");
			}
			Thread.sleep(20);
		}
	}

	/** From now on the app's requests wait, and settle() does not wait for them, until release(). */
	protected static void hold() {
		// A new list on each call, so only tasks parked since the latest hold() are kept.
		held = new ArrayList<Runnable>();
	}

	/** Sends the requests that wait since hold(). */
	protected static void release() {
		List<Runnable> waiting = held;
		// held is cleared before resubmitting, so execute() counts and runs the tasks instead of
		// parking them again.
		held = null;
		for (Runnable task : waiting) {
			executor.execute(task);
		}
	}

	/** Touches a list at height y of its middle, for the time given, as a finger does. */
	protected static void touch(ListView list, float y, long millis) {
		// Down and up share the down time. idleFor advances the paused clock by millis between
		// them, so a press can be held past a timeout. x is the list's horizontal middle, and y is
		// in the list's own coordinates.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, list.getWidth() / 2f, y, 0));
	}

	protected static MainGroupActivity startMain() throws InterruptedException {
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		settle();
		return main;
	}

	/** Checks a bottom tab (R.id.radio0 .. radio4) and waits for its screen. */
	protected static Activity tab(MainGroupActivity main, int radioId) throws InterruptedException {
		((RadioGroup) main.findViewById(R.id.radioGroup1)).check(radioId);
		settle();
		return screen(main);
	}

	/** The screen shown in the current tab. */
	protected static Activity screen(MainGroupActivity main) {
		// Two levels of LocalActivityManager: the main activity hosts one ActivityGroup per tab,
		// and that group hosts the screen shown. The cast fails if a tab's current activity is not
		// an ActivityGroup.
		ActivityGroup group = (ActivityGroup) main.getLocalActivityManager().getCurrentActivity();
		return group.getLocalActivityManager().getCurrentActivity();
	}

	protected static void click(Activity screen, int viewId) throws InterruptedException {
		screen.findViewById(viewId).performClick();
		settle();
	}

	/**
	 * Only sets the text and does not settle, since typing alone starts no request.
	 */
	protected static void type(Activity screen, int editTextId, String text) {
		((EditText) screen.findViewById(editTextId)).setText(text);
	}

	protected static void clickItem(Activity screen, int listViewId, int position) throws InterruptedException {
		shadowOf((ListView) screen.findViewById(listViewId)).performItemClick(position);
		settle();
	}

	protected static String text(Activity screen, int textViewId) {
		return ((TextView) screen.findViewById(textViewId)).getText().toString();
	}

	protected static String toast() {
		// Gives the latest toast of this test, which can be an older one if the last action showed
		// none.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Registers a new user from the home tab's register button; the user is then logged in. */
	protected static void register(MainGroupActivity main, String userName, String pwd) throws InterruptedException {
		Activity home = tab(main, R.id.radio0);
		click(home, R.id.button2);
		Activity signIn = screen(main);
		type(signIn, R.id.editText1, userName);
		type(signIn, R.id.editText2, userName + "@example.com");
		type(signIn, R.id.editText3, pwd);
		type(signIn, R.id.editText4, pwd);
		type(signIn, R.id.editText5, "13800000000");
		click(signIn, R.id.button2);
	}
}

package com.dorbero.tfu.ui.zs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.RadioGroup;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.dorbero.tfu.stub.ShopStub;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app against a fresh stub service on the port of its settings, one per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
	protected ShopStub stub;
	private Object flags;

	@Before
	public void startStub() throws Exception {
		// LocalActivityManager fails on this flag under Robolectric; the app does not use it.
		flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		FakeFeatureFlagsImpl fake = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		fake.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", fake);
		stub = ShopStub.start(18765);
	}

	@After
	public void stopStub() {
		stub.stop();
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** Runs the UI thread until no request or message is pending. */
	protected static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long deadline = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean idle = pool.getTaskCount() == pool.getCompletedTaskCount()
					&& shadowOf(Looper.getMainLooper()).isIdle();
			quiet = idle ? quiet + 1 : 0;
			if (System.currentTimeMillis() > deadline) {
				fail("the app is still busy");
			}
			Thread.sleep(20);
		}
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
		ActivityGroup group = (ActivityGroup) main.getLocalActivityManager().getCurrentActivity();
		return group.getLocalActivityManager().getCurrentActivity();
	}
}

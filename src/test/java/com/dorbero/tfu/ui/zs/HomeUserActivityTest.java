/*
 * Tests of the member home that register() leaves current: its greeting and figures, the swipeable
 * goods strip, the recommendation list below the fold, each member button's screen, logout with
 * and without the service, and changing the password. memberHome() registers carol with secret1;
 * login() goes from the logged-out home to the login screen and submits carol with the given
 * password; assertInView() checks that a view is wholly on screen after the test scrolls to it.
 */
package com.dorbero.tfu.ui.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFApp;

import org.junit.Test;

public class HomeUserActivityTest extends ShopTestCase {

	/**
	 * register() leaves the member home current, as the tests assert.
	 */
	private static MainGroupActivity memberHome() throws InterruptedException {
		MainGroupActivity main = startMain();
		register(main, "carol", "secret1");
		return main;
	}

	private static void setPwd(Activity screen, String oldPwd, String newPwd) throws InterruptedException {
		type(screen, R.id.editText1, oldPwd);
		type(screen, R.id.editText2, newPwd);
		click(screen, R.id.button2);
	}

	private static void login(MainGroupActivity main, String pwd) throws InterruptedException {
		// Starts from the logged-out home, whose button1 opens the login screen.
		click(screen(main), R.id.button1);
		Activity login = screen(main);
		type(login, R.id.editText1, "carol");
		type(login, R.id.editText2, pwd);
		click(login, R.id.button2);
	}

	/** The view is laid out with a height and all of it shows on the screen. */
	private static void assertInView(View view) {
		Rect shown = new Rect();
		// A view not laid out has height 0 and fails here before the visibility check.
		assertTrue(view.getHeight() > 0);
		// getGlobalVisibleRect returns false when none of the view shows; equal heights mean no
		// part is clipped, e.g. a 90-pixel row half scrolled off gives 45 and fails.
		assertTrue(view.getGlobalVisibleRect(shown));
		assertEquals(view.getHeight(), shown.height());
	}

	@Test
	public void memberHomeShowsInfoGoodsAndButtons() throws Exception {
		MainGroupActivity main = memberHome();
		Activity home = screen(main);
		assertTrue(home instanceof HomeUserActivity);
		assertEquals("carol,您好！", text(home, R.id.textView3));
		assertEquals("积分：0", text(home, R.id.textView4));
		assertEquals("0.0", text(home, R.id.textView6));
		assertEquals("0", text(home, R.id.textView8));
		ViewGroup strip = (ViewGroup) home.findViewById(R.id.OrientWorkSapce);
		assertEquals(10, strip.getChildCount());
		// Scrolled into view, the strip pages with a sideways swipe across it on the screen.
		ScrollView scroll = (ScrollView) home.findViewById(R.id.scrollView1);
		// The strip is scrolled to the top of the scroll view so the swipe coordinates land on it.
		scroll.scrollTo(0, strip.getTop());
		int[] at = new int[2];
		strip.getLocationInWindow(at);
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Four events 20 ms apart at the strip's vertical middle move x from 300 to 210, 120
			// and 30, a leftward swipe of 270 pixels.
			MotionEvent event = MotionEvent.obtain(0, i * 20, actions[i], 300 - i * 90, at[1] + strip.getHeight() / 2, 0);
			// Sent through the decor view so the scroll view and the strip get the touch the way a
			// real one would arrive.
			main.getWindow().getDecorView().dispatchTouchEvent(event);
			event.recycle();
		}
		// One swipe pages the strip by exactly its width.
		assertEquals(strip.getWidth(), strip.getScrollX());
		// The shop's recommendations lie below the fold of the default screen: scrolled to, the
		// label and each row with its name and price come into view.
		ListView list = (ListView) home.findViewById(R.id.listView1);
		assertEquals(3, list.getAdapter().getCount());
		ViewGroup content = (ViewGroup) list.getParent();
		// The label is the sibling just before the list in the same parent.
		TextView label = (TextView) content.getChildAt(content.indexOfChild(list) - 1);
		assertEquals("店长推荐", label.getText().toString());
		scroll.scrollTo(0, label.getTop());
		assertInView(label);
		String[] names = { "郫县豆瓣 500g/瓶", "蒲江红心猕猴桃 3kg/箱", "蒙顶甘露绿茶 100g/盒" };
		String[] prices = { "￥12.8", "￥45.0", "￥128.0" };
		for (int i = 0; i < names.length; i++) {
			View row = list.getChildAt(i);
			// Scrolls to the row's top within the scroll content so the row can be checked as
			// wholly visible.
			scroll.scrollTo(0, list.getTop() + row.getTop());
			assertInView(row);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.textView1)).getText().toString());
			assertEquals(prices[i], ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		}
		// A strip cell opens details; back then returns to the member home, whose search box works
		// as on the logged-out home.
		strip.getChildAt(0).performClick();
		settle();
		assertTrue(screen(main) instanceof GoodsDetailsActivity);
		click(screen(main), R.id.button1);
		type(screen(main), R.id.editText1, "大米");
		((TextView) screen(main).findViewById(R.id.editText1)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals("共1条数据", text(screen(main), R.id.textView2));
		click(screen(main), R.id.button1);
		// Each member button opens its screen, and that screen's button1 returns to the member
		// home.
		int[] buttons = { R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6 };
		Class<?>[] screens = { UpdatePasswordActivity.class, UserMyOrderListActivity.class, UserMyFavoriteListActivity.class,
				UserMyGoodsListActivity.class, UserMyMessageListActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(screen(main), buttons[i]);
			assertEquals(screens[i], screen(main).getClass());
			click(screen(main), R.id.button1);
		}
		assertTrue(screen(main) instanceof HomeUserActivity);
		// button1 on the member home logs out: the logged-out home shows and loginState is
		// cleared.
		click(screen(main), R.id.button1);
		assertTrue(screen(main) instanceof HomeActivity);
		assertFalse(((TFApp) main.getApplication()).loginState);
	}

	@Test
	public void logoutWithServiceDownLogsOutLocally() throws Exception {
		MainGroupActivity main = memberHome();
		// With the stub stopped, logout still clears loginState and empties UID on the app.
		stub.stop();
		click(screen(main), R.id.button1);
		assertTrue(screen(main) instanceof HomeActivity);
		assertFalse(((TFApp) main.getApplication()).loginState);
		assertEquals("", ((TFApp) main.getApplication()).UID);
	}

	@Test
	public void changePasswordThenLoginWithNewOne() throws Exception {
		MainGroupActivity main = memberHome();
		click(screen(main), R.id.button2);
		setPwd(screen(main), "secret1", "secret2");
		assertTrue(screen(main) instanceof HomeUserActivity);
		// Logs out, then the old password is refused by the service; button1 leaves the login
		// screen before the retry with the new one.
		click(screen(main), R.id.button1);
		login(main, "secret1");
		assertEquals("用户名或密码错误", toast());
		click(screen(main), R.id.button1);
		login(main, "secret2");
		assertTrue(screen(main) instanceof HomeUserActivity);
	}

	@Test
	public void changePasswordRefusals() throws Exception {
		MainGroupActivity main = memberHome();
		click(screen(main), R.id.button2);
		Activity update = screen(main);
		// A two-character old password gets the same refusal text the login screen gives a short
		// user name, and a short new password gets the password refusal.
		setPwd(update, "se", "secret2");
		assertEquals("请填写正确的用户名！", toast());
		setPwd(update, "secret1", "se");
		assertEquals("请填写正确的密码！", toast());
		// A well-formed but wrong old password is refused and the update screen stays.
		setPwd(update, "wrong1", "secret2");
		assertEquals("原密码错误", toast());
		assertTrue(screen(main) instanceof UpdatePasswordActivity);
	}

	@Test
	public void messagesListOpensBulletinPage() throws Exception {
		MainGroupActivity main = memberHome();
		click(screen(main), R.id.button6);
		Activity messages = screen(main);
		ListView list = (ListView) messages.findViewById(R.id.listView1);
		// Two messages are listed, and the first opens its bulletin in NewsActivity.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("春节期间配送安排通知", ((TextView) list.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
		clickItem(messages, R.id.listView1, 0);
		Activity news = screen(main);
		assertTrue(news instanceof NewsActivity);
		assertTrue(text(news, R.id.textView1).contains("除夕至初三暂停配送"));
	}
}

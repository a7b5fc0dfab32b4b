/*
 * Tests of the logged-out home screen: its activity list and paged goods grid, the news page an
 * activity opens, the toast when the service is down, and searching from the home box by the
 * search action and by the Enter key. Each test starts from startMain() and reads the current
 * screen through screen(main).
 */
package com.dorbero.tfu.ui.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class HomeActivityTest extends ShopTestCase {

	@Test
	public void loggedOutHomeListsActivitiesAndGoodsPages() throws Exception {
		MainGroupActivity main = startMain();
		Activity home = screen(main);
		ListView activities = (ListView) home.findViewById(R.id.listView1);
		// Counts through the adapter; the first row's title is read from its attached view.
		assertEquals(2, activities.getAdapter().getCount());
		assertEquals("新米上市，五常大米满百减十", ((TextView) activities.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
		ViewGroup pages = (ViewGroup) home.findViewById(R.id.OrientWorkSapce);
		// The five goods split into pages of three, 3 plus 2 cells, with one indicator per page.
		assertEquals(2, pages.getChildCount());
		assertEquals(3, ((GridView) pages.getChildAt(0)).getAdapter().getCount());
		assertEquals(2, ((GridView) pages.getChildAt(1)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.PageControlView)).getChildCount());
		((GridView) pages.getChildAt(0)).getChildAt(1).performClick();
		// Settles after tapping the second cell of page one so the details screen is current.
		settle();
		Activity details = screen(main);
		assertTrue(details instanceof GoodsDetailsActivity);
		assertTrue(text(details, R.id.textView1).contains("压榨菜籽油"));
	}

	@Test
	public void activityOpensItsPageInNews() throws Exception {
		MainGroupActivity main = startMain();
		clickItem(screen(main), R.id.listView1, 1);
		Activity news = screen(main);
		assertTrue(news instanceof NewsActivity);
		assertTrue(text(news, R.id.textView1).contains("红心猕猴桃产地直供，限时九折"));
		click(news, R.id.button1);
		assertTrue(screen(main) instanceof HomeActivity);
	}

	@Test
	public void serviceDownShowsToast() throws Exception {
		// Stopping the stub before the main screen starts makes its first request fail.
		stub.stop();
		startMain();
		assertEquals("连接服务异常，稍后请重试", toast());
	}

	@Test
	public void searchFromHomeBox() throws Exception {
		MainGroupActivity main = startMain();
		Activity home = screen(main);
		EditText box = (EditText) home.findViewById(R.id.editText1);
		box.setText("猕猴桃");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		Activity result = screen(main);
		assertTrue(result instanceof SearchGoodsResultListActivity);
		assertEquals("“猕猴桃”", text(result, R.id.textView4));
		assertEquals("共1条数据", text(result, R.id.textView2));
		assertEquals(View.GONE, result.findViewById(R.id.textView1).getVisibility());
		clickItem(result, R.id.listView1, 0);
		assertTrue(text(screen(main), R.id.textView1).contains("蒲江红心猕猴桃"));
		// Two backs leave the details and the result list; box is the same home field, reused for
		// an Enter-key search.
		click(screen(main), R.id.button1);
		click(screen(main), R.id.button1);
		box.setText("咖啡");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		settle();
		result = screen(main);
		assertEquals("共0条数据", text(result, R.id.textView2));
		// No matches: the count reads zero and the empty notice shows.
		assertEquals(View.VISIBLE, result.findViewById(R.id.textView1).getVisibility());
	}
}

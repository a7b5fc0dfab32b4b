/*
 * Tests of the More tab's rows and the screens they open: search, history, help topics, feedback
 * and about, plus the barcode screen. row() opens a row from the More tab and returns the new
 * current screen; enter() sends a full Enter key press to the search field; goodsName() reads a
 * row's name from a list's attached views. Searches run on a key or editor action and need
 * settle() before their results are read.
 */
package com.dorbero.tfu.ui.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MoreTest extends ShopTestCase {

	private static Activity row(MainGroupActivity main, int rowId) throws InterruptedException {
		click(tab(main, R.id.radio4), rowId);
		return screen(main);
	}

	private static void enter(Activity search) {
		View field = search.findViewById(R.id.editText1);
		// Both down and up are sent, as a real key press delivers them.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private static String goodsName(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void eachRowOpensItsScreenAndBackReturns() throws Exception {
		MainGroupActivity main = startMain();
		int[] rows = { R.id.tableRow1, R.id.tableRow2, R.id.tableRow3, R.id.tableRow4, R.id.tableRow5, R.id.tableRow6 };
		Class<?>[] screens = { More_SearchActivity.class, More_HistroyActivity.class, More_HelpActivity.class,
				More_FeedbackActivity.class, More_AboutActivity.class, BarCodeActivity.class };
		for (int i = 0; i < rows.length; i++) {
			Activity screen = row(main, rows[i]);
			assertSame(screens[i], screen.getClass());
			// The barcode screen's back button is button11; the others use button1.
			click(screen, screen instanceof BarCodeActivity ? R.id.button11 : R.id.button1);
			assertTrue(screen(main) instanceof MoreActivity);
		}
	}

	@Test
	public void searchListsMatchesAndOpensDetails() throws Exception {
		// The window has the focus, as on a device, so the search action's key reaches the field.
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().windowFocusChanged(true).get();
		settle();
		Activity search = row(main, R.id.tableRow1);
		// The term is padded with spaces and still finds the single rice goods.
		type(search, R.id.editText1, " 米 ");
		enter(search);
		settle();
		ListView list = (ListView) search.findViewById(R.id.listView1);
		assertEquals(1, list.getCount());
		assertEquals("五常大米 5kg/袋", goodsName(list, 0));
		assertEquals(View.GONE, search.findViewById(R.id.textView1).getVisibility());
		clickItem(search, R.id.listView1, 0);
		Activity details = screen(main);
		assertTrue(details instanceof GoodsDetailsActivity);
		assertEquals("五常大米", text(details, R.id.textView1));

		// Back leaves details and returns to the same search screen and list.
		click(details, R.id.button1);
		type(search, R.id.editText1, "榴莲");
		// The field takes focus before the search action is fired on it.
		search.findViewById(R.id.editText1).requestFocus();
		((EditText) search.findViewById(R.id.editText1)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		// No match empties the same list and shows the notice; searching for rice again hides it.
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.textView1).getVisibility());
		type(search, R.id.editText1, "米");
		enter(search);
		settle();
		assertEquals(1, list.getCount());
		assertEquals(View.GONE, search.findViewById(R.id.textView1).getVisibility());
	}

	@Test
	public void historyListsViewedGoodsNewestFirstOnce() throws Exception {
		MainGroupActivity main = startMain();
		Activity search = row(main, R.id.tableRow1);
		// An Enter with nothing typed still lists at least two goods, as the clicks on rows 0 and
		// 1 need.
		enter(search);
		settle();
		// Viewing rows 0, 1, 0 leaves two history entries, each listed once: rice, viewed last,
		// first and flour second.
		for (int position : new int[] { 0, 1, 0 }) {
			clickItem(search, R.id.listView1, position);
			click(screen(main), R.id.button1);
		}
		click(search, R.id.button1);
		Activity history = row(main, R.id.tableRow2);
		ListView list = (ListView) history.findViewById(R.id.listView1);
		assertEquals(2, list.getCount());
		assertEquals("五常大米 5kg/袋", goodsName(list, 0));
		assertEquals("特一小麦粉 2.5kg/袋", goodsName(list, 1));
		clickItem(history, R.id.listView1, 1);
		Activity details = screen(main);
		assertTrue(details instanceof GoodsDetailsActivity);
		assertEquals("特一小麦粉", text(details, R.id.textView1));
	}

	@Test
	public void helpShowsEachTopicAndUpReturns() throws Exception {
		MainGroupActivity main = startMain();
		Activity help = row(main, R.id.tableRow3);
		int[] rows = { R.id.tableRow2, R.id.tableRow3, R.id.tableRow5, R.id.tableRow6, R.id.tableRow8, R.id.tableRow9,
				R.id.tableRow11, R.id.tableRow12, R.id.tableRow13, R.id.tableRow14 };
		int[] contents = { R.string.row_content2, R.string.row_content3, R.string.row_content5, R.string.row_content6,
				R.string.row_content8, R.string.row_content9, R.string.row_content11, R.string.row_content12,
				R.string.row_content13, R.string.row_content14 };
		for (int i = 0; i < rows.length; i++) {
			// Each topic row hides the table, shows its title from the row's first child and the
			// topic text from the matching string; button2 brings the table back and hides both
			// the text layout and itself.
			TableRow row = (TableRow) help.findViewById(rows[i]);
			click(help, rows[i]);
			assertEquals(View.GONE, help.findViewById(R.id.tableLayout1).getVisibility());
			assertEquals(((TextView) row.getChildAt(0)).getText().toString(), text(help, R.id.textView101));
			assertEquals(help.getString(contents[i]), text(help, R.id.textView102));
			click(help, R.id.button2);
			assertEquals(View.VISIBLE, help.findViewById(R.id.tableLayout1).getVisibility());
			assertEquals(View.GONE, help.findViewById(R.id.linearLayout2).getVisibility());
			assertEquals(View.GONE, help.findViewById(R.id.button2).getVisibility());
		}
	}

	@Test
	public void feedbackTypeRulesAndSubmit() throws Exception {
		MainGroupActivity main = startMain();
		Activity feedback = row(main, R.id.tableRow4);
		Button kind = (Button) feedback.findViewById(R.id.button3);
		// The type button starts with tag 1; each dialog row sets the label and code, with codes
		// running 1 to 5 then 9, and the dialog closes.
		assertEquals("1", kind.getTag());
		String[] codes = { "1", "2", "3", "4", "5", "9" };
		for (int i = 0; i < codes.length; i++) {
			click(feedback, R.id.button3);
			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView list = (ListView) dialog.findViewById(R.id.listCity);
			// The label is read from the adapter before the click, since the click closes the
			// dialog.
			String label = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
			shadowOf(list).performItemClick(i);
			assertEquals(label, kind.getText().toString());
			assertEquals(codes[i], kind.getTag());
			assertFalse(dialog.isShowing());
		}
		assertEquals("其他", kind.getText().toString());

		// Content of one character padded with spaces is refused; then a 4-digit contact padded
		// with spaces is refused, while 5 digits pass and the screen returns to More.
		type(feedback, R.id.editText1, " 好 ");
		type(feedback, R.id.editText2, "13800000000");
		click(feedback, R.id.button2);
		assertEquals("请填写意见", toast());
		type(feedback, R.id.editText1, "好用");
		type(feedback, R.id.editText2, " 1380 ");
		click(feedback, R.id.button2);
		assertEquals("请填写正确的联系方式", toast());
		assertSame(feedback, screen(main));

		type(feedback, R.id.editText2, "13800");
		click(feedback, R.id.button2);
		assertEquals("提交成功。", toast());
		assertTrue(screen(main) instanceof MoreActivity);
	}
}

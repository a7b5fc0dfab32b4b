/*
 * Robolectric tests that walk the goods screens of MainGroupActivity against the service stub: the
 * category tree, a sub-class's goods list with its sort buttons, goods details with region stock,
 * cart and favourite, the intro pages, comments and consults. Each test starts a fresh main screen
 * and then acts on whatever screen(main) returns, so every step depends on the screen the step
 * before opened. The helpers build on each other: goods() descends three list levels from the
 * category tab, rows() flattens a list into one comparable string, pick() chooses in the latest
 * dialog, and order() turns the cart into an order for the logged-in user.
 */
package com.dorbero.tfu.ui.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFApp;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsScreensTest extends ShopTestCase {
	/**
	 * Each name ends in the ';' that rows() appends, so KIWI + MANGO is exactly the expected text
	 * of a two-row list in that order.
	 */
	private static final String KIWI = "蒲江红心猕猴桃 3kg/箱;", MANGO = "攀枝花芒果 2.5kg/箱;";

	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
	 */
	private static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The text view textId of each row the screen's list shows. */
	private static String rows(Activity screen, int textId) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		StringBuilder s = new StringBuilder();
		// Walks the attached child views rather than the adapter, so a list with no rows gives the
		// empty string, which the comment-filter assertion relies on; e.g. rows 茶叶 and 坚果炒货 give
		// "茶叶;坚果炒货;".
		for (int i = 0; i < list.getChildCount(); i++) {
			s.append(((TextView) list.getChildAt(i).findViewById(textId)).getText()).append(';');
		}
		return s.toString();
	}

	private static ListView dialogList() {
		// Reads the most recently shown dialog, so the button that opens the wanted dialog must be
		// clicked before this is called.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listCity);
	}

	private static void pick(int position) throws InterruptedException {
		shadowOf(dialogList()).performItemClick(position);
		// Settles after the item click so whatever the choice updates on the screen is in place
		// before the caller reads it.
		settle();
	}

	/** The details of the goods at row goods of sub-class row sub of top class row top. */
	private static Activity goods(MainGroupActivity main, int top, int sub, int goods) throws InterruptedException {
		// Each clickItem acts on the screen the previous one opened: top class list, then
		// sub-class list, then goods list; goods(main, 1, 0, 0) lands on the kiwi details these
		// tests assert.
		clickItem(tab(main, R.id.radio1), R.id.listView1, top);
		clickItem(screen(main), R.id.listView1, sub);
		clickItem(screen(main), R.id.listView1, goods);
		return screen(main);
	}

	/** Orders the cart for the logged-in user, delivered to an address the service is given first. */
	private static void order(MainGroupActivity main) throws Exception {
		// Setup only: the address goes to the service directly (CartOrderTest adds one through the app).
		HttpURLConnection c = (HttpURLConnection) new URL(main.getString(R.string.service_url) + "/addOrderAddress").openConnection();
		// Output must be enabled before getOutputStream(), which makes the request a POST carrying
		// the JSON body.
		c.setDoOutput(true);
		// The body carries the UID that TFApp holds, so a user must be registered or logged in
		// before order() runs.
		c.getOutputStream().write(("{\"uid\":\"" + ((TFApp) main.getApplication()).UID + "\",\"regionID\":10201,"
				+ "\"address\":\"临江路100号\",\"consignee\":\"张三\",\"phoneNo\":\"13800000000\"}").getBytes("UTF-8"));
		// Reading the response completes the request; the reply must hold the success text before
		// the cart is ordered.
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("添加成功"));
		// From the cart tab, button2 opens the screen that holds submit_order, and the success
		// screen confirms the order went through.
		click(tab(main, R.id.radio2), R.id.button2);
		click(screen(main), R.id.submit_order);
		assertTrue(screen(main) instanceof OrderSuccessfulActivity);
	}

	@Test
	public void categoryTreeOpensLevelsAndGoesBack() throws Exception {
		MainGroupActivity main = startMain();
		Activity top = tab(main, R.id.radio1);
		String classes = "粮油副食;生鲜果蔬;茶叶干果;";
		assertEquals("分类", text(top, R.id.textView1).trim());
		// The top level hides its back button; the deeper levels below show it.
		assertFalse(shown(top, R.id.button1));
		assertEquals(classes, rows(top, R.id.textView1));
		clickItem(top, R.id.listView1, 2);
		Activity sub = screen(main);
		assertTrue(sub instanceof CategoryActivity);
		assertEquals("茶叶干果", text(sub, R.id.textView1));
		assertTrue(shown(sub, R.id.button1));
		assertEquals("茶叶;坚果炒货;蜜饯果脯;", rows(sub, R.id.textView1));
		clickItem(sub, R.id.listView1, 2);
		Activity third = screen(main);
		// The third level is a new CategoryActivity instance, not the second one reused.
		assertTrue(third instanceof CategoryActivity && third != sub);
		assertEquals("蜜饯果脯", text(third, R.id.textView1));
		assertTrue(shown(third, R.id.button1));
		assertEquals("果脯;", rows(third, R.id.textView1));
		// Back returns to the very same instance, so its list still shows the rows it had.
		click(third, R.id.button1);
		assertSame(sub, screen(main));
		assertEquals("茶叶;坚果炒货;蜜饯果脯;", rows(sub, R.id.textView1));
		click(sub, R.id.button1);
		assertSame(top, screen(main));
		assertEquals(classes, rows(top, R.id.textView1));
		clickItem(top, R.id.listView1, 0);
		sub = screen(main);
		assertEquals("粮油副食", text(sub, R.id.textView1));
		assertEquals("大米面粉;食用油;调味品;", rows(sub, R.id.textView1));
		// Row 1 of 粮油副食 opens a goods list instead of another level, titled with the sub-class
		// name in textView4.
		clickItem(sub, R.id.listView1, 1);
		Activity list = screen(main);
		assertTrue(list instanceof CategroyGoodsListActivity);
		assertEquals("食用油", text(list, R.id.textView4));
		assertEquals("压榨菜籽油 5L/桶;", rows(list, R.id.textView1));
	}

	@Test
	public void categoryGoodsSortBuyAndOpen() throws Exception {
		MainGroupActivity main = startMain();
		clickItem(tab(main, R.id.radio1), R.id.listView1, 1);
		clickItem(screen(main), R.id.listView1, 0);
		Activity list = screen(main);
		// textView2 counts the goods, and textView1, the empty-list notice, stays hidden while
		// there are rows.
		assertEquals("共2条数据", text(list, R.id.textView2));
		assertFalse(shown(list, R.id.textView1));
		assertEquals(KIWI + MANGO, rows(list, R.id.textView1));
		// radio1 and radio2 both put the mango first and radio0 restores the kiwi first; the count
		// is unchanged across sorts.
		click(list, R.id.radio1);
		assertEquals(MANGO + KIWI, rows(list, R.id.textView1));
		click(list, R.id.radio0);
		assertEquals(KIWI + MANGO, rows(list, R.id.textView1));
		click(list, R.id.radio2);
		assertEquals(MANGO + KIWI, rows(list, R.id.textView1));
		assertEquals("共2条数据", text(list, R.id.textView2));
		// Two sort changes before a reply: no old row is tapped meanwhile, and the last reply alone shows.
		hold();
		list.findViewById(R.id.radio0).performClick();
		touch((ListView) list.findViewById(R.id.listView1), 10, 50);
		assertSame(list, screen(main));
		list.findViewById(R.id.radio2).performClick();
		release();
		// Only once the held replies are let through and settled do the rows change, and they must
		// match radio2, the last sort chosen.
		settle();
		assertEquals(MANGO + KIWI, rows(list, R.id.textView1));
		assertEquals("共2条数据", text(list, R.id.textView2));

		((ListView) list.findViewById(R.id.listView1)).getChildAt(1).findViewById(R.id.button1).performClick();
		// The tap on row 1's button1 above adds that goods to the cart; after settling, the toast
		// confirms it and main's textView1 badge appears with the count 1.
		settle();
		assertEquals("商品已添加至购物车", toast());
		assertTrue(shown(main, R.id.textView1));
		assertEquals("1", text(main, R.id.textView1));
		// After the radio2 sort the mango is row 0, so its details open.
		clickItem(list, R.id.listView1, 0);
		assertEquals("攀枝花芒果", text(screen(main), R.id.textView1));

		// Three backs climb from details to the goods list, the sub-class list and the top class
		// list; rows 2, 2, 0 then descend to the 果脯 class, which lists no goods.
		click(screen(main), R.id.button1);
		click(list, R.id.button1);
		click(screen(main), R.id.button1);
		clickItem(screen(main), R.id.listView1, 2);
		clickItem(screen(main), R.id.listView1, 2);
		clickItem(screen(main), R.id.listView1, 0);
		list = screen(main);
		assertEquals("果脯", text(list, R.id.textView4));
		assertEquals("共0条数据", text(list, R.id.textView2));
		// With zero goods the count reads 0 and the empty-list notice shows.
		assertTrue(shown(list, R.id.textView1));
	}

	@Test
	public void goodsDetailsStorageCartHistoryAndFavorite() throws Exception {
		MainGroupActivity main = startMain();
		Activity details = goods(main, 1, 0, 0);
		assertEquals("蒲江红心猕猴桃", text(details, R.id.textView1));
		assertEquals("蒲江红心猕猴桃 3kg/箱", text(details, R.id.textView2));
		assertEquals("￥45.0", text(details, R.id.textView5));
		assertEquals("市场价：￥52.0", text(details, R.id.textView3));
		// The paged image grid has one page of three cells and a single page dot.
		ViewGroup pages = (ViewGroup) details.findViewById(R.id.OrientWorkSapce);
		assertEquals(1, pages.getChildCount());
		assertEquals(3, ((GridView) pages.getChildAt(0)).getCount());
		assertEquals(1, ((ViewGroup) details.findViewById(R.id.PageControlView)).getChildCount());
		// The four counters start at zero, the last one with its unit.
		assertEquals("0|0|0|0条", text(details, R.id.textView13) + "|" + text(details, R.id.textView11) + "|"
				+ text(details, R.id.textView9) + "|" + text(details, R.id.textView15));

		// Stock label for the default region, before any region is picked.
		assertEquals("充足", text(details, R.id.textView7));
		click(details, R.id.button4);
		assertEquals("商品已添加至购物车", toast());
		assertEquals("1", text(main, R.id.textView1));
		// button3 opens the region dialog; picking row 1 renames the button and changes the stock
		// label.
		click(details, R.id.button3);
		pick(1);
		assertEquals("重庆市", text(details, R.id.button3));
		assertEquals("待货", text(details, R.id.textView7));
		// With the stock shown as 待货, adding to cart shows no toast and leaves the badge at 1.
		int toasts = ShadowToast.shownToastCount();
		click(details, R.id.button4);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("1", text(main, R.id.textView1));

		// Back to the goods list and into row 1, the mango, which already shows 待货 before any
		// pick; picking region row 1 there gives 无货.
		click(details, R.id.button1);
		clickItem(screen(main), R.id.listView1, 1);
		details = screen(main);
		assertEquals("待货", text(details, R.id.textView7));
		click(details, R.id.button3);
		pick(1);
		assertEquals("无货", text(details, R.id.textView7));

		// The More tab's history row lists the mango first, the last goods viewed, with the kiwi
		// after it.
		click(tab(main, R.id.radio4), R.id.tableRow2);
		String history = rows(screen(main), R.id.textView1);
		assertTrue(history, history.startsWith("攀枝花芒果") && history.indexOf(";蒲江红心猕猴桃") > 0);

		// Logged out, the favourite button opens the login screen; after register() the category
		// tab's top screen is the details again, so the same button now favourites.
		click(tab(main, R.id.radio1), R.id.button2);
		assertTrue(screen(main) instanceof LoginActivity);
		click(screen(main), R.id.button1);
		register(main, "lisi", "pw1234");
		click(tab(main, R.id.radio1), R.id.button2);
		assertEquals("收藏成功", toast());
	}

	@Test
	public void goodsIntroScreensShowTheGoodsAndReturn() throws Exception {
		MainGroupActivity main = startMain();
		Activity details = goods(main, 1, 0, 0);
		// relativeLayout2 opens the intro screen, which shows name, price and number.
		click(details, R.id.relativeLayout2);
		Activity intro = screen(main);
		assertTrue(intro instanceof GoodsDetailsIntroActivity);
		assertEquals("蒲江红心猕猴桃 3kg/箱|￥45.0|编号：5",
				text(intro, R.id.textView2) + "|" + text(intro, R.id.textView1) + "|" + text(intro, R.id.textView3));

		click(intro, R.id.tableRow1);
		Activity page = screen(main);
		assertTrue(page instanceof GoodsIntroduceActivity);
		// The introduction page loads HTML through loadDataWithBaseURL, and the shadow keeps the
		// last call's data for the check.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("果肉红心"));
		click(page, R.id.button1);
		// Each sub-page's back returns to the same intro instance, and the intro's own back
		// returns to the same details.
		assertSame(intro, screen(main));

		click(intro, R.id.tableRow2);
		Activity spec = screen(main);
		// Spec fields are read in order textView101 to textView105 and joined with '|'.
		assertEquals("蒲江红心猕猴桃|3kg|6901000000059|箱|有机食品", text(spec, R.id.textView101) + "|" + text(spec, R.id.textView102)
				+ "|" + text(spec, R.id.textView103) + "|" + text(spec, R.id.textView104) + "|" + text(spec, R.id.textView105));
		click(spec, R.id.button1);
		assertSame(intro, screen(main));

		click(intro, R.id.tableRow3);
		assertTrue(screen(main) instanceof GoodsAfterServiceActivity);
		click(screen(main), R.id.button1);
		assertSame(intro, screen(main));
		click(intro, R.id.button1);
		assertSame(details, screen(main));
	}

	@Test
	public void commentsListByKindAndAppraiseBoughtGoods() throws Exception {
		MainGroupActivity main = startMain();
		Activity details = goods(main, 1, 0, 0);
		click(details, R.id.relativeLayout_comment);
		Activity comments = screen(main);
		// No comments exist yet, so the empty notice shows.
		assertTrue(shown(comments, R.id.textView1));
		// Writing a comment while logged out opens login; after register() the tab's top is the
		// comments screen again, whose button2 now refuses because the user has not bought the
		// goods.
		click(comments, R.id.button2);
		assertTrue(screen(main) instanceof LoginActivity);
		click(screen(main), R.id.button1);
		register(main, "wang", "pw1234");
		click(tab(main, R.id.radio1), R.id.button2);
		assertEquals("购买过该商品后才能评价", toast());

		// Back to details, add the kiwi to the cart and order it so the user has bought it.
		click(comments, R.id.button1);
		click(details, R.id.button4);
		order(main);
		// order() left the cart tab on the success screen; the category tab still holds the
		// details, whose comment row opens the comments again.
		click(tab(main, R.id.radio1), R.id.relativeLayout_comment);
		click(screen(main), R.id.button2);
		Activity submit = screen(main);
		assertTrue(submit instanceof GoodsCommentSubmitActivity);
		// Submit checks the score before the text, so the score toast comes first.
		click(submit, R.id.button2);
		assertEquals("请选择评分", toast());
		click(submit, R.id.button3);
		// Row 2 of the score dialog is the 3-point score.
		pick(2);
		assertEquals("3分", text(submit, R.id.button3));
		click(submit, R.id.button2);
		assertEquals("请填写评价内容", toast());
		type(submit, R.id.editText4, "个头大，还不够熟");
		click(submit, R.id.button2);
		assertEquals("评价成功", toast());
		// A successful submit returns to the same details screen.
		assertSame(details, screen(main));

		click(details, R.id.relativeLayout_comment);
		comments = screen(main);
		// The new comment now fills the list under the default filter.
		assertFalse(shown(comments, R.id.textView1));
		assertEquals("wang  评分：3分;", rows(comments, R.id.textView1));
		// Among the filters, radio0 shows no rows, radio1 shows the 3-point comment and radio2
		// shows the empty notice.
		click(comments, R.id.radio0);
		assertTrue(shown(comments, R.id.textView1));
		assertEquals("", rows(comments, R.id.textView1));
		click(comments, R.id.radio1);
		assertEquals("wang  评分：3分;", rows(comments, R.id.textView1));
		click(comments, R.id.radio2);
		assertTrue(shown(comments, R.id.textView1));

		click(comments, R.id.button1);
		// Reopening the kiwi from the goods list refreshes its counters, and textView11 now counts
		// 1.
		click(details, R.id.button1);
		clickItem(screen(main), R.id.listView1, 0);
		details = screen(main);
		assertEquals("0|1|0", text(details, R.id.textView13) + "|" + text(details, R.id.textView11) + "|"
				+ text(details, R.id.textView9));
	}

	@Test
	public void consultListsQuestionsAndAsks() throws Exception {
		MainGroupActivity main = startMain();
		Activity details = goods(main, 1, 0, 0);
		click(details, R.id.relativeLayout6);
		Activity consult = screen(main);
		// No questions exist yet, so the empty notice shows.
		assertTrue(shown(consult, R.id.textView1));
		click(consult, R.id.button2);
		Activity ask = screen(main);
		// The question-type dialog has five rows, and row 3 sets the button text.
		click(ask, R.id.button3);
		assertEquals(5, dialogList().getCount());
		pick(3);
		assertEquals("发票", text(ask, R.id.button3));
		type(ask, R.id.editText1, "可以开增值税发票吗");
		// Logged out, the submit is refused with a toast and the ask screen stays current.
		click(ask, R.id.button2);
		assertEquals("请先登录", toast());
		assertSame(ask, screen(main));

		register(main, "zhao", "pw1234");
		// After register() the tab's top is the ask screen with its typed text, so button2 submits
		// it and returns to the details.
		click(tab(main, R.id.radio1), R.id.button2);
		assertEquals("提交成功", toast());
		assertSame(details, screen(main));
		click(details, R.id.relativeLayout6);
		consult = screen(main);
		assertFalse(shown(consult, R.id.textView1));
		// Each row shows the asker with the type in brackets, and the question itself in
		// textView3.
		assertEquals("zhao  [发票];", rows(consult, R.id.textView1));
		assertEquals("问：可以开增值税发票吗;", rows(consult, R.id.textView3));

		click(consult, R.id.button1);
		click(details, R.id.button1);
		clickItem(screen(main), R.id.listView1, 0);
		// The reopened details count one consult in textView15.
		assertEquals("1条", text(screen(main), R.id.textView15));
	}
}

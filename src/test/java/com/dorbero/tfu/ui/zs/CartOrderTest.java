/*
 * Robolectric tests of the shopping flow behind MainGroupActivity. They cover the cart and its
 * totals, and submitting orders with a receiving address, pay type, distribution, pick-up site and
 * invoice. They also cover the my-orders, favorites and my-goods lists. Small helpers chain user
 * steps: buy walks the category tab to a goods row and back, and region picks one row per level in
 * the region dialogs. submitOrder registers and buys 郫县豆瓣 before opening the order screen, and
 * placeOrder completes that order. Where a list reloads, hold and release bracket the step so the
 * test can look at the list while the requests wait.
 */
package com.dorbero.tfu.ui.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbero.tfu.zs.widget.OrientWorkSapce;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CartOrderTest extends ShopTestCase {
	/**
	 * The i-th button opens the dialog of the i-th region level, so a row array holds at most four
	 * picks.
	 */
	private static final int[] REGION_BUTTONS = { R.id.button3, R.id.button4, R.id.button5, R.id.button6 };
	/** 四川省 成都市 锦江区 一环以内, and 四川省 绵阳市 涪城区 (a leaf with no pick-up site). */
	private static final int[] JINJIANG = { 0, 0, 0, 0 }, FUCHENG = { 0, 1, 0 };

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Taps a view of the shown screen and returns the screen shown then. */
	private static Activity tap(MainGroupActivity main, int viewId) throws Exception {
		click(screen(main), viewId);
		return screen(main);
	}

	/** The cart badge over the tab bar. */
	private static TextView badge(MainGroupActivity main) {
		// The badge is looked up from the tab bar's parent rather than the whole host, so it is
		// found beside the tabs.
		return (TextView) ((View) main.findViewById(R.id.radioGroup1).getParent()).findViewById(R.id.textView1);
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/** Category tab: 粮油副食, one of its leaf classes, then the 购买 button of a goods row; back to the top. */
	private static void buy(MainGroupActivity main, int leaf, int row) throws Exception {
		// Category row 0 opens the leaf classes and the leaf row opens the goods list, so two back
		// taps return to the category list.
		clickItem(tab(main, R.id.radio1), R.id.listView1, 0);
		clickItem(screen(main), R.id.listView1, leaf);
		list(screen(main), R.id.listView1).getChildAt(row).findViewById(R.id.button1).performClick();
		settle();
		tap(main, R.id.button1);
		tap(main, R.id.button1);
	}

	/** Taps a row of the list dialog shown last. */
	private static void pickInDialog(int row) throws Exception {
		// The latest dialog must hold the listCity list, or the lookup fails.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listCity)).performItemClick(row);
		settle();
	}

	private static void region(Activity info, int[] rows) throws Exception {
		for (int i = 0; i < rows.length; i++) {
			click(info, REGION_BUTTONS[i]);
			// Levels are picked in order, each pick made before the next level's button is tapped.
			pickInDialog(rows[i]);
		}
	}

	private static void fill(Activity info, String detail, String name, String phone) {
		type(info, R.id.editText1, detail);
		type(info, R.id.editText2, name);
		type(info, R.id.editText3, phone);
	}

	private static void addAddress(Activity info, int[] region, String detail, String name) throws Exception {
		region(info, region);
		fill(info, detail, name, "13900000000");
		// textView11 saves the filled form as a new address.
		click(info, R.id.textView11);
	}

	private static RadioGroup radios(Activity screen) {
		return (RadioGroup) screen.findViewById(R.id.radioGroup1);
	}

	private static void choose(Activity screen, int index) throws Exception {
		// Checks the index-th radio button, then button2 confirms the choice.
		radios(screen).getChildAt(index).performClick();
		click(screen, R.id.button2);
	}

	/** Registers, buys 郫县豆瓣 (12.8) and opens the submit-order screen from the cart's pay button. */
	private static Activity submitOrder(MainGroupActivity main, String user) throws Exception {
		register(main, user, "secret");
		buy(main, 2, 0);
		// radio2 is the cart tab and button2 is its pay button.
		click(tab(main, R.id.radio2), R.id.button2);
		return screen(main);
	}

	/** Places an order delivered to a new address in 锦江区 and returns the success screen. */
	private static Activity placeOrder(MainGroupActivity main, String user) throws Exception {
		submitOrder(main, user);
		// One address in 锦江区 is added, chosen as the only radio and then submitted.
		addAddress(tap(main, R.id.to_edit_receiving_info), JINJIANG, "红星路二段12号", "张三");
		choose(screen(main), 0);
		// The screen shown after submitting is the success screen.
		return tap(main, R.id.submit_order);
	}

	@Test
	public void cartListsGoodsWithTotalsAndChangesThem() throws Exception {
		// This test keeps the controller so it can send the host to the background and back; the
		// others use startMain.
		ActivityController<MainGroupActivity> app = Robolectric.buildActivity(MainGroupActivity.class).setup();
		settle();
		MainGroupActivity main = app.get();
		Activity cart = tab(main, R.id.radio2);
		click(cart, R.id.button2);
		// Paying with an empty cart is refused with a toast.
		assertEquals("购物车无效", toast());
		buy(main, 0, 0);
		assertEquals("商品已添加至购物车", toast());
		buy(main, 0, 1);
		assertEquals("2", badge(main).getText().toString());
		cart = tab(main, R.id.radio2);
		ListView list = list(cart, R.id.listView1);
		assertEquals(2, list.getCount());
		// Two goods of leaf class 0 give 7.57 kg, ￥78.4 and 78 points.
		assertTotals(cart, "重量总计：7.57kg", " ￥78.4", "78");
		// Back to the front, the cart reloads: no old row is left to tap meanwhile.
		hold();
		app.pause().stop();
		app.restart().resume();
		assertNoRowsUntilReleased(list);

		list.getChildAt(0).findViewById(R.id.button1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText qty = (EditText) dialog.findViewById(R.id.editText1);
		assertEquals("1", qty.getText().toString());
		// A quantity of 0 is not taken, so the totals stay as they were.
		qty.setText("0");
		dialog.findViewById(R.id.button1).performClick();
		settle();
		assertTotals(cart, "重量总计：7.57kg", " ￥78.4", "78");
		// The same dialog and field are used again, so the row button must reshow that dialog.
		list.getChildAt(0).findViewById(R.id.button1).performClick();
		qty.setText("3");
		dialog.findViewById(R.id.button1).performClick();
		hold();
		settle();
		assertNoRowsUntilReleased(list);
		assertEquals(2, list.getCount());
		// Quantity 3 adds two of row 0: ￥78.4 + 2 × 59.9 = ￥198.2, and 7.57 + 2 × 5.05 = 17.67 kg.
		assertTotals(cart, "重量总计：17.67kg", " ￥198.2", "198");

		// Paying while logged out opens the login screen, and its back button returns to the cart.
		click(cart, R.id.button2);
		assertTrue(screen(main) instanceof LoginActivity);
		cart = tap(main, R.id.button1);
		// button1 empties the cart: no rows are left, and the totals bar and badge are hidden.
		click(cart, R.id.button1);
		assertEquals(0, list.getCount());
		assertEquals(View.GONE, cart.findViewById(R.id.relativeLayout2).getVisibility());
		assertEquals(View.GONE, badge(main).getVisibility());
	}

	@Test
	public void submitOrderToTheFirstAddressOpensTheSuccessScreen() throws Exception {
		MainGroupActivity main = startMain();
		Activity order = submitOrder(main, "buyer");
		assertEquals(View.GONE, order.findViewById(R.id.relativeLayout2).getVisibility());
		// Goods at 12.8 plus 5.0 for delivery make the 17.8 total.
		assertEquals("12.8", text(order, R.id.textView29));
		assertEquals("5.0", text(order, R.id.textView31));
		assertEquals("17.8", text(order, R.id.textView34));
		// Without a receiving address the order is refused.
		click(order, R.id.submit_order);
		assertEquals("请填写收货信息", toast());

		Activity info = tap(main, R.id.to_edit_receiving_info);
		addAddress(info, JINJIANG, "红星路二段12号", "张三");
		assertEquals("添加成功", toast());
		// There is one radio button per saved address.
		assertEquals(1, radios(info).getChildCount());
		choose(info, 0);
		assertEquals("张三", text(order, R.id.textView5));
		assertEquals("四川省成都市锦江区一环以内红星路二段12号", text(order, R.id.textView9));
		tap(main, R.id.button1);
		// A second 郫县豆瓣 makes 25.6, and the saved address now fills the order screen at once.
		buy(main, 2, 0);
		click(tab(main, R.id.radio2), R.id.button2);
		order = screen(main);
		assertEquals(View.VISIBLE, order.findViewById(R.id.relativeLayout2).getVisibility());
		assertEquals("13900000000", text(order, R.id.textView7));
		assertEquals("25.6", text(order, R.id.textView29));

		Activity done = tap(main, R.id.submit_order);
		assertTrue(done instanceof OrderSuccessfulActivity);
		// The order number is kept to find the order again in its details.
		String orderNo = text(done, R.id.textView4);
		assertEquals("32.6", text(done, R.id.textView6));
		assertEquals("支付宝支付", text(done, R.id.textView8));
		assertEquals("请到web上完成在线支付", text(done, R.id.textView9));
		Activity details = tap(main, R.id.button1);
		assertEquals(orderNo, text(details, R.id.textView2));
		assertEquals("32.6", text(details, R.id.textView9));
		// Back in the cart, the order has emptied it.
		tap(main, R.id.button3);
		Activity cart = tap(main, R.id.button2);
		assertEquals(0, list(cart, R.id.listView1).getCount());
		assertEquals(View.GONE, cart.findViewById(R.id.relativeLayout2).getVisibility());
	}

	@Test
	public void receivingInfoChecksItsRulesAndKeepsTheAddresses() throws Exception {
		MainGroupActivity main = startMain();
		Activity order = submitOrder(main, "buyer");
		Activity info = tap(main, R.id.to_edit_receiving_info);
		// With no address saved, 删除 does nothing and 完成 leaves the order with none.
		click(info, R.id.textView13);
		click(info, R.id.button2);
		assertSame(order, screen(main));
		assertEquals(View.GONE, order.findViewById(R.id.relativeLayout2).getVisibility());
		info = tap(main, R.id.to_edit_receiving_info);
		fill(info, "临园路东段8号", "黄黑", "13900000000");
		click(info, R.id.textView11);
		// A form without a region is refused, whatever else is filled.
		assertEquals("请选择城市", toast());
		region(info, new int[] { 0, 0 });
		assertEquals("四川省成都市", text(info, R.id.textView6));
		click(info, R.id.button4);
		pickInDialog(1);
		assertEquals("四川省绵阳市", text(info, R.id.textView6));
		// Only province and city are set, so saving is still refused.
		click(info, R.id.textView11);
		assertEquals("请选择城市", toast());
		region(info, FUCHENG);
		assertEquals("四川省绵阳市涪城区", text(info, R.id.textView6));
		// Each row breaks one rule and names the toast it must give.
		String[][] refused = { { "临园路", "黄黑", "13900000000", "请填写详细地址" },
				{ "临园路东段8号", "黄a", "13900000000", "姓名必须为2个或2个以上的汉字" },
				{ "临园路东段8号", "黄", "13900000000", "姓名必须为2个或2个以上的汉字" },
				{ "临园路东段8号", "黄黑", "1390000000", "请填写正确的手机号" } };
		for (String[] r : refused) {
			fill(info, r[0], r[1], r[2]);
			click(info, R.id.textView11);
			assertEquals(r[3], toast());
		}
		fill(info, "临园路东段8号", "黄黑", "13900000000");
		click(info, R.id.textView11);
		assertEquals("添加成功", toast());
		addAddress(info, JINJIANG, "红星路二段12号", "张三");
		assertEquals(2, radios(info).getChildCount());

		// Checking a row and saving with textView12 changes that address in place.
		radios(info).getChildAt(1).performClick();
		type(info, R.id.editText1, "红星路三段1号");
		click(info, R.id.textView12);
		assertEquals("修改成功", toast());
		assertEquals("四川省成都市锦江区一环以内红星路三段1号", ((RadioButton) radios(info).getChildAt(1)).getText().toString());
		// Deleting the checked first address leaves 张三's.
		radios(info).getChildAt(0).performClick();
		click(info, R.id.textView13);
		assertEquals("删除成功", toast());
		assertEquals(1, radios(info).getChildCount());
		// The removed address was the checked one: none is checked now, so 删除 removes nothing.
		click(info, R.id.textView13);
		// The list stays shown with its one address.
		assertEquals(View.VISIBLE, radios(info).getVisibility());
		// Another province: the districts of the city picked before are not offered.
		click(info, R.id.button3);
		pickInDialog(1);
		click(info, R.id.button5);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The one address left goes into the order.
		choose(info, 0);
		assertEquals("张三", text(order, R.id.textView5));
		assertEquals("四川省成都市锦江区一环以内红星路三段1号", text(order, R.id.textView9));
	}

	@Test
	public void payTypeSiteDistributionAndInvoiceGoIntoTheOrder() throws Exception {
		MainGroupActivity main = startMain();
		Activity order = submitOrder(main, "buyer");
		// Before any address exists, the invoice title starts empty.
		assertEquals("", text(tap(main, R.id.relativeLayout5), R.id.editText1));
		tap(main, R.id.button1);
		addAddress(tap(main, R.id.to_edit_receiving_info), FUCHENG, "临园路东段8号", "黄黑");
		addAddress(screen(main), JINJIANG, "红星路二段12号", "张三");
		// Index 1 is the 锦江区 address, the second one added.
		choose(screen(main), 1);
		Activity distribution = tap(main, R.id.relativeLayout8);
		click(distribution, R.id.textView5);
		click(distribution, R.id.textView7);
		click(distribution, R.id.button2);
		assertEquals("双休日、假日送货（工作日不用送）", text(order, R.id.textView17));
		assertEquals("否", text(order, R.id.textView19));
		Activity invoice = tap(main, R.id.relativeLayout5);
		// Once an address is chosen, the invoice title starts as its receiver's name.
		assertEquals("张三", text(invoice, R.id.editText1));
		click(invoice, R.id.textView2);
		type(invoice, R.id.editText1, "天府公司");
		type(invoice, R.id.editText2, "调味品");
		click(invoice, R.id.button2);
		assertEquals(View.VISIBLE, order.findViewById(R.id.relativeLayout22).getVisibility());
		assertEquals("普通发票", text(order, R.id.textView22));
		assertEquals("天府公司", text(order, R.id.textView24));
		assertEquals("调味品", text(order, R.id.textView26));
		// textView3 turns the invoice off and hides its section.
		click(tap(main, R.id.relativeLayout5), R.id.textView3);
		click(screen(main), R.id.button2);
		assertEquals(View.GONE, order.findViewById(R.id.relativeLayout22).getVisibility());

		// Pick-up payment hides the distribution row and names a 锦江区 pick-up site instead.
		click(tap(main, R.id.relativeLayout4), R.id.textView2);
		click(screen(main), R.id.button2);
		assertEquals("来天府自提", text(order, R.id.textView13));
		assertEquals(View.GONE, order.findViewById(R.id.relativeLayout8).getVisibility());
		assertEquals("锦江区红星路自提点", text(order, R.id.textView115));
		Activity sites = tap(main, R.id.relativeLayout118);
		// Two sites are offered, and the first one, radio20, is checked.
		assertEquals(2, radios(sites).getChildCount());
		assertEquals(R.id.radio20, radios(sites).getCheckedRadioButtonId());
		// The second site replaces both the name and the address in the order.
		choose(sites, 1);
		assertEquals("锦江区春熙路自提点", text(order, R.id.textView115));
		assertEquals("成都市锦江区春熙路18号", text(order, R.id.textView116));
		Activity done = tap(main, R.id.submit_order);
		assertEquals("来天府自提", text(done, R.id.textView8));
		// The success screen names the pick-up address as the place to collect the goods.
		assertEquals("提货地点：成都市锦江区春熙路18号", text(done, R.id.textView9));
		tap(main, R.id.button1);
		Activity parameters = tap(main, R.id.relativeLayout4);
		// The order parameters screen keeps the chosen site.
		assertEquals("付款方式:自提（现金）", text(parameters, R.id.textView51));
		assertEquals("成都市锦江区春熙路18号", text(parameters, R.id.textView58));
		tap(main, R.id.button3);
		tap(main, R.id.button3);
		tap(main, R.id.button2);

		// For this order's address the city has no pick-up site, so pick-up is refused.
		buy(main, 2, 0);
		click(tab(main, R.id.radio2), R.id.button2);
		order = screen(main);
		Activity pay = tap(main, R.id.relativeLayout4);
		click(pay, R.id.textView2);
		click(pay, R.id.button2);
		assertEquals("该城市暂无自提点，请选择其他方式", toast());
		// The refused choice is undone: radio1 is checked again, and confirming keeps 支付宝支付.
		assertEquals(R.id.radio1, radios(pay).getCheckedRadioButtonId());
		click(pay, R.id.button2);
		assertEquals("支付宝支付", text(order, R.id.textView13));
		done = tap(main, R.id.submit_order);
		assertEquals("支付宝支付", text(done, R.id.textView8));
		assertEquals("请到web上完成在线支付", text(done, R.id.textView9));
	}

	@Test
	public void myOrdersFilterOpenCancel() throws Exception {
		MainGroupActivity main = startMain();
		String orderNo = text(placeOrder(main, "buyer"), R.id.textView4);
		// button3 of the radio0 tab opens my orders.
		click(tab(main, R.id.radio0), R.id.button3);
		Activity orders = screen(main);
		ListView list = list(orders, R.id.listView1);
		// The placed order is the one row under the default filter.
		assertEquals(1, list.getCount());
		click(orders, R.id.button2);
		// Filter row 5 holds the cancelled orders, none yet, so the empty text shows.
		pickInDialog(5);
		assertEquals("取消的订单", text(orders, R.id.textView4));
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.textView1).getVisibility());
		click(orders, R.id.button2);
		// Filter row 0 shows the order again.
		pickInDialog(0);
		assertEquals(1, list.getCount());
		// A tap on the list while another time option loads finds no old row.
		hold();
		orders.findViewById(R.id.radio1).performClick();
		// The touch lands while the radio1 times reload, and it opens nothing.
		touch(list, 10, 50);
		assertSame(orders, screen(main));
		release();
		settle();
		assertEquals(1, list.getCount());
		click(orders, R.id.radio0);
		assertEquals(1, list.getCount());

		clickItem(orders, R.id.listView1, 0);
		Activity details = screen(main);
		assertEquals(orderNo, text(details, R.id.textView2));
		assertEquals("订货", text(details, R.id.textView4));
		assertEquals("您提交了订单，请等待系统确认", text(details, R.id.textView7));
		assertEquals("17.8", text(details, R.id.textView9));
		// The order time is shown as yyyy-MM-dd HH:mm:ss.
		assertTrue(text(details, R.id.textView6).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(1, ((OrientWorkSapce) details.findViewById(R.id.OrientWorkSapce)).getChildCount());
		Activity parameters = tap(main, R.id.relativeLayout4);
		assertEquals("付款方式:支付宝", text(parameters, R.id.textView51));
		assertEquals("￥17.8", text(parameters, R.id.textView52));
		assertEquals("￥5.0", text(parameters, R.id.textView53));
		assertEquals("张三", text(parameters, R.id.textView57));
		assertEquals("四川省成都市锦江区一环以内红星路二段12号", text(parameters, R.id.textView58));
		assertEquals("13900000000", text(parameters, R.id.textView59));
		// Goods rows in the order open their details.
		clickItem(parameters, R.id.listView1, 0);
		assertTrue(screen(main) instanceof GoodsDetailsActivity);
		tap(main, R.id.button1);
		tap(main, R.id.button3);

		// A cancel needs a reason picked from the dialog.
		Activity cancel = tap(main, R.id.button2);
		click(cancel, R.id.button2);
		assertEquals("请选择取消订单原因", toast());
		click(cancel, R.id.button3);
		pickInDialog(1);
		click(cancel, R.id.button2);
		assertEquals("订单已取消", toast());
		// Cancelling returns to my orders, where the order now shows only under filter 5.
		assertTrue(screen(main) == orders);
		// Under the filter in force, the cancelled order is gone.
		assertEquals(0, list.getCount());
		click(orders, R.id.button2);
		pickInDialog(5);
		assertEquals(1, list.getCount());
	}

	@Test
	public void favoritesRemoveOneAndClear() throws Exception {
		MainGroupActivity main = startMain();
		register(main, "fan", "secret");
		clickItem(tab(main, R.id.radio1), R.id.listView1, 0);
		clickItem(screen(main), R.id.listView1, 0);
		Activity goods = screen(main);
		// The first two goods of the first leaf class are added to favorites.
		for (int row = 0; row < 2; row++) {
			clickItem(goods, R.id.listView1, row);
			click(screen(main), R.id.button2);
			assertEquals("收藏成功", toast());
			tap(main, R.id.button1);
		}
		click(tab(main, R.id.radio0), R.id.button4);
		Activity favorites = screen(main);
		ListView list = list(favorites, R.id.listView1);
		assertEquals(2, list.getCount());
		// A long press asks to remove the row; lifting the finger opens nothing.
		touch(list, 10, 1000);
		settle();
		assertSame(favorites, screen(main));
		// Once removed, the old rows go at once while the list reloads.
		hold();
		// Confirms the removal that the long press asked for.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		release();
		hold();
		settle();
		assertNoRowsUntilReleased(list);
		assertEquals(1, list.getCount());
		// The other row, 特一小麦粉, stays.
		assertTrue(list.getItemAtPosition(0).toString().contains("特一小麦粉"));
		clickItem(favorites, R.id.listView1, 0);
		// The remaining favorite still opens its goods.
		assertTrue(screen(main) instanceof GoodsDetailsActivity);
		tap(main, R.id.button1);
		// button2 clears all favorites.
		click(favorites, R.id.button2);
		assertEquals(0, list.getCount());
	}

	@Test
	public void myGoodsOpenTheirReplies() throws Exception {
		MainGroupActivity main = startMain();
		placeOrder(main, "buyer");
		// button5 of the radio0 tab opens the goods of placed orders.
		click(tab(main, R.id.radio0), R.id.button5);
		Activity goods = screen(main);
		assertEquals(1, list(goods, R.id.listView1).getCount());
		clickItem(goods, R.id.listView1, 0);
		assertEquals("郫县豆瓣", text(screen(main), R.id.textView4));
	}

	/**
	 * Lets the UI thread draw a frame, as between a user's steps, while the held requests wait;
	 * the list then shows no row. The requests then go through.
	 */
	private static void assertNoRowsUntilReleased(ListView list) throws InterruptedException {
		// Idling 100 ms runs the main-thread work due by then, while the requests are still held.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, list.getChildCount());
		release();
		settle();
	}

	/**
	 * Checks the weight, money and points of the totals bar, which must be shown.
	 */
	private static void assertTotals(Activity cart, String weight, String money, String points) {
		View bar = cart.findViewById(R.id.relativeLayout2);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(weight, text(bar, R.id.textView2));
		assertEquals(money, text(bar, R.id.textView4));
		assertEquals(points, text(bar, R.id.textView6));
	}
}

/*
 * Robolectric tests of buying by barcode and of trace code lookup, each driven from a fresh
 * MainGroupActivity through tab and row clicks. A code reaches a screen in one of two ways: typed
 * into the screen's search dialog (search), or drawn as a barcode image that CaptureActivity reads
 * (scan). The tests then check the screen in front, its texts and the toasts. main() stores the
 * controller that scan pauses and restarts, so each test must call main() before scan.
 */
package com.dorbero.tfu.ui.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BarCodeTest extends ShopTestCase {
	/**
	 * RICE finds 五常大米 in the barcode search, and TRACE is the code whose record assertTraced
	 * checks field by field.
	 */
	private static final String RICE = "6901000000011";
	private static final String TRACE = "TF2013050100001";
	private ActivityController<MainGroupActivity> controller;

	private MainGroupActivity main() throws InterruptedException {
		controller = Robolectric.buildActivity(MainGroupActivity.class).setup();
		settle();
		return controller.get();
	}

	private static Activity barcodeBuy(MainGroupActivity main) throws InterruptedException {
		// Row tableRow6 of the radio4 tab opens the barcode screen, as barcodeBuyByDialog checks.
		tab(main, R.id.radio4).findViewById(R.id.tableRow6).performClick();
		settle();
		return screen(main);
	}

	/** Opens the screen's search dialog, types the code and taps its search button. */
	private static void search(Activity screen, int openButton, String code) throws InterruptedException {
		click(screen, openButton);
		// The open button must have shown its dialog by now, since the newest dialog is the one
		// typed into.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(code);
		dialog.findViewById(R.id.button1).performClick();
		settle();
	}

	/**
	 * Taps the scan button with a frame of the code (a blank frame for null) in the stand-in
	 * scanner's folder and runs the scanner the screen asked for, the app leaving and coming back
	 * to the front meanwhile.
	 */
	private void scan(Activity screen, int scanButton, BarcodeFormat format, String code) throws Exception {
		// The frame is white and 300 by 300; with no code it stays blank and the scan finds
		// nothing.
		Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.WHITE);
		if (code != null) {
			// The writer is asked for the frame's own size, so the matrix is read one cell per
			// pixel.
			BitMatrix matrix = new MultiFormatWriter().encode(code, format, 300, 300);
			for (int x = 0; x < 300; x++) {
				for (int y = 0; y < 300; y++) {
					frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
		}
		// The frame is saved under the screen's files folder, by the name CaptureActivity reads,
		// before the scan button is tapped.
		FileOutputStream out = new FileOutputStream(new File(screen.getFilesDir(), CaptureActivity.FRAME_FILE));
		frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(screen, scanButton);
		// Robolectric records the scanner request instead of starting it, so the intent is taken
		// here and run by hand below.
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The host is stopped before the scanner is built and restarted after it, the same order a
		// real switch to the scanner and back follows.
		controller.pause().stop();
		Robolectric.buildActivity(CaptureActivity.class, request).setup();
		controller.restart().resume();
		settle();
	}

	private static View marketRow(Activity buy, int position) {
		// getChildAt counts laid-out rows only, so the row must be on screen.
		return ((ListView) buy.findViewById(R.id.listView1)).getChildAt(position);
	}

	@Test
	public void barcodeBuyByDialog() throws Exception {
		MainGroupActivity main = main();
		Activity barcode = barcodeBuy(main);
		assertTrue(barcode instanceof BarCodeActivity);
		search(barcode, R.id.button2, "6901234567892");
		// An unknown code gives a toast and leaves the barcode screen in front.
		assertEquals("没有符合条件的商品", toast());
		assertSame(barcode, screen(main));

		search(barcode, R.id.button2, RICE);
		Activity buy = screen(main);
		assertTrue(buy instanceof BarCodeBuyActivity);
		assertEquals("五常大米", text(buy, R.id.textView3));
		assertEquals("￥59.9", text(buy, R.id.textView2));
		assertEquals("60", text(buy, R.id.textView5));
		assertEquals(2, ((ListView) buy.findViewById(R.id.listView1)).getCount());
		View row = marketRow(buy, 1);
		assertEquals("锦华便民超市", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("￥69.8", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		ImageView image = (ImageView) buy.findViewById(R.id.imageView1);
		// The picture is set later than the texts. The loop idles the main looper every 20 ms for
		// up to 5 s, and the assert fails if no picture has come by then.
		for (long end = System.currentTimeMillis() + 5000; image.getDrawable() == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull(image.getDrawable());

		click(buy, R.id.button1);
		assertEquals("商品已添加至购物车", toast());
		TextView badge = (TextView) main.findViewById(R.id.textView1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		// Each tap adds one more, so the badge goes from 1 to 2.
		click(buy, R.id.button1);
		assertEquals("2", badge.getText().toString());

		click(buy, R.id.relativeLayout2);
		Activity details = screen(main);
		assertTrue(details instanceof GoodsDetailsActivity);
		assertEquals("五常大米", text(details, R.id.textView1));

		// The typed code is not left behind for the trace tab to look up.
		int toasts = ShadowToast.shownToastCount();
		tab(main, R.id.radio3);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void barcodeBuyByScan() throws Exception {
		MainGroupActivity main = main();
		Activity barcode = barcodeBuy(main);
		// A blank frame leaves the barcode screen in front and shows no toast.
		scan(barcode, R.id.button3, null, null);
		assertSame(barcode, screen(main));
		assertEquals(0, ShadowToast.shownToastCount());

		scan(barcode, R.id.button3, BarcodeFormat.EAN_13, "6901000000080");
		Activity buy = screen(main);
		assertTrue(buy instanceof BarCodeBuyActivity);
		assertEquals("蒙顶甘露绿茶", text(buy, R.id.textView3));
		// button2 goes back to the barcode screen.
		click(buy, R.id.button2);
		assertSame(barcode, screen(main));
	}

	@Test
	public void priceCorrection() throws Exception {
		MainGroupActivity main = main();
		Activity barcode = barcodeBuy(main);
		search(barcode, R.id.button2, RICE);
		Activity buy = screen(main);
		marketRow(buy, 1).findViewById(R.id.button1).performClick();
		settle();
		Activity correction = screen(main);
		assertTrue(correction instanceof BarCodeBuyCorrectionActivity);
		assertEquals("锦华便民超市", text(correction, R.id.textView3));
		// The field starts with row 1's price without the ￥ sign, and submitting it unchanged
		// shows no toast.
		assertEquals("69.8", text(correction, R.id.editText1));
		click(correction, R.id.button2);
		assertEquals(0, ShadowToast.shownToastCount());

		type(correction, R.id.editText1, "62.5");
		click(correction, R.id.button2);
		assertEquals("提交成功，谢谢您的纠正。", toast());

		// After going back twice and searching again, row 1 shows 62.5, so the correction was
		// kept.
		click(correction, R.id.button1);
		click(buy, R.id.button2);
		search(barcode, R.id.button2, RICE);
		assertEquals("￥62.5", ((TextView) marketRow(screen(main), 1).findViewById(R.id.textView2)).getText().toString());
	}

	private static void assertTraced(Activity trace) {
		assertEquals(View.VISIBLE, trace.findViewById(R.id.scrollView1).getVisibility());
		assertEquals(TRACE, text(trace, R.id.textView11));
		assertEquals("成都天府农产品有限公司", text(trace, R.id.textView12));
		assertEquals("五常大米", text(trace, R.id.textView13));
		assertEquals("五常稻米种植基地", text(trace, R.id.textView14));
		assertEquals("王建国", text(trace, R.id.textView15));
		assertEquals("成都天府农产品有限公司加工厂", text(trace, R.id.textView16));
		assertEquals("李明", text(trace, R.id.textView17));
		assertEquals("028-86001234", text(trace, R.id.textView18));
		assertEquals("合格", text(trace, R.id.textView19));
		assertEquals("2013-04-20", text(trace, R.id.textView20));
		assertEquals("2013-05-01", text(trace, R.id.textView21));
		assertEquals("公路冷链", text(trace, R.id.textView22));
	}

	@Test
	public void traceLookupInTab() throws Exception {
		MainGroupActivity main = main();
		Activity trace = tab(main, R.id.radio3);
		// Spaces around the code are trimmed before the lookup.
		search(trace, R.id.button3, " " + TRACE + " ");
		assertTraced(trace);
		// button2 hides the record again.
		click(trace, R.id.button2);
		assertEquals(View.GONE, trace.findViewById(R.id.scrollView1).getVisibility());
	}

	@Test
	public void traceRefusesShortAndUnknownCodes() throws Exception {
		MainGroupActivity main = main();
		Activity trace = tab(main, R.id.radio3);
		// A code this short is refused with a toast before any lookup.
		search(trace, R.id.button3, " TF2013050 ");
		assertEquals("追溯码错误", toast());
		// Leaving the tab and coming back looks up no refused code.
		tab(main, R.id.radio4);
		tab(main, R.id.radio3);
		assertEquals(1, ShadowToast.shownToastCount());
		// This code is long enough to be looked up but unknown, so the reply is refused and no
		// record shows.
		search(trace, R.id.button3, "TF20130501");
		assertEquals("服务器返回结果无效", toast());
		assertEquals(View.GONE, trace.findViewById(R.id.scrollView1).getVisibility());
	}

	@Test
	public void traceLookupOfScan() throws Exception {
		MainGroupActivity main = main();
		Activity trace = tab(main, R.id.radio3);
		// A QR code of TRACE read by the scanner gives the same record as typing it.
		scan(trace, R.id.button4, BarcodeFormat.QR_CODE, TRACE);
		assertTraced(trace);
	}

	@Test
	public void traceLookupAfterSplash() throws Exception {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		settle();
		// The splash's start request is only recorded; its intent, extras included, starts the
		// trace screen here.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(More_BarCodeActivity.class.getName(), next.getComponent().getClassName());
		Activity trace = Robolectric.buildActivity(More_BarCodeActivity.class, next).setup().get();
		search(trace, R.id.button3, TRACE);
		assertTraced(trace);
	}
}

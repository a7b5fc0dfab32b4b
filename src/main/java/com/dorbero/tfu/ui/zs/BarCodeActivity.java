/*
 * Lets the user look goods up by barcode, either scanned through CaptureActivity or typed into a
 * search dialog, and opens BarCodeBuyActivity when the lookup finds a match. Both routes end in
 * barcodeBuy, which sends a "barcodeBuy" request through RTSTOservice. The reply arrives in
 * responseJSON. A scanned code is not read from the activity result but picked up in onResume and
 * then cleared, so each code is looked up once. The dialog is built once by initDialog at the end
 * of onCreate, and the search button relies on it existing.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BarCodeActivity extends TFActivity {

	private Button buttonBarcode;// 扫码购买
	private Button buttonSreachBarCode;// 打开搜索框
	private Button buttonBack;
	private Button buttonClear;

	/**
	 * Tag sent with the lookup request. It is the only request this screen sends, and responseJSON
	 * does not check the tag.
	 */
	private final int operateType_barcodeBuy = 1001;

	/**
	 * Created in initDialog and reused for every search. Only its show() override clears the
	 * input.
	 */
	public Dialog sreachDialog;
	private EditText text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.barcode);

		buttonBarcode = (Button) findViewById(R.id.button3);
		buttonBarcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BarCodeActivity.this,
						CaptureActivity.class);

				// The scanner leaves its code in app.temBarCode, which onResume looks up.
				startActivityForResult(intent, 1003);
			}
		});
		buttonBack = (Button) findViewById(R.id.button11);
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		buttonClear = (Button) findViewById(R.id.button1);
		buttonClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		buttonSreachBarCode = (Button) findViewById(R.id.button2);
		buttonSreachBarCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sreachDialog.show();
			}
		});
		// Runs before onCreate returns, so sreachDialog exists before any click can reach the
		// search button handler, which shows it without a null check.
		initDialog();
	}

	private void initDialog() {

		// Built on the parent activity's context, since this screen runs inside a parent. show()
		// is overridden so each opening starts with an empty field.
		sreachDialog = new Dialog(getParent(), R.style.dialog) {
			@Override
			public void show() {
				super.show();
				text.setText("");
			}
		};
		sreachDialog.setContentView(R.layout.sreach_dailog);
		// Together with setCancelable(false), the dialog closes only through its own two buttons,
		// not by an outside touch or the back key.
		sreachDialog.setCanceledOnTouchOutside(false);
		sreachDialog.setCancelable(false);
		text = (EditText) sreachDialog.findViewById(R.id.editText1);
		Button sreachButton = (Button) sreachDialog.findViewById(R.id.button1);
		Button canclButton = (Button) sreachDialog.findViewById(R.id.button2);
		canclButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sreachDialog.dismiss();
			}
		});
		sreachButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the lookup starts. Input is trimmed, so "  123 " is
				// sent as "123", and blank input is sent as "".
				sreachDialog.dismiss();
				barcodeBuy(text.getText().toString().trim());
			}
		});
	}

	/** Looks the goods with this barcode up; responseJSON shows the reply. */
	private void barcodeBuy(String temp) {
		try {
			JSONObject json = new JSONObject();
			// Asks for the first page of at most 50 matches.
			json.put("page", 1);
			json.put("pageSize", 50);
			json.put("barcode", temp);

			RTSTOservice(new RequestData(json, "barcodeBuy",
					operateType_barcodeBuy));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The scanner leaves its code in app.temBarCode; a pending code is taken and looked up.
		String temp = app.temBarCode;
		// Cleared before the lookup, so coming back to this screen again does not repeat the same
		// code.
		app.temBarCode = "";
		if (!temp.equals("")) {
			barcodeBuy(temp);
		}
	}

	@Override
	public void responseJSON(ResultData resultData) {
		// Stays "" when the reply has no goodsNo. A missing key and an empty value both end in the
		// "no matching goods" toast.
		String goodsNoStr = "";
		try {
			goodsNoStr = resultData.getJson().getString("goodsNo");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		if (goodsNoStr.equals("")) {
			Toast.makeText(this, "没有符合条件的商品", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The whole reply is passed on as a string. BarCodeBuyActivity parses it back from the
			// "json" key of this bundle.
			bundle.putString("json", resultData.getJson().toString());
			intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
			startActivityInMainCenter(GROUPNAME,
					BarCodeBuyActivity.class.getName(), intent);
		}
	}
}

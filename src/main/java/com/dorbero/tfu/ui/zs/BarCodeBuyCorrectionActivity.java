/*
 * Lets the user submit a corrected price for one market entry of a goods item. onCreate reads the
 * JSON passed in, shows its shopName and fills the editor with its martPrice. The submit button
 * sends a "barcodeBuyCorrect" request with the marketID and the typed price, but only when the
 * text differs from the original value. responseJSON shows the reply's msgText. requestErr shows
 * it too, and closes the screen when the text contains "提交成功".
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class BarCodeBuyCorrectionActivity extends TFActivity {

	private TextView shopName;
	private EditText editText;

	private Button buttonback;
	private Button buttonSubmit;

	/**
	 * Filled at the end of onCreate. The submit handler reads marketID and martPrice from it.
	 */
	private JSONObject json;
	private final int operateType_barcodeBuyCorrect = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.barcode_buy_correction);

		shopName = (TextView) findViewById(R.id.textView3);
		editText = (EditText) findViewById(R.id.editText1);
		buttonback = (Button) findViewById(R.id.button1);
		buttonback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		buttonSubmit = (Button) findViewById(R.id.button2);
		buttonSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// A request is sent only when the trimmed input differs from the martPrice
					// as the field was filled with it. json is read at click time, after onCreate
					// has filled it.
					if (!editText.getText().toString().trim().equals("" + json
							.getDouble("martPrice"))) {
						// The comparison is by text. With a martPrice of 10 the field shows
						// "10.0", so typing "10" still counts as a change and is sent.
						JSONObject json_params = new JSONObject();
						json_params
								.put("marketID", json.getString("marketID"));
						// The untrimmed text is sent, even though the comparison above used the
						// trimmed text.
						json_params.put("martPrice", editText.getText()
								.toString());
						RTSTOservice(new RequestData(json_params,
								"barcodeBuyCorrect",
								operateType_barcodeBuyCorrect));

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
		try {
			Intent intent = getIntent();
			Bundle bundle = intent
					.getBundleExtra("com.dorbero.tf.subActivity_param");
			json = new JSONObject(bundle.getString("json"));
			shopName.setText(json.getString("shopName"));
			// Java double text, so a price of 10 is shown as "10.0".
			editText.setText("" + json.getDouble("martPrice"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData resultData) {
		super.responseJSON(resultData);
		int operateType = resultData.getOperateType();
		if (operateType_barcodeBuyCorrect == operateType) {
			// Logs the full reply under the tag "print".
			Log.d("print", resultData.getJson().toString());
			try {
				Toast.makeText(this,
						resultData.getJson().getString("msgText"),
						Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void requestErr(ResultData resultData) {
		super.requestErr(resultData);
		try {
			Toast.makeText(this, resultData.getJson().getString("msgText"),
					Toast.LENGTH_SHORT).show();
			// Matches the phrase anywhere in msgText. Only this error path closes the screen on
			// it.
			if (resultData.getJson().getString("msgText").indexOf("提交成功") >= 0) {
				finishActivityInMainCenter(GROUPNAME);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Edits the invoice choice for an order, stored in app.orderParames, which the rest of the order
 * flow shares. onCreate reads the cart JSON and a user name from the launching bundle to prefill
 * the title and content fields. The finish button writes the form into orderParames before
 * closing, while the back button closes without writing anything.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceInfoActivity  extends TFActivity{
	private RadioGroup raioGroup1;
	private RadioGroup raioGroup2;
	private Button backButton;
	private Button finishButton;
	private TextView text_type11;
	private TextView text_type12;
	private TextView text_type21;
	private EditText edit1;
	private EditText edit2;
	private JSONObject shoppingCarJson;
	private String userName = "";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_info);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");
		try {
			// If parsing throws, userName on the next line is never read, so it stays "" and
			// shoppingCarJson stays null, which skips the prefill below.
			shoppingCarJson = new JSONObject(bundle.getString("json"));
			userName = bundle.getString("userName");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityInMainCenter( GROUPNAME );
			}
		});
		finishButton = (Button) findViewById(R.id.button2);
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only radio2 means an invoice is wanted (1). Any other state, including nothing
				// checked, stores 2 and blanks the title and content.
				if( raioGroup1.getCheckedRadioButtonId() == R.id.radio2 ){
					app.orderParames.isNeedInvoice = 1;
					app.orderParames.invoiceTitle = edit1.getText().toString().trim();
					app.orderParames.invoiceContent = edit2.getText().toString().trim();
				}else {
					app.orderParames.isNeedInvoice = 2;
					app.orderParames.invoiceTitle = "";
					app.orderParames.invoiceContent = "";
				}
				finishActivityInMainCenter( GROUPNAME );
			}
		});
		raioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		text_type11 = (TextView) findViewById(R.id.textView2);
		// The label texts act as larger tap targets, each checking its matching radio button.
		text_type11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				raioGroup1.check(R.id.radio2);
			}
		});
		text_type12 = (TextView) findViewById(R.id.textView3);
		text_type12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				raioGroup1.check(R.id.radio3);
			}
		});
		raioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		text_type21 = (TextView) findViewById(R.id.textView4);
		text_type21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				raioGroup2.check(R.id.radio4);
			}
		});
		edit1 = (EditText) findViewById(R.id.editText1);
		edit2 = (EditText) findViewById(R.id.editText2);
		// Restores an earlier "wanted" choice; otherwise the layout's default check stands.
		if( app.orderParames.isNeedInvoice == 1 ){
			raioGroup1.check(R.id.radio2);
		}

		if( null != shoppingCarJson ){
			// The title is filled from the user name whenever a cart was passed, so a title saved
			// earlier in orderParames is not shown again.
			edit1.setText(userName);
			try {
				JSONArray jsonArr = shoppingCarJson.getJSONArray("shoppingCar");
				String temp = "";
				for(int i=0; i<jsonArr.length(); i++){
					// Each cart line is appended with its own leading spaces. For example,
					// goodsName "Tea", spec "500g", saleUnit "box" and buyQty "2" add "
					// Tea500g/box  2box".
					temp = temp +"  "+ jsonArr.getJSONObject(i).getString("goodsName") + jsonArr.getJSONObject(i).getString("spec")+"/"+jsonArr.getJSONObject(i).getString("saleUnit")+"  "+jsonArr.getJSONObject(i).getString("buyQty")+jsonArr.getJSONObject(i).getString("saleUnit");
				}
				edit2.setText(temp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
}

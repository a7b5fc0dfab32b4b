/*
 * Lets the user cancel an order with a chosen reason and an optional description. onCreate reads
 * orderID from the sub-activity bundle, wires the three buttons and builds the reason dialog.
 * Picking an entry in the dialog sets causeCode and the label on the reason button. Submit shows a
 * toast until a reason is chosen, and otherwise sends "orderCancel" with uid, orderID, cause and
 * causeDescription. responseJSON toasts the server's msgText and, when msgCode is 1, calls
 * finishActivityInMainCenter.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 订单取消
 */
public class OrderCancelActivity extends TFActivity {

	private Button backButon;// 返回按钮
	private Button submitButton;// 提交按钮
	private Button causeButton;// 取消原因

	private EditText causeDescription;// 取消原因描述

	private ListView causelistView;
	/**
	 * Built once in onCreate and shown again on each tap of the reason button.
	 */
	private Dialog causeDialog;

	private int orderID = 0;// 订单ID
	/**
	 * -1 means no reason has been picked yet; submit checks for this value before sending.
	 */
	private int causeCode = -1;// 取消订单原因

	private final int operateType_orderCancel = 1001;

	private ArrayList<HashMap<String, String>> causelistData = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_cancel);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");
		// Bundle.getInt returns 0 when the key is absent.
		orderID = bundle.getInt("orderID");

		submitButton = (Button) findViewById(R.id.button2);
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (causeCode == -1) {
					Toast.makeText(OrderCancelActivity.this, "请选择取消订单原因",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject json = new JSONObject();
						json.put("uid", app.UID);
						json.put("orderID", orderID);
						json.put("cause", causeCode);
						// The description is optional and is sent even when the box is empty.
						json.put("causeDescription", causeDescription.getText());
						RTSTOservice(new RequestData(json,
								"orderCancel", operateType_orderCancel));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		backButon = (Button) findViewById(R.id.button1);
		backButon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		causeButton = (Button) findViewById(R.id.button3);
		causeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				causeDialog.show();
			}
		});

		causeDescription = (EditText) findViewById(R.id.editText1);

		// Builds the dialog once, after the buttons and text box have been looked up.
		createcauseDialog();
	}

	// 创建取消原因Dialog
	private void createcauseDialog() {
		// The dialog takes the parent activity as its context rather than this one.
		causeDialog = new Dialog(getParent());
		causeDialog.setTitle("选择取消原因");
		View dialogView = LayoutInflater.from(this).inflate(R.layout.list_dialog,
				null);
		causelistView = (ListView) dialogView.findViewById(R.id.listCity);
		// Each entry maps display text under "cause" to a numeric string under "causeCode"; list
		// order is the order shown in the dialog.
		HashMap<String, String> itemdata = new HashMap<String, String>();
		itemdata.put("cause", "不想购买");
		itemdata.put("causeCode", "10");
		causelistData.add(itemdata);

		HashMap<String, String> itemdata1 = new HashMap<String, String>();
		itemdata1.put("cause", "价格较贵");
		itemdata1.put("causeCode", "11");
		causelistData.add(itemdata1);

		HashMap<String, String> itemdata2 = new HashMap<String, String>();
		itemdata2.put("cause", "商品缺货");
		itemdata2.put("causeCode", "12");
		causelistData.add(itemdata2);

		HashMap<String, String> itemdata3 = new HashMap<String, String>();
		itemdata3.put("cause", "重复下单");
		itemdata3.put("causeCode", "13");
		causelistData.add(itemdata3);

		HashMap<String, String> itemdata4 = new HashMap<String, String>();
		itemdata4.put("cause", "支付不成功");
		itemdata4.put("causeCode", "14");
		causelistData.add(itemdata4);

		HashMap<String, String> itemdata5 = new HashMap<String, String>();
		itemdata5.put("cause", "等待时间过长");
		itemdata5.put("causeCode", "15");
		causelistData.add(itemdata5);

		HashMap<String, String> itemdata6 = new HashMap<String, String>();
		itemdata6.put("cause", "更换商品");
		itemdata6.put("causeCode", "16");
		causelistData.add(itemdata6);

		HashMap<String, String> itemdata7 = new HashMap<String, String>();
		itemdata7.put("cause", "其它原因");
		// This entry's code is 9, out of step with 10 to 16, so a code can't be derived from list
		// position and must be read from the map.
		itemdata7.put("causeCode", "9");
		causelistData.add(itemdata7);

		// Only the "cause" text is bound, into text1 of the standard one-line item; the codes are
		// never shown.
		SimpleAdapter sim = new SimpleAdapter(this, causelistData,
				android.R.layout.simple_list_item_1, new String[] { "cause" },
				new int[] { android.R.id.text1 });
		causelistView.setAdapter(sim);
		causelistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// For example, tapping position 1 ("价格较贵") sets the button label to that text and
				// causeCode to 11.
				causeButton.setText(causelistData.get(arg2).get("cause"));
				causeCode = Integer.parseInt(causelistData.get(arg2).get(
						"causeCode"));
				causeDialog.cancel();
			}
		});
		causeDialog.setContentView(dialogView);
	}

	@Override
	public void responseJSON(ResultData result) {
		// Runs the base class handling before this screen's own.
		super.responseJSON(result);
		if (operateType_orderCancel == result.getOperateType()) {
			try {
				// A missing msgText or msgCode throws JSONException, which is printed, and the
				// screen stays open.
				Toast.makeText(OrderCancelActivity.this, result.getJson()
						.getString("msgText"), Toast.LENGTH_SHORT).show();
				// msgCode 1 is treated as success; any other code only shows the toast.
				if (result.getJson().getInt("msgCode") == 1) {
					finishActivityInMainCenter(GROUPNAME);
					finishActivityInMainCenter(GROUPNAME);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}

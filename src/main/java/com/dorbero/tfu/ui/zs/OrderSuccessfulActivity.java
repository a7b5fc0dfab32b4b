/*
 * Confirmation screen shown after an order is placed. onCreate reads the order ID, order number,
 * payment text, pickup site and total from the bundle and shows the last four. Finish closes the
 * screen within the group. Order details opens OrderDetailsActivity and passes along only the
 * orderID.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;

public class OrderSuccessfulActivity extends TFActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置界面的页面效果到当前界面中
		setContentView(R.layout.order_successful);

		// -------- 得到上级页面传过来的参数 --------------
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(app.subActivity_param);
		// -------------------------------------------
		orderID = bundle.getInt("orderID");
		orderNo = bundle.getString("orderNo");
		payTypeStr = bundle.getString("PayType");
		takeSite = bundle.getString("takeSite");
		// Bundle.getDouble returns 0.0 when the key is absent.
		totalMoneyD = bundle.getDouble("totalMoney");

		OrderNumber = (TextView) findViewById(R.id.textView4); // 订单编号
		totalMoney = (TextView) findViewById(R.id.textView6); // 合计金额
		payType = (TextView) findViewById(R.id.textView8); // 付款方式
		payAddress = (TextView) findViewById(R.id.textView9); // 提货地点

		OrderNumber.setText(orderNo);
		// Concatenation prints the raw double, e.g. 25.5 becomes "25.5".
		totalMoney.setText(totalMoneyD + "");
		payType.setText(payTypeStr);
		payAddress.setText(takeSite);

		// ---------按钮部份----------------------------
		finishButton = (Button) findViewById(R.id.button2); // 确认完成
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		orderDetailButon = (Button) findViewById(R.id.button1); // 订单详情
		orderDetailButon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The key must be "orderID", the int that OrderDetailsActivity reads with getInt.
				bundle.putInt("orderID", orderID);
				intent.putExtra(app.subActivity_param, bundle); // 把参数放在 Intent
																// 中
				startActivityInMainCenter(GROUPNAME,
						OrderDetailsActivity.class.getName(), intent);
			}
		});
	}

	/**
	 * Declared after onCreate, which assigns all of these from the bundle and the layout.
	 */
	private int orderID;
	private String orderNo;
	private TextView OrderNumber;
	private TextView totalMoney;
	private String payTypeStr;
	private TextView payType;
	private String takeSite;
	private double totalMoneyD;
	private TextView payAddress;
	private Button finishButton;
	private Button orderDetailButon;

}

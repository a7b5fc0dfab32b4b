/*
 * Shows one order's details. onCreate reads the order ID from the parent screen's bundle, wires
 * the buttons, hides the content area and sends a getMyOrderInfo request. When the reply arrives,
 * responseJSON fills the text fields and builds one GridView page for each workSpace_Column goods
 * from the orderGoods array, then reveals the content. The reply is kept in the json field so the
 * parameters row can hand the whole order to OrderDetailsParamesActivity. The cancel button starts
 * hidden, and only getStatus can show it, for status 5.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.OrderDetailsAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;
import com.dorbero.tfu.zs.widget.OrientWorkSapce;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends TFActivity {
	// --------------------- 页面组件初始化 Start -------------------
	private OrientWorkSapce orientWorkSapce;
	private RelativeLayout allView;
	private TextView text_orderId; // 订单ID
	private TextView text_Amount; // 消费金额ID
	private TextView text_orderState; // 订单状态
	private TextView text_OrderStateDescription; // 订单状态描述
	private TextView text_OrderTime; // 订单更新时间
	private TextView text_CreateOrderTime; // 订单生成时间
	private RelativeLayout orderParameters; // 订单参数
	private Button backButton;
	private Button quxiaoButton;
	/**
	 * Holds the getMyOrderInfo reply once responseJSON sets it; the parameters row serializes it
	 * into the bundle for the next screen.
	 */
	private JSONObject json;
	// --------------------- 页面组件初始化 end -------------------

	private ArrayList<JSONObject> dataWorkSapce = new ArrayList<JSONObject>();
	// 得到父类传过来的页面参数
	private int orderID = 0;

	// 定义操作标识业务功能代码(区分本类型中的各请求功能)
	private final int operateType_getMyOrderInfo = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置界面的页面效果到当前界面中
		setContentView(R.layout.order_details);

		// -------- 得到上级页面传过来的参数 --------------
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(app.subActivity_param);
		// Bundle.getInt returns 0 when the key is absent, so a missing ID requests order 0.
		orderID = bundle.getInt("orderID");
		// --------------------------------------------

		allView = (RelativeLayout) findViewById(R.id.relativeLayout2);
		// Stays hidden until responseJSON has filled every field and built the pages.
		allView.setVisibility(View.GONE);
		text_orderId = (TextView) findViewById(R.id.textView2);
		text_orderState = (TextView) findViewById(R.id.textView4);
		text_OrderTime = (TextView) findViewById(R.id.textView6);
		text_OrderStateDescription = (TextView) findViewById(R.id.textView7);
		text_Amount = (TextView) findViewById(R.id.textView9);
		text_CreateOrderTime = (TextView) findViewById(R.id.textView11);
		quxiaoButton = (Button) findViewById(R.id.button2);
		// Hidden by default; getStatus makes it visible only when the order status is 5.
		quxiaoButton.setVisibility(View.GONE);
		quxiaoButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The cancel screen receives the same orderID this screen was opened with.
				bundle.putInt("orderID", orderID);
				intent.putExtra(app.subActivity_param, bundle); // 把参数放在 Intent
																// 中
				startActivityInMainCenter(GROUPNAME,
						OrderCancelActivity.class.getName(), intent);

			}
		});

		backButton = (Button) findViewById(R.id.button3);
		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		// 订单参数跳
		orderParameters = (RelativeLayout) findViewById(R.id.relativeLayout4);
		orderParameters.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Sends the full order reply as a string, which OrderDetailsParamesActivity parses
				// back under the "json" key.
				bundle.putString("json", json.toString());
				intent.putExtra(app.subActivity_param, bundle); // 把参数放在 Intent
																// 中
				startActivityInMainCenter(GROUPNAME,
						OrderDetailsParamesActivity.class.getName(), intent);

			}
		});

		orientWorkSapce = (OrientWorkSapce) findViewById(R.id.OrientWorkSapce);

		// ------ 页面初始化查询本用户的订单信息 ----------------------
		try {
			// Local request body that shadows the json field; the field is left untouched until
			// the reply.
			JSONObject json = new JSONObject();
			json.put("uid", app.UID);
			json.put("orderID", orderID);
			this.RTSTOservice(new RequestData(json, "getMyOrderInfo",
					operateType_getMyOrderInfo));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData resultData) {
		super.responseJSON(resultData);
		// ------------订单信息查询------------------------------------
		if (operateType_getMyOrderInfo == resultData.getOperateType()) {
			json = resultData.getJson();
			JSONArray json1;
			try {
				// ----获取订单状态 文本字符---------------------------------
				String[] temp = getStatus(json.getInt("status"));
				text_orderId.setText(json.getString("orderNo"));
				text_orderState.setText(temp[0]);
				text_OrderTime.setText(json.getString("orderTime"));
				text_OrderStateDescription.setText(temp[1]);
				// String concatenation prints the double as-is, e.g. 12.5 becomes "12.5".
				text_Amount.setText("" + json.getDouble("totalPavable")); // 消费金额
				// Both time fields are filled from orderTime.
				text_CreateOrderTime.setText(json.getString("orderTime"));
				// --------------------------------------------

				json1 = resultData.getJson().getJSONArray("orderGoods");

				for (int i = 0; i < json1.length(); i++) {
					this.dataWorkSapce.add(json1.getJSONObject(i));
				}

				// ------------------配置GridView的行列数量--------------------
				int page = dataWorkSapce.size() / app.workSpace_Column;
				page = page
						+ ((dataWorkSapce.size() % app.workSpace_Column == 0) ? 0
								: 1); // 计算完全的页面数量

				for (int i = 0; i < page; i++) {
					GridView appPage = new GridView(this); // 建立一个GridView对像，用于显示图片，每一页都操作
					appPage.setGravity(Gravity.CENTER_HORIZONTAL); // 水平居中
					appPage.setSelector(android.R.color.transparent); // 设置Selector为透明色
					// Each page is its own GridView, added to orientWorkSapce in page order.
					orientWorkSapce.addView(appPage);
					// 这里记录操作gv的适配器，以便控制选择行为
					OrderDetailsAdapter adapter = new OrderDetailsAdapter(app,
							this, dataWorkSapce, i, this);
					appPage.setAdapter(adapter);
					appPage.setNumColumns(app.workSpace_Column); // 设置要显示的列数
					adapter.notifyDataSetChanged();
				}
				// Reached only if no JSONException was thrown earlier; otherwise the content stays
				// hidden.
				allView.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Maps a status code to a two-element {label, description} array. Codes without a case leave
	 * both entries null. Status 5 also shows the cancel button, so quxiaoButton must already be
	 * bound, as onCreate does.
	 */
	private String[] getStatus(int status) {
		String reStr[] = new String[2];

		switch (status) {
		case 5:
			reStr[0] = "订货";
			reStr[1] = "您提交了订单，请等待系统确认";
			quxiaoButton.setVisibility(View.VISIBLE);
			break;
		case 10:
			reStr[0] = "汇款";
			reStr[1] = "正在汇款......";
			break;
		case 15:
			reStr[0] = "支付";
			reStr[1] = "您以支付订单，欢迎下次光临，谢谢";
			break;

		case 20:
			reStr[0] = "批准";
			reStr[1] = "您的订单已批准,请等待";
			break;
		case 25:
			reStr[0] = "配送";
			reStr[1] = "您的订单已配送,请等待";
			break;
		case 30:
			reStr[0] = "出库";
			reStr[1] = "您的订单已出库,请等待";
			break;
		case 35:
			reStr[0] = "在途";
			reStr[1] = "您的订单即将为您送到，请等待";
			break;
		case 40:
			reStr[0] = "送到";
			reStr[1] = "您的订单即将为您送到，请验收";
			break;
		case 45:
			reStr[0] = "收货";
			reStr[1] = "欢迎使用，谢谢";
			break;

		case 99:
			reStr[0] = "取消";
			reStr[1] = "欢迎使用，谢谢";
			break;

		case 90:
			reStr[0] = "完成";
			reStr[1] = "欢迎使用，谢谢";
			break;
		default:
			break;
		}

		return reStr;
	}

}

/*
 * Shows the shopping cart and lets the user clear it, change an item's quantity, or go on to
 * submit an order. Each onResume empties the row list and requests getMyShoppingCar. responseJSON
 * tells the three replies apart by operation code. A cart reply refills the rows, totals, list
 * height and bottom bar, then broadcasts the new item count. A successful clear or quantity change
 * first empties the rows, and a quantity change then requests the cart again, so the same reply
 * path redraws it. The quantity dialog reads its row from updateIndex, which must be set before it
 * is shown.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.ShopingCartAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车主页
 *
 */
public class ShoppingCartActivity extends TFActivity {

	private Button clearButton;
	private Button payButton;
	private ShopingCartAdapter adapter;
	private ListView listView;
	private RelativeLayout relativeLayout;
	/**
	 * Backs the adapter; only cart replies add to it, so a non-empty list means shoppingCartData
	 * has been set.
	 */
	private ArrayList<JSONObject> jsonData = new ArrayList<JSONObject>();
	private TextView text2;
	private TextView text4;
	private TextView text6;
	/**
	 * The latest full cart reply, handed whole to the order screen.
	 */
	private JSONObject shoppingCartData;

	private final int operateType_getMyShoppingCar = 1001;
	private final int operateType_clearMyShoppingCar = 1002;
	private final int operateType_setMyShoppingCarGoods = 1003;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcart);

		clearButton = (Button) findViewById(R.id.button1);
		payButton = (Button) findViewById(R.id.button2);

		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing is only requested when the cart shows at least one item.
				if (jsonData.size() > 0) {
					try {
						JSONObject json = new JSONObject();
						json.put("shoppingCarID", app.shoppingCarID);
						RTSTOservice(new RequestData(json, "clearMyShoppingCar", operateType_clearMyShoppingCar));
					} catch (JSONException e) {
					}
				}
			}
		});

		payButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A cart ID of 0 is treated as no valid cart, and the user gets a toast instead.
				if (app.shoppingCarID == 0) {
					Toast.makeText(ShoppingCartActivity.this, "购物车无效", Toast.LENGTH_SHORT).show();
				} else if (jsonData.size() > 0) {
					// 判断登录状态
					if (!app.loginState) {
						Intent intent = new Intent();
						// 跳转到登录
						startActivityInMainCenter(GROUPNAME, LoginActivity.class.getName(), intent);
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Reached only when jsonData has items, which in turn means a cart reply
						// has already set shoppingCartData.
						bundle.putString("json", shoppingCartData.toString());
						intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
						// 跳转到提交订单
						startActivityInMainCenter(GROUPNAME, SubmitOrderActivity.class.getName(), intent);
					}
				}
			}
		});

		listView = (ListView) findViewById(R.id.listView1);
		adapter = new ShopingCartAdapter(this, this, jsonData);
		listView.setAdapter(adapter);

		setListViewHeight(listView);

		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
		// The bottom bar stays hidden until a cart reply reports at least one item.
		relativeLayout.setVisibility(View.GONE);

		text2 = (TextView) findViewById(R.id.textView2);
		text4 = (TextView) findViewById(R.id.textView4);
		text6 = (TextView) findViewById(R.id.textView6);

		initDialog();
	}

	/* Start 数量修改Dialog */
	public Dialog updateDialog;
	private EditText editText;
	/**
	 * -1 means no row is chosen; show() only prefills the field when this is 0 or more, and
	 * confirm reads the goodsExtID at this index.
	 */
	public int updateIndex = -1;

	private void initDialog() {
		// Built on getParent(), the hosting activity, rather than on this activity itself.
		updateDialog = new Dialog(getParent(), R.style.dialog) {

			@Override
			public void show() {
				super.show();
				if (updateIndex >= 0) {
					try {
						// Prefills the field with the row's current buyQty each time the dialog
						// opens.
						editText.setText(jsonData.get(updateIndex).getInt("buyQty") + "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		updateDialog.setContentView(R.layout.update_shoppingcar_dailog);
		updateDialog.setCanceledOnTouchOutside(false);
		// With both flags off, only the two buttons can close the dialog.
		updateDialog.setCancelable(false);
		editText = (EditText) updateDialog.findViewById(R.id.editText1);
		Button confirmButton = (Button) updateDialog.findViewById(R.id.button1);
		Button canclButton = (Button) updateDialog.findViewById(R.id.button2);
		canclButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();

				String temp = editText.getText().toString().trim();
				// Empty input or a value below 1 sends nothing; for example "0" is dropped, while
				// "3" sends buyQty 3.
				if (!temp.equals("") && Integer.parseInt(temp) >= 1) {
					// 修改购物车信息
					try {
						JSONObject json = new JSONObject();
						json.put("shoppingCarID", app.shoppingCarID);
						json.put("goodsExtID", jsonData.get(updateIndex).getInt("goodsExtID"));
						json.put("buyQty", Integer.parseInt(temp));
						// On success, responseJSON empties the rows and requests the cart again.
						RTSTOservice(new RequestData(json, "setMyShoppingCarGoods", operateType_setMyShoppingCarGoods));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/* End */

	/**
	 * 查询所有购物车商品
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {
			// The response appends to jsonData, so it is emptied before every getMyShoppingCar
			// request, and the list is told at once.
			jsonData.clear();
			adapter.notifyDataSetChanged();
			JSONObject json = new JSONObject();
			json.put("shoppingCarID", app.shoppingCarID);
			// addressID, payType, deliverType and the paging values are fixed; the same set is
			// sent again after a quantity change.
			json.put("addressID", 0);
			json.put("payType", 3);
			json.put("deliverType", 1);
			json.put("page", 1);
			json.put("pageSize", 50);
			RTSTOservice(new RequestData(json, "getMyShoppingCar", operateType_getMyShoppingCar));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData resultData) {
		if (operateType_getMyShoppingCar == resultData.getOperateType()) {
			try {
				if (resultData.getJson() != null) {
					// Stored before parsing so the order screen later receives the whole reply,
					// totals included.
					shoppingCartData = resultData.getJson();
					JSONArray shoppingCar = shoppingCartData.getJSONArray("shoppingCar");

					for (int i = 0; i < shoppingCar.length(); i++) {
						jsonData.add(shoppingCar.getJSONObject(i));
					}

					adapter.notifyDataSetChanged();

					// 调整高度
					setListViewHeight(listView);
					Log.d("print", "购物车中数量：" + jsonData.size());
					// 重量
					text2.setText("重量总计：" + shoppingCartData.getDouble("totalWeight") + "kg");
					// 金额
					text4.setText(" ￥" + shoppingCartData.getDouble("totalSaleMoney"));
					// 积分
					text6.setText(shoppingCartData.getInt("totalPoints") + "");
					// 底部按钮显示或者隐藏
					if (jsonData.size() > 0) {
						relativeLayout.setVisibility(View.VISIBLE);
					} else {
						relativeLayout.setVisibility(View.GONE);
					}
					// 更新购物车显示的数量
					app.shopingCart_goodsAmount = jsonData.size();
					// 发送广播，用于刷新购物车数量
					Intent intent = new Intent();
					intent.setAction("com.dorbero.tf.ADDSHOPINGCART");
					sendBroadcast(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (operateType_clearMyShoppingCar == resultData.getOperateType()) {
			try {
				// 解析清空标识 1-成功 ，0-失败
				if (resultData.getJson() != null) {
					// msgCode 1 means the clear worked; any other code shows the server's msgText.
					if (resultData.getJson().getInt("msgCode") == 1) {
						jsonData.clear();
						adapter.notifyDataSetChanged();
						relativeLayout.setVisibility(View.GONE);
						// 清空后刷新购物车中商品数量
						app.shopingCart_goodsAmount = 0;
						// 发送广播
						Intent intent = new Intent();
						intent.setAction("com.dorbero.tf.ADDSHOPINGCART");
						sendBroadcast(intent);
					} else {
						Toast.makeText(this, resultData.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
			}
		} else if (operateType_setMyShoppingCarGoods == resultData.getOperateType()) {
			try {
				// 解析修改标识 1-成功 ，0-失败
				if (resultData.getJson() != null) {
					// On success, the rows are emptied before the refresh request, because the
					// cart reply appends rather than replaces.
					if (resultData.getJson().getInt("msgCode") == 1) {
						jsonData.clear();
						adapter.notifyDataSetChanged();

						// 刷新购物车
						JSONObject json = new JSONObject();
						json.put("shoppingCarID", app.shoppingCarID);
						json.put("addressID", 0);
						json.put("payType", 3);
						json.put("deliverType", 1);
						json.put("page", 1);
						json.put("pageSize", 50);
						RTSTOservice(new RequestData(json, "getMyShoppingCar", operateType_getMyShoppingCar));

					} else {
						Toast.makeText(this, resultData.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 设置listView高度
	 */
	private void setListViewHeight(ListView lv) {
		ListAdapter la = lv.getAdapter();
		if (la != null) {
			// Each row counts as 90dp, plus 1px per gap between rows; for example, 3 rows at
			// density 2 give 3*180 + 2 = 542px.
			int h = (la.getCount()) * dip2px(this, 90);
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			lp.height = h + (la.getCount() - 1) * 1;
			lv.setLayoutParams(lp);
		}
	}

	/**
	 * dip转换px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest; for example, 90dp at density 2.75
		// gives 247.5 + 0.5 = 248px.
		return (int) (dpValue * scale + 0.5f);
	}
}

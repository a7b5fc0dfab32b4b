/*
 * Shows the signed-in user's home screen: a summary of the account, a strip of guessed goods and a
 * list of shop-recommended goods. onCreate wires each button to open a sub-screen inside GROUPNAME
 * and then sends the first request. responseJSON runs a fixed chain in which the info reply
 * requests guessed goods, and the guessed-goods reply requests recommended goods. Guessed goods
 * become views added to orientWorkSapce, while recommended goods go into datalist, which the
 * adapter renders. A logout reply or logout error clears app.UID and app.loginState and closes the
 * screen.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.tfu.zs.AsyncImageLoader;
import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.HomeUser2Adapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;
import com.dorbero.tfu.zs.widget.OrientWorkSapce;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeUserActivity extends TFActivity{
	
	private Button logoutButton;
	private Button updateButton;
	private OrientWorkSapce orientWorkSapce;
	private ListView listview;
	private HomeUser2Adapter adapter; 
	/**
	 * Holds the recommended goods and is the same list the adapter was given, so adding to it and
	 * then calling notifyDataSetChanged is how rows appear.
	 */
	private ArrayList<JSONObject> datalist = new ArrayList<JSONObject>();
	private Button myOrderButton;
	private Button myFavoritesButton;
	private Button goodsReplyButton;
	private Button msgButton;
	private TextView textUserName;
	private TextView textIntegral;
	private TextView textBalance;
	private TextView orderSum;
	private EditText editSearch;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	//							操作类型
	//							获取个人信息
	//							获取猜你喜欢商品
	//							获取店长推荐商品
	//							退出登录
	private final int operateType_getMyInfo = 1001;
	/**
	 * Each request carries one of these codes and the reply comes back with it, so responseJSON
	 * and requestErr can tell replies apart. The values only have to differ from each other within
	 * this activity.
	 */
	private final int operateType_getGuessGoods = 1002;
	private final int operateType_getShopRecmdGoods = 1003;
	private final int operateType_userLogout= 1004;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_user);
		editSearch = (EditText) findViewById(R.id.editText1);
		textUserName = (TextView) findViewById(R.id.textView3);
		textIntegral = (TextView) findViewById(R.id.textView4);
		textBalance = (TextView) findViewById(R.id.textView6);
		orderSum = (TextView) findViewById(R.id.textView8);
		updateButton = (Button) findViewById(R.id.button2);
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivityInMainCenter(GROUPNAME,UpdatePasswordActivity.class.getName(),intent);
			}
		});
		logoutButton = (Button) findViewById(R.id.button1);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JSONObject json = new JSONObject();
					json.put("uid", app.UID);
					RTSTOservice(new RequestData(json,"userLogout",operateType_userLogout));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		myOrderButton = (Button) findViewById(R.id.button3);
		myOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivityInMainCenter(GROUPNAME,UserMyOrderListActivity.class.getName(),intent);
			}
		});
		myFavoritesButton = (Button) findViewById(R.id.button4);
		myFavoritesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivityInMainCenter(GROUPNAME,UserMyFavoriteListActivity.class.getName(),intent);
			}
		});
		goodsReplyButton = (Button) findViewById(R.id.button5);
		goodsReplyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivityInMainCenter(GROUPNAME,UserMyGoodsListActivity.class.getName(),intent);
			}
		});
		msgButton = (Button) findViewById(R.id.button6);
		msgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivityInMainCenter(GROUPNAME,UserMyMessageListActivity.class.getName(),intent);
			}
		});
		orientWorkSapce = (OrientWorkSapce) findViewById(R.id.OrientWorkSapce);
		listview = (ListView) findViewById(R.id.listView1);
		adapter = new HomeUser2Adapter(this,datalist);
		listview.setAdapter(adapter);
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter key arrives with a non-null event, while an IME search action
				// may arrive with a null event, so both are checked. Returning false leaves the
				// key for default handling.
				if( (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) || EditorInfo.IME_ACTION_SEARCH == actionId){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("keywords", editSearch.getText().toString());
					// The sub-screen reads its arguments from a Bundle stored under this extras
					// key, the same key used for goods details below.
					intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
					startActivityInMainCenter(GROUPNAME,SearchGoodsResultListActivity.class.getName(),intent);
				}
				return false;
			}
		});
		
		
		
		
		try {
			JSONObject json = new JSONObject();
			json.put("uid",app.UID);
			// Starts the request chain; nothing else is loaded until this reply arrives in
			// responseJSON.
			RTSTOservice(new RequestData(json,"getMyInfo",operateType_getMyInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void responseJSON(ResultData resultData) {
		// Replies are routed by operate type, and any other code is ignored.
		if( operateType_getMyInfo == resultData.getOperateType() ){
			if( null != resultData.getJson() ){
				try {
					// A missing key throws at that setText, so the fields after it keep their
					// layout text. The next try block still runs, so the chain continues.
					textUserName.setText(resultData.getJson().getString("customerName")+",您好！");
					textIntegral.setText("积分："+resultData.getJson().getInt("totalPointsBalance"));
					textBalance.setText(""+resultData.getJson().getDouble("totalGCBalance"));
					orderSum.setText(""+resultData.getJson().getInt("totalOrderCount"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Guessed goods are requested only when the info reply had a JSON body; with a
				// null body the chain stops here.
				try {
					JSONObject json = new JSONObject();
					json.put("page", 1);
					json.put("pageSize", 50);
					RTSTOservice(new RequestData(json,"getGuessGoods",operateType_getGuessGoods));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}else if( operateType_getGuessGoods == resultData.getOperateType() ){
			try {
				if( null != resultData.getJson() ){
					JSONArray arrayJson = resultData.getJson().getJSONArray("goods");
					for(int i=0; i<arrayJson.length(); i++){
						View appPageView = LayoutInflater.from(this).inflate(R.layout.home_user_item1, null);
						// The item's goods JSONObject rides in the tag, so the click handler reads
						// it back from the clicked view and passes it as a string.
						appPageView.setTag(arrayJson.get(i));
						appPageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("json", ((JSONObject)v.getTag()).toString());
								intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
								startActivityInMainCenter(GROUPNAME,GoodsDetailsActivity.class.getName(),intent);
							}
						});
						ImageView image = (ImageView) appPageView.findViewById(R.id.imageView1);
						TextView goodsName = (TextView) appPageView.findViewById(R.id.textView2);
						TextView salePrice = (TextView) appPageView.findViewById(R.id.textView1);
						TextView martPrice = (TextView) appPageView.findViewById(R.id.textView4);
						JSONObject json = (JSONObject) arrayJson.get(i);
						// The image arrives asynchronously, and the callback sets it on the
						// ImageView captured for this particular item.
						imageLoader.loadDrawable(json.getString("imageUrl"),
								new AsyncImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(Drawable imageDrawable,
											String imageUrl) {
										image.setImageDrawable(imageDrawable);
									}
								});
						// For example, goodsName "Tea", spec "500g" and saleUnit "box" display as
						// "Tea500g/box".
						goodsName.setText(json.getString("goodsName")+json.getString("spec")+"/"+json.getString("saleUnit"));
						salePrice.setText("￥:"+json.getDouble("salePrice"));
						martPrice.setText("市场价：￥:"+json.getDouble("martPrice"));
						// Views are only ever appended, so a second reply of this type adds a
						// second set of items rather than replacing the first.
						orientWorkSapce.addView(appPageView);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This sits outside the parsing try block, so recommended goods are requested even
			// when the guessed-goods body was null or failed to parse.
			try {
				JSONObject json = new JSONObject();
				json.put("page", 1);
				json.put("pageSize", 50);
				RTSTOservice(new RequestData(json,"getShopRecmdGoods",operateType_getShopRecmdGoods));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(operateType_getShopRecmdGoods == resultData.getOperateType() ){
			try{
				if( null != resultData.getJson() ){
					JSONArray arrayJson = resultData.getJson().getJSONArray("goods");
					for(int i=0; i<arrayJson.length(); i++){
						// The list is never cleared, so rows from every reply accumulate.
						datalist.add((JSONObject) arrayJson.get(i));
					}
					adapter.notifyDataSetChanged();
					// Runs after the data change so the measurement includes the new rows.
					setListViewHeight(listview);
					return;
				}
			}catch (Exception e) {
			}
		}else if(operateType_userLogout == resultData.getOperateType() ){
			try {
				if( null != resultData.getJson() ){
					// Both codes 1 and 98 end the local session; any other code leaves the user
					// logged in.
					if( resultData.getJson().getInt("msgCode") == 1 || resultData.getJson().getInt("msgCode") == 98 ){
						app.loginState = false;
						app.UID = "";
						finishActivityInMainCenter( GROUPNAME );
					}
				}
			} catch (Exception e) {
			}
		}
	}
	@Override
	public void requestErr(ResultData resultData) {
		super.requestErr(resultData);
		// When the logout request itself fails, the local session is cleared anyway, so the user
		// is always logged out on this device.
		if(operateType_userLogout == resultData.getOperateType() ){
			app.loginState = false;
			app.UID = "";
			finishActivityInMainCenter( GROUPNAME );
		}
	}
	
	// 按所有子项的高度设置列表高度
	private void setListViewHeight(ListView lv) {
		// Each row is built fresh (convertView null) and measured with unspecified specs (0, 0),
		// which gives its natural height.
		ListAdapter la = lv.getAdapter();
		if (la == null) return;
		int cnt = la.getCount();
		int h = 0;
		for (int i = 0; i < cnt; i++) {
			View item = la.getView(i, null, lv);
			item.measure(0, 0);
			h += item.getMeasuredHeight();
		}
		
		ViewGroup.LayoutParams lp = lv.getLayoutParams();
		// Adds the dividers between rows. For example, three rows of 100 px with 2 px dividers
		// give 300 + 2×2 = 304. With no rows, cnt − 1 is −1.
		lp.height = h + lv.getDividerHeight() * (cnt - 1);
		lv.setLayoutParams(lp);
	}
}

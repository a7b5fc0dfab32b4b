/*
 * Runs the app's bottom-tab shell: a RadioGroup picks one of five child activities, which a
 * LocalActivityManager starts under a fixed string id, and the child's decor view fills the
 * mainCenter layout. A shopping-cart count badge (goodsSum) starts hidden. It is refreshed only
 * while the activity is resumed: a broadcast receiver registered in onResume and removed in
 * onPause turns the add-to-cart action into a Handler message. The Handler then reads
 * app.shopingCart_goodsAmount from the shared TFApp.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFApp;

public class MainGroupActivity extends ActivityGroup {
	//底部按钮
	private RadioGroup tabBar;
	/**
	 * Shared application object; the badge reads the cart count it holds.
	 */
	private TFApp app;
	private LocalActivityManager localActivityManager;
	private LinearLayout mainCenter;
	private TextView goodsSum;

	@Override
	public Activity getCurrentActivity() {
		return super.getCurrentActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		app=(TFApp)getApplication();		
		// Keeps the same manager the tab listener uses to start children under their ids.
		localActivityManager=getLocalActivityManager();

		tabBar=(RadioGroup) findViewById(R.id.radioGroup1);
		mainCenter=(LinearLayout) findViewById(R.id.mainCenter);
		//添加默认第一个子Activity，第二个参数为Intent
		mainCenter.addView(getLocalActivityManager().startActivity("SubMainGroupHomeActivity", 
				new Intent(MainGroupActivity.this,SubMainGroupHomeActivity.class)).getDecorView());

		//用监听器来检测radioGroup中哪个被点击
		tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clears the old tab's view first, so only one child view is ever attached to
				// mainCenter.
				mainCenter.removeAllViews();
				Intent intent = null; 
				String id = "";

				// Each radio id maps to one id string and class, and the id is the manager's key
				// for that child.
				switch (checkedId) {
				case R.id.radio0:
					id="SubMainGroupHomeActivity";
					intent=new Intent(MainGroupActivity.this,SubMainGroupHomeActivity.class);					
					break;
				case R.id.radio1:
					id="SubMainGroupCategoryActivity";
					intent =new Intent(MainGroupActivity.this,SubMainGroupCategoryActivity.class);
					break;
				case R.id.radio2:
					id="SubMainGroupShoppingCartActivity";
					intent =new Intent(MainGroupActivity.this,SubMainGroupShoppingCartActivity.class);
					break;
				case R.id.radio3:
					id="SubMainGroupBarCodeActivity";
					intent =new Intent(MainGroupActivity.this,SubMainGroupBarCodeActivity.class);
					break;
				case R.id.radio4:
					id="SubMainGroupMoreActivity";
					intent =new Intent(MainGroupActivity.this,SubMainGroupMoreActivity.class);
					break;
				}
				mainCenter.addView(localActivityManager.startActivity(id, intent).getDecorView());				
			}
		});
		
		// Hidden until a broadcast arrives with a positive cart count.
		goodsSum=(TextView) findViewById(R.id.textView1);
		goodsSum.setVisibility(View.GONE);
	}	
	
	
	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may touch goodsSum. The
	 * broadcast path is its only sender shown.
	 */
	Handler handler=new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Example: an amount of 0 hides the badge while its text is still set to "0"; an
			// amount of 3 shows "3".
			if(app.shopingCart_goodsAmount<=0){
				goodsSum.setVisibility(View.GONE);
			}else{
				goodsSum.setVisibility(View.VISIBLE);
			}
			
			goodsSum.setText(app.shopingCart_goodsAmount+"");
		}
	};	

	//广播
	private BroadcastReceiver receiver=new BroadcastReceiver(){

		
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			
			// Only this action string, the same one added to the filter in onResume, causes a
			// badge refresh.
			if(action.equals("com.dorbero.tf.ADDSHOPINGCART")){
				handler.sendEmptyMessage(0);
				
			}
			
		}
		
	};
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
	}
	

	@Override
	public void onBackPressed() {
		//退出程序
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Must pair with registerReceiver in onResume, because unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.dorbero.tf.ADDSHOPINGCART");
		registerReceiver(receiver, filter);
	}





	 
	 
}

/*
 * Embeds the shopping cart screen in this activity group. onCreate inflates the layout and starts
 * the child screen through the local activity manager. The child's window view is then placed
 * inside linearLayout1, with the group's class name passed to it under GROUPNAME.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.dorbero.tfu.zs.TFActivityGroup;
import com.dorbero.tfu.zs.TFApp;

public class SubMainGroupShoppingCartActivity extends TFActivityGroup{
	@Override
	public Activity getCurrentActivity() {
		return super.getCurrentActivity();
	}
	//加载sub_main.xml布局
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sub_main);
		app=(TFApp)getApplication();
		mainCenter = (LinearLayout) this.findViewById(R.id.linearLayout1);
		Intent i = new Intent(SubMainGroupShoppingCartActivity.this, ShoppingCartActivity.class);
		i.putExtra("GROUPNAME", getClass().getName());
		// The manager starts the activity described by the intent under the given id and returns
		// its window; adding that window's decor view is what makes the child visible here.
		Window window = getLocalActivityManager().startActivity(BarCodeActivity.class.getName(), i);
		mainCenter.addView(window.getDecorView());
	}
}

/*
 * Hosts a tab's activity stack. onCreate loads the container layout, keeps the app object and the
 * container view, then starts MoreActivity through the local activity manager and embeds its decor
 * view in the container. It passes this class's name as GROUPNAME so the child can address this
 * group.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.dorbero.tfu.zs.TFActivityGroup;
import com.dorbero.tfu.zs.TFApp;

public class SubMainGroupMoreActivity extends TFActivityGroup {

	@Override
	public Activity getCurrentActivity() {
		return super.getCurrentActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去掉Activity上面的标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.sub_main);
		app = (TFApp) getApplication();
		mainCenter = (LinearLayout) findViewById(R.id.linearLayout1);
		Intent intent = new Intent(SubMainGroupMoreActivity.this, MoreActivity.class);
		intent.putExtra("GROUPNAME", SubMainGroupMoreActivity.this.getClass().getName());
		// The string passed here is only the ID the local activity manager keeps the child under;
		// the intent's target, MoreActivity, is what runs.
		mainCenter.addView(getLocalActivityManager().startActivity(HomeActivity.class.getName(), intent).getDecorView());
	}

}

/*
 * Shows the after-sales service page from a static layout; its only control, button1, destroys
 * this screen and shows the one below it in the hosting tab group.
 */
package com.dorbero.tfu.ui.zs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorbero.tfu.zs.TFActivity;

/**
 * @description 售后服务
 */
public class GoodsAfterServiceActivity extends TFActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_after_service);
		Button backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
	}
}

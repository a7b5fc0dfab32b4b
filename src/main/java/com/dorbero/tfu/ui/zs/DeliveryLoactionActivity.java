/*
 * Lets the user pick a take site from app.orderParames.jsonTakeSiteList and stores the pick in
 * app.orderParames.userTakeSite. showAddressList creates one radio per site with id R.id.radio20 +
 * i, and the finish button reverses that arithmetic to turn the checked id back into a list index.
 * The back button closes the screen without writing anything.
 */
package com.dorbero.tfu.ui.zs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorbero.tfu.zs.TFActivity;

import org.json.JSONException;

public class DeliveryLoactionActivity extends TFActivity {
	private RadioGroup radioGroup;
	private Button backButton;
	private Button finishButton;
	/**
	 * Radio id to preselect. -1 means no radio is checked.
	 */
	private int CheckedId=-1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_location);
		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		finishButton = (Button) findViewById(R.id.button2);
		finishButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with radio20 + 2 checked, index is 2. With nothing checked, the getter
				// returns -1, the index comes out negative, and the range check leaves
				// userTakeSite unchanged.
				int index = radioGroup.getCheckedRadioButtonId() - R.id.radio20;
				if (index >= 0 && index < app.orderParames.jsonTakeSiteList.size()) {
					app.orderParames.userTakeSite = app.orderParames.jsonTakeSiteList.get(index);
				}
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);

		showAddressList();
	}

	/**
	 * Builds one radio per take site and preselects the one whose siteID matches userTakeSite. If
	 * none matches, CheckedId keeps its earlier value (-1 at first), and check(-1) clears the
	 * selection.
	 */
	public void showAddressList() {
		if (app.orderParames.jsonTakeSiteList.size() > 0) {
			radioGroup.setVisibility(View.VISIBLE);
			radioGroup.removeAllViews();
			for (int i = 0; i < app.orderParames.jsonTakeSiteList.size(); i++) {
				RadioButton radio = new RadioButton(this);
				// Consecutive ids from radio20 are what let the finish handler recover the list
				// index by subtraction.
				radio.setId(R.id.radio20 + i);
				radio.setTextColor(getResources().getColor(R.color.titleblack));
				radio.setTextSize(13);
				radio.setButtonDrawable(R.drawable.checkbox_user);
				Log.d("print", "CheckedId:" + radio.getId());
				try {
					radio.setText(app.orderParames.jsonTakeSiteList.get(i).getString("address"));
					// If either object lacks "siteID", getInt throws and the catch skips
					// preselecting this radio, though the radio is still added.
					if(app.orderParames.jsonTakeSiteList.get(i).getInt("siteID")==app.orderParames.userTakeSite.getInt("siteID")){
						CheckedId = radio.getId();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Adding at position i keeps the on-screen order the same as the list order.
				radioGroup.addView(radio, i);
			}
			radioGroup.check(CheckedId);
		} else {
			radioGroup.setVisibility(View.GONE);
		}
	}
}

/*
 * Edits two order settings on app.orderParames: arriveType (1 to 3, from raioGroup1) and
 * isTelConfirm (1 or 2, from raioGroup2). onResume checks the radios that match the stored values.
 * Each label TextView checks its own radio when tapped. The finish button maps the checked radios
 * back to numbers and closes the screen. The back button closes it without writing anything.
 */
package com.dorbero.tfu.ui.zs;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;

public class DistributionTypeActivity extends TFActivity {
	private RadioGroup raioGroup3;
	private RadioGroup raioGroup1;
	private RadioGroup raioGroup2;
	private TextView text_type11;
	private TextView text_type12;
	private TextView text_type13;
	private TextView text_type21;
	private TextView text_type22;
	private TextView text_type31;
	private Button backButton;
	private Button finishButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_type);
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
				// radio0, radio1 and radio2 map to arriveType 1, 2 and 3. If nothing is checked,
				// the switch matches no case and the stored value stays.
				switch (raioGroup1.getCheckedRadioButtonId()) {
				case R.id.radio0:
					app.orderParames.arriveType = 1;
					break;
				case R.id.radio1:
					app.orderParames.arriveType = 2;
					break;
				case R.id.radio2:
					app.orderParames.arriveType = 3;
					break;
				}
				// radio3 maps to 1 and radio4 to 2. If nothing is checked, isTelConfirm is left as
				// it was.
				switch (raioGroup2.getCheckedRadioButtonId()) {
				case R.id.radio3:
					app.orderParames.isTelConfirm = 1;
					break;
				case R.id.radio4:
					app.orderParames.isTelConfirm = 2;
					break;
				}
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		raioGroup3 = (RadioGroup) findViewById(R.id.radioGroup3);
		text_type31 = (TextView) findViewById(R.id.textView8);
		// Label taps call check on the group, so tapping the text selects the option just like
		// tapping the radio.
		text_type31.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raioGroup3.check(R.id.radio5);
			}
		});

		raioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		text_type11 = (TextView) findViewById(R.id.textView3);
		text_type11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raioGroup1.check(R.id.radio0);
			}
		});
		text_type12 = (TextView) findViewById(R.id.textView4);
		text_type12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raioGroup1.check(R.id.radio1);
			}
		});
		text_type13 = (TextView) findViewById(R.id.textView5);
		text_type13.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raioGroup1.check(R.id.radio2);
			}
		});

		raioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		text_type21 = (TextView) findViewById(R.id.textView6);
		text_type21.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raioGroup2.check(R.id.radio3);
			}
		});
		text_type22 = (TextView) findViewById(R.id.textView7);
		text_type22.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				raioGroup2.check(R.id.radio4);
			}
		});

	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so the radios always reflect orderParames.
		// Values outside 1–3 or 1–2 leave the layout's own checked state.
		super.onResume();
		switch (app.orderParames.arriveType) {
		case 1:
			raioGroup1.check(R.id.radio0);
			break;
		case 2:
			raioGroup1.check(R.id.radio1);
			break;
		case 3:
			raioGroup1.check(R.id.radio2);
			break;
		}
		switch (app.orderParames.isTelConfirm) {
		case 1:
			raioGroup2.check(R.id.radio3);
			break;
		case 2:
			raioGroup2.check(R.id.radio4);
			break;
		}
	}
}

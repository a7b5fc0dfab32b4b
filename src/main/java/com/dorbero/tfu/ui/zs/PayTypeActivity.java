/*
 * Lets the user pick pickup (radio0) or the other payment option (radio1), and records the choice
 * in the shared app.orderParames. Confirming with radio0 sends a getTakeSite request for the
 * user's region. responseJSON then stores the returned sites and either takes the first one with
 * payType 1 and closes, or, if there are none, resets payType to 0, switches to radio1 and shows a
 * toast. Confirming with anything else sets payType 3, clears the pickup site and closes at once.
 * onResume re-checks radio0 whenever a pickup site is already stored.
 */
package com.dorbero.tfu.ui.zs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeActivity extends TFActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_type);
		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		finishButton = (Button) findViewById(R.id.button2);
		finishButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If nothing is checked, getCheckedRadioButtonId returns -1, so that case takes
				// the else branch as well.
				if (raioGroup.getCheckedRadioButtonId() == R.id.radio0) {
					try {
						JSONObject json = new JSONObject();
						json.put("regionID",
								app.orderParames.userAddress.getInt("regionID"));
						json.put("page", 1);
						// Asks for the first page of at most 20 pickup sites.
						json.put("pageSize", 20);
						PayTypeActivity.this.RTSTOservice(new RequestData(json,
								"getTakeSite", operateType_getTakeSite));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					app.orderParames.payType = 3;
					// Clears the site so onResume will not re-select pickup and no site stays
					// attached to payType 3.
					app.orderParames.userTakeSite = null;
					finishActivityInMainCenter(GROUPNAME);
				}
			}
		});

		textZT = (TextView) findViewById(R.id.textView2);
		textZT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the label text checks its radio button.
				raioGroup.check(R.id.radio0);
			}
		});

		textZFB = (TextView) findViewById(R.id.textView3);
		textZFB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				raioGroup.check(R.id.radio1);
			}
		});
		// Bound last; the listeners above only read it on click, after onCreate has finished.
		raioGroup = (RadioGroup) findViewById(R.id.radioGroup1);

	}

	private Button backButton; // 返回上一页
	private Button finishButton; // 确认
	private RadioGroup raioGroup;
	private TextView textZT; // 自提文本
	private TextView textZFB; // 支付宝文本

	// 定义操作标识业务功能代码(区分本类型中的各请求功能)
	private final int operateType_getTakeSite = 1001;

	@Override
	protected void onResume() {
		super.onResume();
		// When the user returns with a site already chosen, pickup is shown as selected again.
		if (app.orderParames.userTakeSite != null) {
			raioGroup.check(R.id.radio0);
		}
	}

	@Override
	public void responseJSON(ResultData resultData) {
		super.responseJSON(resultData);

		if (resultData.getOperateType() == operateType_getTakeSite) {

			try {
				// Cleared first so a repeated request does not add the same sites twice.
				app.orderParames.jsonTakeSiteList.clear();
				JSONArray jsonArr = resultData.getJson().getJSONArray("takeSite");
				for (int i = 0; i < jsonArr.length(); i++) {
					app.orderParames.jsonTakeSiteList
							.add(jsonArr.getJSONObject(i));
				}
				if (app.orderParames.jsonTakeSiteList.size() > 0) {
					// The first returned site becomes the default pickup point.
					app.orderParames.userTakeSite = app.orderParames.jsonTakeSiteList
							.get(0);
					app.orderParames.payType = 1;
					finishActivityInMainCenter(GROUPNAME);
				} else {
					// payType goes back to 0 and the screen stays open so the user can choose the
					// other option.
					app.orderParames.payType = 0;
					raioGroup.check(R.id.radio1);
					Toast.makeText(this, "该城市暂无自提点，请选择其他方式", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

	}
}

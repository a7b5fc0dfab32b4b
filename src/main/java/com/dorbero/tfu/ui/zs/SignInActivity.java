/*
 * Registers a new account. The register button checks, in order, the user name, email, phone,
 * password and its confirmation; the first check that fails shows a toast and stops. If all pass,
 * it sends the trimmed values as a userRegister request. responseJSON treats the reply as a
 * success when its msgText contains "注册成功". It then stores the returned uid, marks the app as
 * logged in and closes screens in the group. The checkbox switches both password fields between
 * shown and masked text.
 */
package com.dorbero.tfu.ui.zs;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 *
 */
public class SignInActivity extends TFActivity {
	private Button backButton;
	private Button signinButton;
	private EditText text1;
	private EditText text2;
	private EditText text3;
	private EditText text4;
	private EditText text5;
	private CheckBox checkBox1;

	private final int operateType_userLogin = 1001;
	private final int operateType_userRegister = 1002;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin);

		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		signinButton = (Button) findViewById(R.id.button2);
		signinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user name must have at least 3 characters after trimming.
				if (text1.getText().toString().trim().length() < 3) {
					Toast.makeText(SignInActivity.this, "请填写正确的用户名！", Toast.LENGTH_SHORT).show();
					return;
				}
				Pattern EMAIL_ADDRESS_PATTERN = Pattern
						.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
				// The pattern is matched against the trimmed text, but the 50-character limit is
				// checked on the untrimmed text.
				if (!EMAIL_ADDRESS_PATTERN.matcher(text2.getText().toString().trim()).matches()
						|| text2.getText().toString().length() > 50) {
					Toast.makeText(SignInActivity.this, "您输入的邮箱邮箱地址有误，请重新输入！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the trimmed length is checked: it must be exactly 11 characters.
				if (text5.getText().toString().trim().length() != 11) {
					Toast.makeText(SignInActivity.this, "您输入正确的手机号码！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The password must be 6 to 16 characters long after trimming.
				if (text3.getText().toString().trim().length() < 6 || text3.getText().toString().trim().length() > 16) {
					Toast.makeText(SignInActivity.this, "您输入的密码不合法，请重新输入！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!text4.getText().toString().trim().equals(text3.getText().toString().trim())) {
					Toast.makeText(SignInActivity.this, "两次输入密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
					return;
				}

				try {
					JSONObject json = new JSONObject();
					json.put("userName", text1.getText().toString().trim());
					json.put("pwd", text3.getText().toString().trim());
					json.put("phoneNo", text5.getText().toString().trim());
					json.put("email", text2.getText().toString().trim());
					RTSTOservice(new RequestData(json, "userRegister", operateType_userRegister));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// The click handler above reads these fields only when a click happens, by which time
		// onCreate has assigned them.
		text1 = (EditText) findViewById(R.id.editText1);
		text2 = (EditText) findViewById(R.id.editText2);
		text3 = (EditText) findViewById(R.id.editText3);
		text4 = (EditText) findViewById(R.id.editText4);
		text5 = (EditText) findViewById(R.id.editText5);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox2);

		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// HideReturnsTransformationMethod shows the password text in the clear;
					// PasswordTransformationMethod masks it again.
					text3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					text4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					text3.setTransformationMethod(PasswordTransformationMethod.getInstance());
					text4.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

	}

	@Override
	public void responseJSON(ResultData resultData) {
		if (resultData.getOperateType() == operateType_userRegister && resultData.getJson() != null) {
			try {
				// 注册成功
				if (resultData.getJson().getString("msgText").indexOf("注册成功") >= 0) {
					app.UID = resultData.getJson().getString("uid");
					app.loginState = true;
					// The finish call is made twice in a row, so the group is asked to close two
					// screens.
					finishActivityInMainCenter(GROUPNAME);
					// 返回上一页
					finishActivityInMainCenter(GROUPNAME);
				} else {
					Toast.makeText(this, resultData.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Collects a user name and password, checks them locally and sends a userLogin request. On a
 * successful reply it saves the remembered fields to the private "config.xml" preferences, stores
 * the returned uid in app.UID, sets app.loginState and closes. initUserInfo reads the same
 * preference keys on start to refill the form, so writePreferences and readPreferences must agree
 * on key names.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends TFActivity{
	
	private Button backButton;
	private Button loginButton;
	private EditText userName;
	private EditText password;
	private TableRow row5;
	private CheckBox check1;
	private CheckBox check2;
	
	/**
	 * Tags the login request so responseJSON can pick out its reply.
	 */
	private final int operateType_userLogin = 1001;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityInMainCenter( GROUPNAME );
			}
		});
		loginButton = (Button) findViewById(R.id.button2);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks trimmed lengths: "ab " trims to "ab", which has length 2 and is rejected.
				// The trimmed text is also what gets sent.
				if(userName.getText().toString().trim().length() < 3){
					Toast.makeText(LoginActivity.this, "请填写正确的用户名！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(password.getText().toString().trim().length() < 3){
					Toast.makeText(LoginActivity.this, "请填写正确的密码！", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject json = new JSONObject();
					json.put("userName",userName.getText().toString().trim());
					json.put("pwd",password.getText().toString().trim());
					
					RTSTOservice(new RequestData(json,"userLogin",operateType_userLogin));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Tapping the row opens the sign-in screen inside the same group.
		row5 = (TableRow) findViewById(R.id.tableRow5);
		row5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivityInMainCenter(GROUPNAME,SignInActivity.class.getName(),intent);
			}
		});
		userName = (EditText) findViewById(R.id.editText1);
		password = (EditText) findViewById(R.id.editText2);
		check1 = (CheckBox) findViewById(R.id.checkBox1);
		check2 = (CheckBox) findViewById(R.id.checkBox2);
		
		// Must run after the fields and checkboxes are looked up above.
		initUserInfo();
	}
	
	@Override
	public void responseJSON(ResultData resultData) {
		if( operateType_userLogin == resultData.getOperateType() ){
			if( null != resultData.getJson() ){
				try {
					// Success is recognised by the message text containing this phrase, not by a
					// code; any other message is shown to the user as a toast.
					if( resultData.getJson().getString("msgText").indexOf("登录成功") >=0 ){
						// An unchecked box forgets what it kept before.
						writePreferences("check1",check1.isChecked()?"true":"false",this);
						// check1 governs the saved user name and check2 the saved password.
						writePreferences("userName",check1.isChecked()?userName.getText().toString().trim():"",this);
						writePreferences("check2",check2.isChecked()?"true":"false",this);
						writePreferences("password",check2.isChecked()?password.getText().toString().trim():"",this);
						
						// If the reply has no uid, getString throws after the preferences are
						// already written, and the session is left unchanged.
						app.UID = resultData.getJson().getString("uid");
						app.loginState = true;
						finishActivityInMainCenter( GROUPNAME );
					}else{
						Toast.makeText(this, resultData.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void initUserInfo(){
		userName.setText(readPreferences("userName",this));
		password.setText(readPreferences("password",this));
		// A missing key reads as "", so the box stays unchecked.
		if( readPreferences("check1",this).equals("true") ){
			check1.setChecked(true);
		}
		if( readPreferences("check2",this).equals("true") ){
			check2.setChecked(true);
		}
		
	}
	//写出配置文件
	//操作模式:私有
	public void writePreferences(String dataName,String data,Context context){
		// Each call opens its own editor and commits synchronously, so a successful login performs
		// four separate commits.
		SharedPreferences settings = context.getSharedPreferences("config.xml", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(dataName, data);
		editor.commit();
	}
	//读入配置文件
	public String readPreferences(String dataName,Context context){
		SharedPreferences settings = context.getSharedPreferences("config.xml", Context.MODE_PRIVATE);
		// Missing keys come back as "", never null, so the equals calls in initUserInfo always
		// have a string to compare.
		return settings.getString(dataName, "");
	}
}

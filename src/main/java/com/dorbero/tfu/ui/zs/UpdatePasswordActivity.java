/*
 * Changes the user's password. Both fields must hold at least three characters after trimming
 * before the user ID and both passwords are sent as a setPwd request. The reply is matched by
 * operate type: if its msgText contains the success phrase the screen closes, and otherwise the
 * message is shown as a toast.
 */
package com.dorbero.tfu.ui.zs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends TFActivity{
	private EditText old_password,new_password;
	private Button backButton;
	private Button updateButton;
	private final int operateType_setPwd=1001;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.update_password);
		
		old_password=(EditText)findViewById(R.id.editText1);
		new_password=(EditText)findViewById(R.id.editText2);
		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		
		updateButton = (Button) findViewById(R.id.button2);
		updateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The old password field is checked first. For example, "  ab " trims to "ab",
				// which is 2 characters, so it is rejected and nothing is sent.
				if (old_password.getText().toString().trim().length()<3) {
					Toast.makeText(UpdatePasswordActivity.this, "请填写正确的用户名！", Toast.LENGTH_SHORT).show();
				}else if(new_password.getText().toString().trim().length()<3){
					Toast.makeText(UpdatePasswordActivity.this, "请填写正确的密码！", Toast.LENGTH_SHORT).show();
				}else{
					try {
						JSONObject params = new JSONObject();
						params.put("uid", app.UID);
						params.put("oldPwd", old_password.getText().toString().trim());
						params.put("newPwd", new_password.getText().toString().trim());
						// The request is tagged with operate type 1001 so responseJSON can
						// recognise its reply.
						RequestData requestData = new RequestData(params, "setPwd", operateType_setPwd);
						RTSTOservice(requestData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}		
			}
		});
	}
	public void responseJSON(ResultData result){
		
		  if (result.getOperateType()==operateType_setPwd) {
			// A reply with no JSON is ignored without any message.
			if (result.getJson()!=null) {
				try {
					// Success is detected by searching msgText for the success phrase rather than
					// by a result code; any other text is shown to the user.
					if (result.getJson().getString("msgText").indexOf("密码修改成功。")>=0) {
						finishActivityInMainCenter(GROUPNAME);
					}else{
						Toast.makeText(UpdatePasswordActivity.this, result.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}
	}
}

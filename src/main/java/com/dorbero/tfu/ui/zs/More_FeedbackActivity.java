/*
 * Collects user feedback: a type picked from a six-item dialog, content text and a contact. After
 * length checks it sends them as JSON with the operation name "mySuggestionCommit" through
 * RTSTOservice. The feedback-type button holds both the chosen label and, in its tag, the numeric
 * type code that is sent as sugType. responseJSON shows the returned msgText and closes this
 * screen in the main center only when that text equals the exact success message.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class More_FeedbackActivity extends TFActivity {
	private Button backButton;
	private Button feedbackType;
	private Dialog feedbackTypeDialog;
	private ListView typeListView;
	private EditText feedbackContent;
	private EditText contact;
	private Button submitButton;
	/**
	 * 1001 goes into the RequestData as this request's operate type.
	 */
	private int operateType_mySuggestionCommit=1001;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_feedback);
		
		//backButton
		backButton=(Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Back closes this screen within the group named by GROUPNAME.
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		
		//feedbackTypeDialog		
		createFeedbackTypeDialog();
		
		//feedbackType
		feedbackType=(Button) findViewById(R.id.button3);
		feedbackType.setText("功能意见");
		// The tag stores the code sent as sugType. It starts at "1" to match the default label, so
		// submitting without opening the dialog sends type 1.
		feedbackType.setTag("1");
		feedbackType.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				feedbackTypeDialog.show();
			}
		});
	
		//feedbackContent
		feedbackContent=(EditText) findViewById(R.id.editText1);
		
		//contact
		contact=(EditText) findViewById(R.id.editText2);
		
		//submitButton
		submitButton=(Button) findViewById(R.id.button2);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Both checks use trimmed lengths. Content needs at least 2 chars (" a " trims to
				// "a" and is refused; "ok" passes). Contact needs at least 5 ("12345" passes).
				if(feedbackContent.getText().toString().trim().length()<2){
					Toast.makeText(More_FeedbackActivity.this, "请填写意见", Toast.LENGTH_SHORT).show();
				}else if(contact.getText().toString().trim().length()<5){
					Toast.makeText(More_FeedbackActivity.this, "请填写正确的联系方式", Toast.LENGTH_SHORT).show();
				}else{
					try{
						JSONObject json=new JSONObject();
						// The tag is always one of the digit strings set in this file, so parseInt
						// receives a number.
						json.put("sugType", Integer.parseInt(feedbackType.getTag().toString()));
						json.put("suggestion", feedbackContent.getText().toString().trim());
						json.put("contact", contact.getText().toString().trim());
						RTSTOservice(new RequestData(json,"mySuggestionCommit",operateType_mySuggestionCommit));
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				
			}
		});
		
	}
	
	
	/**
	 * A null JSON body is ignored. If msgText is missing, getString throws, the catch prints the
	 * trace and no toast appears. Any msgText is toasted, but only the exact success text closes
	 * the screen.
	 */
	@Override
	public void responseJSON(ResultData resultData) {
		
		//解析json
		try{
			if(resultData.getJson()!=null){
				Toast.makeText(More_FeedbackActivity.this, resultData.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
				
				if(resultData.getJson().getString("msgText").equals("提交成功。")){
					//退出当前activity
					finishActivityInMainCenter(GROUPNAME);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}


	private void createFeedbackTypeDialog() {

		// The dialog uses the parent activity as its context, while the inflater and adapter use
		// this activity.
		feedbackTypeDialog = new Dialog(this.getParent());
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.list_dialog, null);

		typeListView = (ListView) layout.findViewById(R.id.listCity);

		
		// Six rows in a fixed order; the list position picks the matching case in the click switch
		// below.
		ArrayList<HashMap<String, String>> listData=new ArrayList<HashMap<String,String>>();
		
		HashMap<String, String> hmItem = new HashMap<String, String>();
		hmItem.put("type", "功能意见");
		listData.add(hmItem);
		
		HashMap<String, String> hmItem1 = new HashMap<String, String>();
		hmItem1.put("type", "界面意见");
		listData.add(hmItem1);
		
		HashMap<String, String> hmItem2 = new HashMap<String, String>();
		hmItem2.put("type", "您的新需求");
		listData.add(hmItem2);

		HashMap<String, String> hmItem3 = new HashMap<String, String>();
		hmItem3.put("type", "操作意见");
		listData.add(hmItem3);

		HashMap<String, String> hmItem4 = new HashMap<String, String>();
		hmItem4.put("type", "流量问题");
		listData.add(hmItem4);

		HashMap<String, String> hmItem5 = new HashMap<String, String>();
		hmItem5.put("type", "其他");
		listData.add(hmItem5);

		
		SimpleAdapter sim = new SimpleAdapter(this, listData,android.R.layout.simple_list_item_1, new String[] { "type" },new int[] { android.R.id.text1 });
		typeListView.setAdapter(sim);

		// typeListView_select
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					public void onItemClick(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
						
						String temp="";

						
						// Maps the list position to a label and a tag code. The codes are 1 to 5
						// for positions 0 to 4, but 9 for position 5, so the code is not always
						// position + 1. Example: tapping position 5 shows "其他" and sets tag "9".
						switch (arg2) {
						case 0:
							temp="功能意见";
							feedbackType.setTag("1");
							break;
						case 1:
							temp="界面意见";
							feedbackType.setTag("2");
							break;
						case 2:
							temp="您的新需求";
							feedbackType.setTag("3");
							break;
						case 3:
							temp="操作意见";
							feedbackType.setTag("4");
							break;
						case 4:
							temp="流量问题";
							feedbackType.setTag("5");
							break;
						case 5:
							temp="其他";
							feedbackType.setTag("9");
							break;
						}
						feedbackType.setText(temp);
						feedbackTypeDialog.cancel();
					}
				});
		
		// The content view is set only after the list's adapter and listener are attached to the
		// inflated layout.
		feedbackTypeDialog.setContentView(layout);

	}	
	
}

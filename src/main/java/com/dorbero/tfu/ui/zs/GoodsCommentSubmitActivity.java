/*
 * Collects a product review (a grade from 1 to 5 picked in a dialog, plus four text fields) and
 * sends it as a goodsAppraiseCommit request. onCreate reads ID and goodsExtID from the launching
 * bundle, wires the buttons and builds the grade dialog once. Picking a row in that dialog sets
 * causeCode, which the submit handler checks before it sends. responseJSON handles the reply to
 * that request: it shows the server's message and closes the screen when the server reports
 * success.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class GoodsCommentSubmitActivity extends TFActivity {
	
	private Button backButon;
	private EditText edit1;
	private EditText edit2;
	private EditText edit3;
	private EditText edit4;
	private Button submitButton;
	private Button causeButton;
	private Dialog causeDialog;
	private ListView causelistView;
	
	/**
	 * ID and goodsExtID are sent unchanged with the review; causeCode stays 0 until a grade is
	 * picked, and 0 is what blocks submission.
	 */
	private int ID=0;
	private int goodsExtID=0;
	private int causeCode=0;
	
	/**
	 * Tags the outgoing request so that responseJSON can pick its reply out from any other reply
	 * the base class delivers.
	 */
	private final int operateType_goodsAppraiseCommit = 1001;

	/**
	 * Rows for the grade dialog: each maps "cause" to the label shown and "causeCode" to the grade
	 * as a string.
	 */
	private ArrayList<HashMap<String, String>> causelistData =
			new ArrayList<HashMap<String, String>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.goods_comment_submit);
		
		Intent intent =GoodsCommentSubmitActivity.this.getIntent();
		// If the bundle lacks either key, Bundle.getInt yields 0 for it.
		Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");
		ID = bundle.getInt("ID");
		goodsExtID = bundle.getInt("goodsExtID");
		
		edit1 =  (EditText)findViewById(R.id.editText1);
		edit2 =(EditText)findViewById(R.id.editText2);
		edit3 =(EditText)findViewById(R.id.editText3);
		edit4 =(EditText)findViewById(R.id.editText4);
	
		
		submitButton = (Button)findViewById(R.id.button2);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The grade is checked before the content, so each click shows at most one toast.
				if(causeCode==0) {
					Toast.makeText(GoodsCommentSubmitActivity.this, "请选择评分", Toast.LENGTH_SHORT).show();
				} else if(edit4.getText().toString().trim().length()==0) {
					Toast.makeText(GoodsCommentSubmitActivity.this, "请填写评价内容", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject json = new JSONObject();
						// Only edit4 is required; the other three texts are sent even when empty.
						json.put("uid", app.UID);
						json.put("ID", ID);
						json.put("goodsExtID", goodsExtID);
						json.put("grade", causeCode);
						json.put("meritContent",   edit1.getText());
						json.put("defectContent",   edit2.getText());
						json.put("expeContent",   edit3.getText());
						json.put("content",   edit4.getText());
						// The reply comes back through responseJSON, matched by
						// operateType_goodsAppraiseCommit.
						RTSTOservice(new RequestData(json, "goodsAppraiseCommit", operateType_goodsAppraiseCommit));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		
		backButon = (Button)findViewById(R.id.button1);
		backButon.setOnClickListener(new OnClickListener()  {
			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);

			}
		});
		
		
		causeButton =  (Button)findViewById(R.id.button3);
		causeButton.setOnClickListener(new  OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog was built once by createcauseDialog in onCreate, so this only shows
				// it again.
				causeDialog.show();
				
			}
		});
		
		edit1 = (EditText)findViewById(R.id.editText1);
		createcauseDialog() ;
	}
	
	/**
	 * Builds the grade dialog: a list of five rows bound through SimpleAdapter to text1. Rows are
	 * appended to causelistData, so a second call would list every grade twice.
	 */
	private void createcauseDialog() {
		 
		// The dialog takes the parent activity, not this one, as its context.
		causeDialog = new Dialog(this.getParent());
		causeDialog.setTitle("评分");
		LayoutInflater factory = LayoutInflater.from(this);
		final View dialogView = factory.inflate(R.layout.list_dialog,null);
		causelistView = (ListView)dialogView.findViewById(R.id.listCity);
		
		 
		HashMap<String, String> itemdata = new HashMap<String, String>();
		itemdata.put("cause", "1分");
 		// The code is stored as a string and parsed back in the click handler; for example, the
 		// third row holds "3", which becomes causeCode 3.
 		itemdata.put("causeCode",""+1);
		causelistData.add(itemdata);
		
		itemdata = new HashMap<String, String>();
		itemdata.put("cause", "2分");
 		itemdata.put("causeCode",""+2);
		causelistData.add(itemdata);
		
		itemdata = new HashMap<String, String>();
		itemdata.put("cause", "3分");
 		itemdata.put("causeCode",""+3);
		causelistData.add(itemdata);
		
		itemdata = new HashMap<String, String>();
		itemdata.put("cause", "4分");
 		itemdata.put("causeCode",""+4);
		causelistData.add(itemdata);
		
		itemdata = new HashMap<String, String>();
		itemdata.put("cause", "5分");
 		itemdata.put("causeCode",""+5);
		causelistData.add(itemdata);
		
		
		SimpleAdapter sim = new SimpleAdapter(this,
				 causelistData,
				 android.R.layout.simple_list_item_1,
				 new String[]{"cause"},
				 new int[]{android.R.id.text1}
				 );
		causelistView.setAdapter(sim); 
		causelistView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked position, and it indexes causelistData directly because the
				// adapter shows rows in list order; tapping the fourth row sets the button label
				// to that row's text and causeCode to 4.
				causeButton.setText(causelistData.get(arg2).get("cause"));
				causeCode = Integer.parseInt(  causelistData.get(arg2).get("causeCode"));
				// cancel only closes the dialog; the same dialog is shown again on the next
				// causeButton tap.
				causeDialog.cancel();
				
			}
		});
		
		 
		 
		 causeDialog.setContentView(dialogView);
	}
	
	@Override
	public void responseJSON(ResultData resultData) {
		// The base class handles every reply first; only the commit reply is acted on here.
		super.responseJSON(resultData);
		
		if (operateType_goodsAppraiseCommit == resultData
				.getOperateType()) {
			try {
				// msgText is shown whatever the outcome, and msgCode 1 means success. If either
				// key is missing, a JSONException is thrown and only printed, so nothing closes.
				Toast.makeText(GoodsCommentSubmitActivity.this,
						resultData.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
				if(resultData.getJson().getInt("msgCode")==1) {
					//成功响应以下
					finishActivityInMainCenter(GROUPNAME);
					finishActivityInMainCenter(GROUPNAME);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	

}

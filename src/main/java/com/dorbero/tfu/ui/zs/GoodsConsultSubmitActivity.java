/*
 * Sends a question about a product, tagged with a chosen type, as a myAskCommit request. onCreate
 * reads goodsExtID from the launching bundle, wires the buttons and builds the type dialog once.
 * Picking a row there sets causeCode, and the submit button packages that code with the typed
 * question. responseJSON shows the server's message for that request and closes the screen when
 * msgCode is 1.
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

public class GoodsConsultSubmitActivity extends TFActivity {
	
	private Button backButon;
	private EditText causeDescription;
	private Button submitButton;
	private Button causeButton;
	private Dialog causeDialog;
	private ListView causelistView;
	
	private int goodsExtID=0;
	/**
	 * causeCode starts at 1, the first type, so a question sent without opening the dialog goes
	 * out as type 1.
	 */
	private int causeCode=1;
	
	/**
	 * Lets responseJSON recognise the reply to the myAskCommit request.
	 */
	private final int operateType_myAskCommit = 1001;

	private ArrayList<HashMap<String, String>> causelistData =
			new ArrayList<HashMap<String, String>>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.goods_consult_submit);
		
		Intent intent =this.getIntent();
		Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");
		
		// Only goodsExtID is read; Bundle.getInt yields 0 if it is absent.
		goodsExtID = bundle.getInt("goodsExtID");
		
	
		
		submitButton = (Button)findViewById(R.id.button2);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No field is checked here, so an empty question is sent as it is.
				try {
					JSONObject json = new JSONObject();
					json.put("uid", app.UID);
					json.put("goodsExtID", goodsExtID);
					json.put("askType",   causeCode);
					// causeDescription is read at click time, by which point onCreate has assigned
					// it further down.
					json.put("ask",   causeDescription.getText());
				 
					RTSTOservice(new RequestData(json, "myAskCommit", operateType_myAskCommit));
				} catch (JSONException e) {
					e.printStackTrace();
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
				causeDialog.show();
				
			}
		});
		
		causeDescription = (EditText)findViewById(R.id.editText1);
		createcauseDialog() ;
	}
	
	/**
	 * Builds the type dialog with five rows coded 1 to 5, bound through SimpleAdapter to text1.
	 * Rows are appended to causelistData, so calling this again would repeat every type.
	 */
	private void createcauseDialog() {
		 
		// The parent activity, not this one, serves as the dialog's context.
		causeDialog = new Dialog(this.getParent());
		causeDialog.setTitle("选择咨询类型");
		LayoutInflater factory = LayoutInflater.from(this);
		final View dialogView = factory.inflate(R.layout.list_dialog,null);
		causelistView = (ListView)dialogView.findViewById(R.id.listCity);
		
		 
		HashMap<String, String> itemdata = new HashMap<String, String>();
		itemdata.put("cause", "商品咨询");
 		// Codes are kept as strings and parsed in the click handler; for example, the fourth row
 		// holds "4".
 		itemdata.put("causeCode",""+1);
		causelistData.add(itemdata);
		
		itemdata = new HashMap<String, String>();
		itemdata.put("cause", "库存配送");
 		itemdata.put("causeCode",""+2);
		causelistData.add(itemdata);
		
		itemdata = new HashMap<String, String>();
		itemdata.put("cause", "支付");
 		itemdata.put("causeCode",""+3);
		causelistData.add(itemdata);
		
		itemdata = new HashMap<String, String>();
		itemdata.put("cause", "发票");
 		itemdata.put("causeCode",""+4);
		causelistData.add(itemdata);
		
		itemdata = new HashMap<String, String>();
		itemdata.put("cause", "促销及赠品");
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
				// arg2 is the clicked position and indexes causelistData in list order; tapping
				// the third row sets the button label to that row's text and causeCode to 3.
				causeButton.setText(causelistData.get(arg2).get("cause"));
				causeCode = Integer.parseInt(  causelistData.get(arg2).get("causeCode"));
				// cancel only closes the dialog; the same instance is reused on the next
				// causeButton tap.
				causeDialog.cancel();
				
			}
		});
		
		 
		 
		 causeDialog.setContentView(dialogView);
	}
	
	@Override
	public void responseJSON(ResultData resultData) {
		// The base class handles every reply first; only the myAskCommit reply is acted on here.
		super.responseJSON(resultData);
		
		if (operateType_myAskCommit == resultData
				.getOperateType()) {
			try {
				// msgText is shown in every case, and msgCode 1 means success. A missing key
				// throws JSONException, which is only printed.
				Toast.makeText(GoodsConsultSubmitActivity.this,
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

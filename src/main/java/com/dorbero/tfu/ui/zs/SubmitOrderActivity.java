/*
 * Shows the order confirmation screen for a cart passed in as JSON, and lets the user pick
 * address, payment, delivery, pickup site and invoice on editor screens opened in the same group.
 * This screen and those editors share a fresh OrderParames on the app object, and onResume copies
 * its state back into the views and sets addressID, takeSiteID and deliverType from it. On
 * creation the screen also asks the server for the user's addresses and preselects the first one.
 * Submitting sends the collected fields as an orderCommit request. A success reply closes this
 * screen and opens the order success screen.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.OrderParames;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderActivity extends TFActivity{
	private Button backButton;
	private Button submitButton;
	private TextView textViewReceivingName;
	private TextView textViewReceivingPhone;
	private TextView textViewReceivingAddress;
	private TextView textViewReceivingNumber;
	private TextView show_payType,distributionType,distributionTime,distributionCall;
	private TextView takeSiteName,takeSiteAddress;
	private TextView goodamount,freight,totalAmount;
	private TextView text_invoiceType,text_invoiceHeader,text_invoiceContent;
	private EditText orderMark;
	private RelativeLayout show_receiving_info,to_edit_receiving_info;
	private RelativeLayout to_edit_payType,to_edit_distribution,to_edit_takeSite;
	private RelativeLayout to_edit_Invoice,invoice_Info;
	/**
	 * Each request is tagged with one of these operate types, so responseJSON can tell the address
	 * list reply (1001) from the commit reply (1002).
	 */
	private final int operateType_getMyOrderAddress=1001;//获取我的收货地址
	private final int operateType_orderCommit=1002;//订单生成
	private JSONObject shoppingCarJson;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.submit_order);
		Intent intent=getIntent();
		// The caller passes a bundle under this key with the cart as a JSON string under "json";
		// if parsing fails, shoppingCarJson stays null.
		Bundle bundle=intent.getBundleExtra("com.dorbero.tf.subActivity_param");	
		try {
			shoppingCarJson=new JSONObject(bundle.getString("json"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// A new OrderParames is created on every visit, so selections from an earlier order are
		// not kept; the editors and both replies write into this shared instance.
		app.orderParames=new OrderParames();
		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		
		submitButton=(Button)findViewById(R.id.submit_order);
		submitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An addressID of -1 is treated as "no address chosen"; it is filled in by the
				// address list reply or in onResume, and until then nothing is sent.
				if(app.orderParames.addressID==-1){
					Toast.makeText(SubmitOrderActivity.this, "请填写收货信息", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// Apart from uid and shoppingCarID, which come from the app, every field is
					// read from orderParames at click time, except remark, which is the trimmed
					// text of the note box.
					JSONObject params = new JSONObject();
					params.put("uid", app.UID);
					params.put("shoppingCarID", app.shoppingCarID);
					params.put("payType", app.orderParames.payType);
					params.put("deliverType", app.orderParames.deliverType);
					params.put("addressID", app.orderParames.addressID);
					params.put("takeSiteID", app.orderParames.takeSiteID);
					params.put("arriveType", app.orderParames.arriveType);
					params.put("isTelConfirm", app.orderParames.isTelConfirm);
					params.put("remark", orderMark.getText().toString().trim());
					params.put("isNeedInvoice", app.orderParames.isNeedInvoice);
					params.put("invoiceType", app.orderParames.invoiceType);
					params.put("invoiceTitle", app.orderParames.invoiceTitle);
					params.put("invoiceContent", app.orderParames.invoiceContent);
					// The request is tagged with the commit operate type, so its reply reaches the
					// orderCommit branch of responseJSON.
					RequestData requestData = new RequestData(params, "orderCommit", operateType_orderCommit);
					RTSTOservice(requestData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		/***********收货信息***********/		
		textViewReceivingName=(TextView)findViewById(R.id.textView5);
		textViewReceivingPhone=(TextView)findViewById(R.id.textView7);
		textViewReceivingAddress=(TextView)findViewById(R.id.textView9);
		textViewReceivingNumber=(TextView)findViewById(R.id.textView11);
		show_receiving_info=(RelativeLayout)findViewById(R.id.relativeLayout2);
		to_edit_receiving_info=(RelativeLayout)findViewById(R.id.to_edit_receiving_info);
		to_edit_receiving_info.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The intent carries no data; the editor runs inside this group, and whatever it
				// leaves in orderParames is shown when onResume runs again.
				Intent i=new Intent();
				startActivityInMainCenter(GROUPNAME, ReceivingInfoActivity.class.getName(), i);	
			}
		});
		/**************支付***********/
		show_payType=(TextView)findViewById(R.id.textView13);
		to_edit_payType=(RelativeLayout)findViewById(R.id.relativeLayout4);
		to_edit_payType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent();			
				startActivityInMainCenter(GROUPNAME, PayTypeActivity.class.getName(), i);	
			}
		});
		/***********配送***********/
		distributionType=(TextView)findViewById(R.id.textView15);
		distributionTime=(TextView)findViewById(R.id.textView17);
		distributionCall=(TextView)findViewById(R.id.textView19);
		to_edit_distribution=(RelativeLayout)findViewById(R.id.relativeLayout8);
		to_edit_distribution.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent i=new Intent();		
				startActivityInMainCenter(GROUPNAME, DistributionTypeActivity.class.getName(), i);		
			}
		});
		/**************自提************/
		to_edit_takeSite=(RelativeLayout)findViewById(R.id.relativeLayout118);
		takeSiteName=(TextView)findViewById(R.id.textView115);
		takeSiteAddress=(TextView)findViewById(R.id.textView116);
		to_edit_takeSite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent();		
				startActivityInMainCenter(GROUPNAME, DeliveryLoactionActivity.class.getName(), i);	
			}
		});
		/***********发票***********/
		text_invoiceType=(TextView)findViewById(R.id.textView22);
		text_invoiceHeader=(TextView)findViewById(R.id.textView24);
		text_invoiceContent=(TextView)findViewById(R.id.textView26);
		invoice_Info=(RelativeLayout)findViewById(R.id.relativeLayout22);
		to_edit_Invoice=(RelativeLayout)findViewById(R.id.relativeLayout5);
		to_edit_Invoice.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent i=new Intent();		
				Bundle bundle=new Bundle();
				// The invoice editor gets the whole cart JSON plus the current consignee. If there
				// is no address or "consignee" is missing, userName is left out and the screen
				// still opens.
				bundle.putString("json", shoppingCarJson.toString());
				try {
					if (app.orderParames.userAddress != null)
						bundle.putString("userName", app.orderParames.userAddress.getString("consignee"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				i.putExtra("com.dorbero.tf.subActivity_param", bundle);
				startActivityInMainCenter(GROUPNAME, InvoiceInfoActivity.class.getName(), i);
			}
		});
		/***********订单备注***********/
		orderMark=(EditText)findViewById(R.id.textView36);
		/***********费用***********/
	    goodamount=(TextView)findViewById(R.id.textView29);
	    freight=(TextView)findViewById(R.id.textView31);
	    totalAmount=(TextView)findViewById(R.id.textView34);
	    try {
			// Each amount is shown as the default string form of the double. For example,
			// totalSaleMoney 100.0 with totalFreightFree 10.0 shows "100.0", "10.0" and a total of
			// "110.0".
			goodamount.setText(""+shoppingCarJson.getDouble("totalSaleMoney"));
			freight.setText(""+shoppingCarJson.getDouble("totalFreightFree"));
			totalAmount.setText(""+(shoppingCarJson.getDouble("totalFreightFree")+shoppingCarJson.getDouble("totalSaleMoney")));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	    try {
			JSONObject params = new JSONObject();
			params.put("uid", app.UID);
			// Only the first page of up to 20 addresses is requested, and the first entry of the
			// reply becomes the default consignee.
			params.put("page", 1);
			params.put("pageSize", 20);
			RequestData requestData = new RequestData(params, "getMyOrderAddress", operateType_getMyOrderAddress);
			RTSTOservice(requestData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs after onCreate and on every return from an editor. The editors only set userAddress or
	 * userTakeSite, and the IDs and deliverType are derived here.
	 */
	protected void onResume() {//若用户修改后从其他界面返回时，更新界面上的数据
	    super.onResume();
	    if (app.orderParames.userAddress!=null) {
	    	try {
				// addressID is re-read from the chosen address each time, so picking another
				// address in the editor changes the ID that is submitted.
				app.orderParames.addressID=app.orderParames.userAddress.getInt("ID");
				show_receiving_info.setVisibility(View.VISIBLE);
				textViewReceivingName.setText(app.orderParames.userAddress.getString("consignee"));
				textViewReceivingPhone.setText(app.orderParames.userAddress.getString("phone"));
				textViewReceivingAddress.setText(app.orderParames.userAddress.getString("address"));
				textViewReceivingNumber.setText(app.orderParames.userAddress.getString("postCode"));
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}else {
			show_receiving_info.setVisibility(View.GONE);
		}
	    if (app.orderParames.userTakeSite!=null) {
	    	/********** 配送信息*****/
	    	to_edit_distribution.setVisibility(View.GONE);
	    	to_edit_takeSite.setVisibility(View.VISIBLE);
	    	app.orderParames.deliverType=2;
	    	show_payType.setText("来天府自提");
	    	/*********自提信息***********/
	    	try {
	    		app.orderParames.takeSiteID=app.orderParames.userTakeSite.getInt("siteID");
	    		takeSiteName.setText(app.orderParames.userTakeSite.getString("siteName"));
				takeSiteAddress.setText(app.orderParames.userTakeSite.getString("address"));
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}else {
			/********** 配送信息*****/
			to_edit_distribution.setVisibility(View.VISIBLE);
	    	to_edit_takeSite.setVisibility(View.GONE);
	    	app.orderParames.deliverType=1;
	    	show_payType.setText("支付宝支付");
	    	distributionType.setText("快递送货");
	    	String temp="只工作日送货(双休日、假日不用送)";
		    // arriveType 1, 2 or 3 picks one of three delivery time texts; any other value keeps
		    // the weekday-only text that temp starts with.
		    if (app.orderParames.arriveType==1) {//只工作日送货（双休日、假日不用送）
		    	temp="只工作日送货(双休日、假日不用送)";
			}else if(app.orderParames.arriveType==2){//工作日、双休日与假日均可送货
				temp="工作日、双休日与假日均可送货";
			}else if(app.orderParames.arriveType==3){//双休日、假日送货（工作日不用送）
				temp="双休日、假日送货（工作日不用送）";
			}
		    distributionTime.setText(temp);
		    // Only the value 1 shows "是"; every other value shows "否".
		    if (app.orderParames.isTelConfirm==1) {//送货前电话确定
		    	distributionCall.setText("是");
			}else{
				distributionCall.setText("否");
			}			
		}
	    if (app.orderParames.isNeedInvoice==1) {//需要发票
	    	// The invoice type label is fixed text, and only the title and content come from
	    	// orderParames.
	    	invoice_Info.setVisibility(View.VISIBLE);
	    	text_invoiceType.setText("普通发票");
	    	text_invoiceHeader.setText(app.orderParames.invoiceTitle);
	    	text_invoiceContent.setText(app.orderParames.invoiceContent);
		}else {//不需要发票
			invoice_Info.setVisibility(View.GONE);
		}
	  }
	public void responseJSON(ResultData result){
		super.responseJSON(result);
		if (operateType_getMyOrderAddress==result.getOperateType()) {
			try {
				// The list is cleared before it is refilled, so a repeated reply does not add
				// duplicate addresses.
				app.orderParames.jsonAddressList.clear();
				JSONArray jsonArr = result.getJson().getJSONArray("address");
				for(int i=0; i<jsonArr.length(); i++) {
					app.orderParames.jsonAddressList.add(jsonArr.getJSONObject(i));
				}
				// The first address becomes the default, and its ID is stored so the submit check
				// passes; an empty list hides the consignee block and leaves addressID unchanged.
				if (app.orderParames.jsonAddressList.size()>0) {
					app.orderParames.userAddress=app.orderParames.jsonAddressList.get(0);
					show_receiving_info.setVisibility(View.VISIBLE);
					textViewReceivingName.setText(app.orderParames.userAddress.getString("consignee"));
					textViewReceivingPhone.setText(app.orderParames.userAddress.getString("phone"));
					textViewReceivingAddress.setText(app.orderParames.userAddress.getString("address"));
					textViewReceivingNumber.setText(app.orderParames.userAddress.getString("postCode"));
					app.orderParames.addressID=app.orderParames.userAddress.getInt("ID");
				}else {
					show_receiving_info.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(operateType_orderCommit==result.getOperateType()){
			try {
				// A msgCode of 1 means the order was created; any other code shows the server's
				// msgText instead.
				if (1==result.getJson().getInt("msgCode")) {
					Intent i=new Intent();
					Bundle bundle=new Bundle();
					bundle.putInt("orderID", result.getJson().getInt("orderID"));
					bundle.putString("orderNo", result.getJson().getString("orderNo"));
					// The total is the same sum shown in totalAmount, for example 100.0 + 10.0 =
					// 110.0.
					bundle.putDouble("totalMoney", shoppingCarJson.getDouble("totalFreightFree")+shoppingCarJson.getDouble("totalSaleMoney"));
					// payType 3 is labelled as online Alipay payment with a note to pay on the
					// web. Any other payType is labelled as pickup and shows the reply's "address"
					// as the pickup location.
					bundle.putString("PayType", app.orderParames.payType==3?"支付宝支付":"来天府自提");
					bundle.putString("takeSite", app.orderParames.payType==3?"请到web上完成在线支付":"提货地点："+result.getJson().getString("address"));			
					i.putExtra("com.dorbero.tf.subActivity_param", bundle);
					// This screen is closed in the group first, and the success screen is then
					// started in its place with the order details bundle.
					finishActivityInMainCenter(GROUPNAME);
					startActivityInMainCenter(GROUPNAME, OrderSuccessfulActivity.class.getName(), i);	
				}else {
					Toast.makeText(this, result.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public void requestErr(ResultData result){
		// Errors are left entirely to the base class handling.
		super.requestErr(result);
	}
}

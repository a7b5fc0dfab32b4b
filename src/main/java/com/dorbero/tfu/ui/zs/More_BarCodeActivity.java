/*
 * Looks up a product trace code typed into a search dialog and shows the returned details in
 * twelve text views inside a scroll view. A code that passes the length check is saved in the
 * shared app.temBarCode and sent by the trace AsyncTask. That task posts a SOAP envelope to the
 * trace_url string resource, reads the text of the first traceResult element and parses it as
 * JSON. app.temBarCode is re-sent on every onResume while it is non-empty. It is cleared after any
 * non-null response and in onDestroy. A scan button also starts CaptureActivity for a result.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class More_BarCodeActivity extends TFActivity{
	private Button buttonBarcode;
	private Button buttonSreachBarCode;
	private Button buttonClear;
	private ScrollView scrollView;
	private TextView text11;		
	private TextView text12;		
	private TextView text13;		
	private TextView text14;		
	private TextView text15;		
	private TextView text16;		
	private TextView text17;		
	private TextView text18;		
	private TextView text19;		
	private TextView text20;		
	private TextView text21;		
	private TextView text22;		
	//查询dialog
	private EditText text;

	/**
	 * Built once by initDialog at the end of onCreate; the search button's listener needs it to
	 * exist before the first click.
	 */
	public Dialog sreachDialog;
	private final int operateType_trace=1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_barcode);
		
		
		//初始化text
		text11=(TextView) findViewById(R.id.textView11);
		text12=(TextView) findViewById(R.id.textView12);
		text13=(TextView) findViewById(R.id.textView13);
		text14=(TextView) findViewById(R.id.textView14);
		text15=(TextView) findViewById(R.id.textView15);
		text16=(TextView) findViewById(R.id.textView16);
		text17=(TextView) findViewById(R.id.textView17);
		text18=(TextView) findViewById(R.id.textView18);
		text19=(TextView) findViewById(R.id.textView19);
		text20=(TextView) findViewById(R.id.textView20);
		text21=(TextView) findViewById(R.id.textView21);
		text22=(TextView) findViewById(R.id.textView22);
		
		//button4---扫描二维码
		buttonBarcode=(Button) findViewById(R.id.button4);
		buttonBarcode.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent=new Intent(More_BarCodeActivity.this,CaptureActivity.class);
				// 1003 is the request code that labels this scan result.
				startActivityForResult(intent,1003);
			}
		});
		
		//button3---输入查询码查询
		buttonSreachBarCode=(Button) findViewById(R.id.button3);
		buttonSreachBarCode.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				sreachDialog.show();
			}
		});
		
		scrollView=(ScrollView) findViewById(R.id.scrollView1);
		
		//清除
		buttonClear=(Button) findViewById(R.id.button2);
		buttonClear.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Only hides the result area; the text views keep their values until the next
				// successful lookup overwrites them.
				scrollView.setVisibility(View.GONE);
			}
		});
		
		
		
		initDialog();
		
		
		
	}
	
	private void initDialog() {
		// show() is overridden so that the input is emptied every time the dialog opens, and an
		// earlier code is not offered again.
		sreachDialog=new Dialog(this,R.style.dialog){
			public void show() {
				super.show();
				text.setText("");
				
			}
		};
		
		sreachDialog.setContentView(R.layout.sreach_dailog);
		// Together with setCancelable(false), this means the dialog closes only through its two
		// buttons.
		sreachDialog.setCanceledOnTouchOutside(false);
		sreachDialog.setCancelable(false);
				
		text=(EditText) sreachDialog.findViewById(R.id.editText1);
		
		
		Button sreachButton=(Button) sreachDialog.findViewById(R.id.button1);
		Button canclButton=(Button) sreachDialog.findViewById(R.id.button2);
		
		canclButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				sreachDialog.dismiss();
			}
		});
		sreachButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Dismissed before validation, so the dialog closes whether the code is refused or
				// accepted.
				sreachDialog.dismiss();
				String temp=text.getText().toString().trim();
				// Codes shorter than 10 characters after trimming are refused without a request;
				// only an accepted code is kept in app.temBarCode for onResume.
				if(temp.length()<10){
					Toast.makeText(More_BarCodeActivity.this, "追溯码错误", Toast.LENGTH_SHORT).show();
				}else{
					app.temBarCode=temp;
					new trace().execute(temp);
				}
				
			}
		});
		
	}



	protected void onResume() {
		super.onResume();		
		String temp=app.temBarCode;
		// onResume also runs right after onCreate. A code is still present only if it was accepted
		// earlier and no non-null response has cleared it, so the lookup is retried.
		if(!temp.equals("")){
			new trace().execute(temp);
		}
		
	}



	
	

	private class trace extends AsyncTask<String, Object, JSONObject>{

		/**
		 * Builds the envelope with the escaped code as tem:sender, then POSTs its UTF-8 bytes.
		 * Content-Length uses the byte count, not the character count: a Chinese character adds 3
		 * bytes but only 1 char. Escaping also lengthens the code; for example, "ABC&123456" (10
		 * chars) becomes "ABC&amp;123456" (14).
		 */
		@Override
		protected JSONObject doInBackground(String... Sender) {
			// escape XML special characters in the user-supplied code
			String sender=String.valueOf(Sender[0]).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			//拼接xml
			String requestXML="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
					"xmlns:tem=\"http://tempuri.org/\"><soapenv:Header/><soapenv:Body>"+
					"<tem:trace><tem:sender>"+sender+"</tem:sender></tem:trace></soapenv:Body></soapenv:Envelope>";
			
			//路径
			String path=getString(R.string.trace_url);
			
			Log.d("TianFu", "jsonStr:"+requestXML);
			//netwrok
			try{
				byte[] data=requestXML.getBytes("UTF-8");
				URL url=new URL(path);
				HttpURLConnection conn=(HttpURLConnection) url.openConnection();
				// 5000 ms limits only the connection attempt.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				conn.setRequestProperty("Content-Length", String.valueOf(data.length));
				conn.setRequestProperty("SOAPAction", "http://tempuri.org/trace");
				
				OutputStream outStream=conn.getOutputStream();
				outStream.write(data);
				outStream.flush();
				outStream.close();  
				
				
				Log.d("TianFu", "jsonStr:"+conn.getResponseCode());
				// Only HTTP 200 is parsed. Any other status reaches the final return null, and any
				// exception returns null, so onPostExecute shows the invalid-result toast in both
				// cases.
				if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
					InputStream responseStream=conn.getInputStream();
					String jsonStr=parseXML(responseStream);
					Log.d("TianFu", "jsonStr:"+jsonStr);
					// Throws if parseXML found no traceResult (null) or its text is not a JSON
					// object; the catch turns that into null.
					return new JSONObject(jsonStr);
				}
				
				
			}catch(Exception e){
				return null;
			}
			return null;
			
		}
		

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Closes the dialog that onPreExecute opened, on both the null path and the data path.
			loadingDialog.cancel();
			

			if(result==null){
				Toast.makeText(More_BarCodeActivity.this, "服务器返回结果无效", Toast.LENGTH_SHORT).show();
			}else{
				// 解析json
				try{
					
					// getString throws JSONException for a missing key. Fields set before the
					// throw keep their new text, and the scroll view stays hidden.
					text11.setText(result.getString("TraceCode"));
					text12.setText(result.getString("EnterpriseName"));
					text13.setText(result.getString("ProductName"));
					text14.setText(result.getString("productBaseName"));
					text15.setText(result.getString("BaseMainMan"));
					text16.setText(result.getString("ProductApplyName"));
					text17.setText(result.getString("ApplyMainMan"));
					text18.setText(result.getString("ApplyMainManTel"));
					text19.setText(result.getString("QualityTestingType"));
					text20.setText(result.getString("ApplyDate"));
					text21.setText(result.getString("OutApplyDate"));
					text22.setText(result.getString("TransportType"));
				
					scrollView.setVisibility(View.VISIBLE);
				}catch(Exception e){
					e.printStackTrace();
				}
				// Placed outside the try, so a malformed reply also clears the code and onResume
				// will not resend it. After a null result the code is kept for a retry.
				app.temBarCode="";
			}
			
			
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.show();
			super.onPreExecute();
		}
		
		
		
	}
	

	
	
	/**
	 * Walks the stream event by event and returns the text of the first start tag named
	 * traceResult, or null if the document ends without one. nextText throws if that element holds
	 * child elements.
	 */
	private String parseXML(InputStream responseStream)throws Exception {
		
		
		XmlPullParser parser=Xml.newPullParser();
		parser.setInput(responseStream, "UTF-8");
		
		int event=parser.getEventType();
		while(event!=XmlPullParser.END_DOCUMENT){
			switch(event){
			case XmlPullParser.START_TAG:
				if("traceResult".equals(parser.getName())){
					return parser.nextText();
				}				
				break;	
			}
			event=parser.next();
		}
		return null;
	}

	
	
	@Override
	protected void onDestroy() {
		// temBarCode lives in the application object, which outlives this activity. Without this
		// line, the next instance's onResume would resend a stale code.
		app.temBarCode="";
		super.onDestroy();
	}
	
	
}

/*
 * Shows one goods item's name, spec/unit, price and number from a JSON string passed in the
 * launching intent, then downloads the item's HTML description in the background and renders it in
 * a WebView. onCreate parses the JSON, fills the header fields and starts ReadContent with the
 * item's contentUrl. ReadContent shows the inherited loadingDialog before the request, fetches the
 * body off the main thread, and loads it into the WebView on the main thread. MyWebViewClient
 * shares the same dialog, re-showing it whenever a page starts and dismissing it when the page
 * finishes or fails.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GoodsIntroduceActivity extends TFActivity {

	private TextView goodsText;
	private TextView salePriceText;
	private TextView goodsNumber;

	private Button button;
	
	private WebView webView;
	
	private JSONObject jsonGoods;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_introduce); 
				
		Intent intent=this.getIntent();
		// The bundle key must match the one the launching screen used; if the bundle is missing,
		// bundle.getString throws and the catch below leaves every field unset.
		Bundle bundle=intent.getBundleExtra("com.dorbero.tf.subActivity_param");
		
		button=(Button)findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button closes this screen through the inherited group helper.
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		
		goodsText=(TextView)findViewById(R.id.textView2);
		salePriceText=(TextView)findViewById(R.id.textView1);
		goodsNumber=(TextView)findViewById(R.id.textView3);
		
		webView=(WebView)findViewById(R.id.webView1);
		
		webView.setInitialScale(50);//初始缩放为50%
        
        WebSettings ws=webView.getSettings();
        ws.setUseWideViewPort(true);//将图片调整到适合webview的大小 
        ws.setJavaScriptEnabled(true);
        ws.setPluginsEnabled(true);
        
        ws.setSupportZoom(true);//支持缩放 
        ws.setBuiltInZoomControls(true);//支持缩放功能，默认false
        
        // Routes link clicks and page events through MyWebViewClient so the loading dialog follows
        // every page load.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setBackgroundColor(Color.TRANSPARENT); //设置背景为透明
		
		try {
			// Every key read below must be present; the first missing key throws, so fields
			// already set stay shown, later ones stay unset, and the content is never fetched.
			jsonGoods = new JSONObject(bundle.getString("json"));
			
			goodsText.setText(jsonGoods.getString("goodsName")+" "+jsonGoods.getString("spec")+"/"+jsonGoods.getString("unit"));
			// The price is printed as a Java double, so 12 shows as "￥12.0" and 12.5 as "￥12.5".
			salePriceText.setText("￥"+jsonGoods.getDouble("salePrice"));
			goodsNumber.setText("编号："+jsonGoods.getInt("goodsExtID"));
			
			// contentUrl arrives in doInBackground as params[0].
			new ReadContent().execute(jsonGoods.getString("contentUrl"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
	 * 内容读取异步线程
	 **/
	private class ReadContent extends AsyncTask<String, Object, String> {
		@Override
		protected String doInBackground(String... params) {
			// Stays empty if anything below fails, so onPostExecute still runs, loads an empty
			// page and closes the dialog.
			String content="";
			try {
				HttpParams httpParameters = new BasicHttpParams();
				
		        // Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = 13000;  
		        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		        // Set the default socket timeout (SO_TIMEOUT)
		        // in milliseconds which is the timeout for waiting for data.
		        int timeoutSocket = 30000; 
		        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				
				// The URL is fetched with a POST that carries no body.
				HttpPost request = new HttpPost(params[0]);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpResponse response=httpClient.execute(request);
				HttpEntity entity = response.getEntity();
				// The body is always decoded as GBK, whatever charset the response declares.
				content = EntityUtils.toString(entity, "GBK");  
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		    return content;
		}
		
		@Override  
        protected void onPostExecute(String result) {  
            super.onPostExecute(result);
            Log.d("TianFu", result);
            // No base URL is given, so relative paths inside the HTML are not resolved against
            // contentUrl.
            webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
            loadingDialog.cancel();
        }  
          
        @Override  
        protected void onPreExecute() {
        	// Runs on the main thread before doInBackground, so the dialog is up for the whole
        	// download.
        	loadingDialog.show();
            super.onPreExecute();  
        }
	}

    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        	
        	// Also fires for the page started by loadDataWithBaseURL, so the dialog can reappear
        	// after onPostExecute cancelled it.
        	loadingDialog.show();
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// Keeps every followed link inside this WebView; returning true tells the WebView the
        	// load was already handled here.
        	view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        	
            // The isShowing check matters because onPostExecute may already have cancelled the
            // dialog.
            if (loadingDialog.isShowing())
            	loadingDialog.dismiss();
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Without this, a failed load would leave the dialog on screen.
            if (loadingDialog.isShowing())
            	loadingDialog.dismiss();
        }
    }   
}

/*
 * Displays a news article fetched from a URL supplied by the caller. onCreate reads title and
 * contentUrl from the sub-activity bundle and starts ReadContent. ReadContent shows loadingDialog,
 * POSTs to the URL off the main thread and decodes the body. It then renders the body as HTML into
 * textView1 and closes the dialog. title is read here but not displayed.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * @description 新闻详情
 */
public class NewsActivity extends TFActivity {

	private Button backButton;// 返回
	private TextView textView1;// 内容
	private String title = "";// 标题
	private String contentUrl = "";// 内容链接

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");
		if (null != bundle) {
			title = bundle.getString("title");
			contentUrl = bundle.getString("contentUrl");
		}

		textView1 = (TextView) findViewById(R.id.textView1);

		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		new ReadContent().execute(contentUrl);
	}

	/**
	 * Only the first argument given to execute is fetched.
	 */
	private class ReadContent extends AsyncTask<String, Object, String> {

		@Override
		protected String doInBackground(String... params) {
			String content = "";
			try {
				HttpParams httpParams = new BasicHttpParams();
				// Both timeouts are in milliseconds: 13 s to connect and 30 s of silence while
				// reading.
				HttpConnectionParams.setConnectionTimeout(httpParams, 13000);// 响应超时
				HttpConnectionParams.setSoTimeout(httpParams, 30000); // 读取超时

				HttpPost request = new HttpPost(params[0]);
				HttpClient httpClient = new DefaultHttpClient(httpParams);

				HttpResponse response = httpClient.execute(request);
				// GBK is only the fallback charset, used when the response doesn't declare its
				// own.
				content = EntityUtils.toString(response.getEntity(), "GBK");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure returns the empty string, so onPostExecute still runs, shows empty text
			// and dismisses the dialog.
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("TianFu", result);
			textView1.setText(Html.fromHtml(result));
			loadingDialog.cancel();
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground starts, so the dialog covers the whole
			// fetch.
			loadingDialog.show();
			super.onPreExecute();
		}
	}
}

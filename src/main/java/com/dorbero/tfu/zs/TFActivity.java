/*
 * Base of every screen inside a tab. onCreate reads the application, the hosting group's name and
 * builds a loading dialog. RTSTOservice posts a call in the background and hands the reply, on the
 * UI thread, to responseJSON or requestErr, which subclasses override and which do nothing here.
 * Screens tell replies apart by the operate type the request carried. The two move methods pass
 * navigation to the parent TFActivityGroup.
 */
package com.dorbero.tfu.zs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dorbero.tfu.ui.zs.R;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of every screen: the shop service calls and the moves inside the hosting tab.
 * A call is an HTTP POST of the request JSON (UTF-8) to service_url/operate; the reply is a JSON
 * object.
 */
public class TFActivity extends Activity {
	public TFApp app;
	/** The class name of the TFActivityGroup hosting this screen. */
	public String GROUPNAME;
	public Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (TFApp) getApplication();
		// Set by TFActivityGroup.startActivityInMainCenter; getStringExtra gives null when the
		// screen was started any other way.
		GROUPNAME = getIntent().getStringExtra("GROUPNAME");
		// Inside an ActivityGroup the dialog is attached to the parent activity; a screen with no
		// parent uses itself.
		loadingDialog = new Dialog(getParent() != null ? getParent() : this, R.style.dialog);
		loadingDialog.setContentView(R.layout.loading_dailog);
	}

	public void RTSTOservice(final RequestData requestData) {
		loadingDialog.show();
		// The URL is the service_url string, a slash and the operate name, so operate "buy" posts
		// to service_url/buy.
		final String url = getString(R.string.service_url) + "/" + requestData.getOperate();
		new AsyncTask<Object, Object, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Object... params) {
				try {
					// Any failure becomes null here: a connection error, an error status
					// (getInputStream throws on 4xx and 5xx), or a reply that is not a JSON
					// object.
					return new JSONObject(post(url, requestData.getJson().toString()));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject reply) {
				// The dialog is dismissed before either handler runs, on success and on failure
				// alike.
				loadingDialog.cancel();
				if (reply != null) {
					responseJSON(new ResultData(reply, requestData.getOperateType()));
					return;
				}
				// A failure is reported as a built reply with msgCode -1 and a connection-error
				// message. It carries the request's operate type, so the screen can tell which
				// call failed.
				JSONObject err = new JSONObject();
				try {
					err.put("msgCode", -1);
					err.put("msgText", "连接服务异常，稍后请重试");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requestErr(new ResultData(err, requestData.getOperateType()));
			}
		}.execute();
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(30000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			reply.write(buffer, 0, n);
		}
		in.close();
		return reply.toString("UTF-8");
	}

	public void responseJSON(ResultData resultData) {
	}

	public void requestErr(ResultData resultData) {
	}

	/**
	 * groupName is not used; the move always goes to getParent(), which must be a TFActivityGroup
	 * or the cast throws.
	 */
	public void startActivityInMainCenter(String groupName, String className, Intent intent) {
		((TFActivityGroup) getParent()).startActivityInMainCenter(className, intent);
	}

	public void finishActivityInMainCenter(String groupName) {
		((TFActivityGroup) getParent()).finishActivityInMainCenter();
	}
}

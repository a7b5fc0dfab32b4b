/*
 * Acts as a splash screen: it shows the loading layout, waits two seconds on a background thread,
 * then opens More_BarCodeActivity and closes itself. The two IP helper methods are public and not
 * called from here. One reads the public address from a remote service over HTTP; the other reads
 * the first non-loopback address from the device's network interfaces.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class LoadingActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		new LoadingThread().execute();
	}	
	
	private class LoadingThread extends AsyncTask<Object, Object, Object>{
		@Override
		protected Object doInBackground(Object... params) {
			try {
				// The delay is the task's only work; onPostExecute runs on the main thread
				// afterwards.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Intent intent = new Intent(LoadingActivity.this,More_BarCodeActivity.class);
			startActivity(intent);
			// Finishing removes the splash screen from the back stack, so Back from the next
			// screen does not return here.
			finish();
		}
	}
	
	// 获得网络IP
    public String getOutsideIP() {
        // Does blocking network I/O with a 13 s connect timeout and a 30 s read timeout, so it
        // must run off the main thread. It returns the response body as text, or null on any
        // exception.
        String returnValue ;
        String cmdUrlStr = "http://automation.whatismyip.com/n09230945.asp";
        try {
        	HttpParams params = new BasicHttpParams();  
            HttpConnectionParams.setConnectionTimeout(params, 13000);  
            HttpConnectionParams.setSoTimeout(params, 30000);  
            
            HttpPost request = new HttpPost(cmdUrlStr);  
            // 使用DefaultHttpClient类发送和接收数据  
            HttpClient client = new DefaultHttpClient(params);  
            returnValue = EntityUtils.toString(client.execute(request).getEntity());  
            
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = null;
        }
        return returnValue;
    }
    // Android获取本地IP地址
    public String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address of the first interface that has one, in the
            // order the system lists them, which may be an IPv6 address. It returns null if none
            // is found or the listing fails.
            for ( Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for ( Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }
}

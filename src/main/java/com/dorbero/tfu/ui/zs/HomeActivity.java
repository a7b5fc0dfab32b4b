/*
 * Home screen for a visitor who is not logged in: login and sign-up buttons, a search box, a list
 * of shop activities and a paged grid of featured goods. onResume requests the activity list, and
 * responseJSON fills it and only then requests the home goods, so the two requests always run in
 * that order. The goods response is split into GridView pages of three columns added to the
 * OrientWorkSapce pager. When the inherited app state says the user is logged in, onResume
 * forwards to HomeUserActivity instead.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.HomeAAdapter;
import com.dorbero.tfu.zs.adapter.HomeBAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;
import com.dorbero.tfu.zs.widget.OrientWorkSapce;
import com.dorbero.tfu.zs.widget.PageControlView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends TFActivity {
	private Button buttonLogin;
	private Button buttonSignIn;
	
	private EditText editSearch;
	
	private OrientWorkSapce orientWorkSapce;	
	/**
	 * Goods gathered from getHomeGoods responses; it is shared by every page adapter and is only
	 * ever appended to.
	 */
	private ArrayList<JSONObject> dataWorkSapce = new ArrayList<JSONObject>();
	
	private ListView listview;
	private HomeBAdapter adapterHomeB;
	/**
	 * Backs HomeBAdapter; it is replaced wholesale on each activity response.
	 */
	private ArrayList<JSONObject> dataList = new ArrayList<JSONObject>();
	
	/**
	 * Request tags that let responseJSON tell the two responses apart.
	 */
	private final int operateType_getHomeGoods=1001;
	private final int operateType_getShopActiveNow=1002;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home); 
		
		buttonLogin=(Button)findViewById(R.id.button1);
		buttonSignIn=(Button)findViewById(R.id.button2);
		editSearch=(EditText)findViewById(R.id.editText1);
		
		orientWorkSapce=(OrientWorkSapce)findViewById(R.id.OrientWorkSapce);
		
		// 店铺活动列表
        listview = (ListView) findViewById(R.id.listView1);
        adapterHomeB=new HomeBAdapter(this, dataList);  
        listview.setAdapter(adapterHomeB);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("title", dataList.get(position).getString("title"));
					bundle.putString("contentUrl", dataList.get(position).getString("contentUrl"));
					intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
					startActivityInMainCenter(GROUPNAME, NewsActivity.class.getName(), intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}  
			}
        });
        
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				startActivityInMainCenter(GROUPNAME, LoginActivity.class.getName(), intent);
			} 
		});
		
		buttonSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				startActivityInMainCenter(GROUPNAME, SignInActivity.class.getName(), intent);
			} 
		});
		
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 回车键或搜索动作时触发搜索
                // 注意，搜索动作和某些输入法的event为null，只有判断回车键时才用event。
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || EditorInfo.IME_ACTION_SEARCH==actionId) {
    				Intent intent=new Intent();
    				Bundle bundle=new Bundle();
    				// The raw search text is passed on unchecked, so an empty query still opens
    				// the result screen.
    				bundle.putString("keywords", editSearch.getText().toString());
    				intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
    				startActivityInMainCenter(GROUPNAME, SearchGoodsResultListActivity.class.getName(), intent);
                }  
                // Returning false lets the editor go on with its own default handling of the
                // action.
                return false;  
            }  
        });  
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (!app.loginState) {
			try {
				// Goods are only fetched after the activity response, so a non-empty goods list
				// means both loads finished and returning to this screen skips them; if the goods
				// list stays empty, every resume repeats both requests.
				if (dataWorkSapce.size()==0) {
					JSONObject json=new JSONObject();
					json.put("page", 1);
					json.put("pageSize", 50);
					RTSTOservice(new RequestData(json, "getShopActiveNow", operateType_getShopActiveNow));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (app.loginState) {
			Intent intent=new Intent();
			startActivityInMainCenter(GROUPNAME, HomeUserActivity.class.getName(), intent);
		}
	}

	@Override
	public void requestErr(ResultData resultData) {
		super.requestErr(resultData);
		
		// Any failed request shows the same short retry toast after the base handling.
		Toast.makeText(this, "连接服务异常，稍后请重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void responseJSON(ResultData resultData) {
		if (operateType_getHomeGoods==resultData.getOperateType()) {
			try {
				// A null payload is ignored without touching the pager.
				if (resultData.getJson() == null)
					return;

				JSONArray jsonArray = resultData.getJson().getJSONArray("goods");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Items are appended to what is already stored; nothing is cleared first.
					dataWorkSapce.add(jsonArray.getJSONObject(i));
				}
				// 每页3个商品
				int count=dataWorkSapce.size()/3;
				count=count+(dataWorkSapce.size()%3==0?0:1);
				for (int i = 0; i < count; i++) {
					GridView appPage = new GridView(this);
					appPage.setGravity(Gravity.CENTER_HORIZONTAL); //设置对齐模式
					appPage.setSelector(android.R.color.transparent);// 选中背景透明
					orientWorkSapce.addView(appPage);
					// Each page adapter receives the whole shared list together with its own page
					// index i.
					HomeAAdapter adapter = new HomeAAdapter(app, this, dataWorkSapce, i, this);
					appPage.setAdapter(adapter);
					appPage.setNumColumns(3);
					adapter.notifyDataSetChanged();
				}
				PageControlView pageControl = (PageControlView) findViewById(R.id.PageControlView);
				// The page indicator is wired and initialised only after all pages have been
				// added.
				orientWorkSapce.setOnScreenChangeListener(pageControl);
				orientWorkSapce.initPageControlView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (resultData.getOperateType()==operateType_getShopActiveNow) {
			// 获取店铺活动列表  
			try {
				// Returning here also skips the getHomeGoods request below, so a null activity
				// payload leaves the goods grid empty.
				if (resultData.getJson() == null)
					return;

				JSONArray jsonArray = resultData.getJson().getJSONArray("shopActive");
				dataList.clear();
				for (int i = 0; i < jsonArray.length(); i++)
					dataList.add(jsonArray.getJSONObject(i));
				adapterHomeB.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The goods request is still sent when parsing the activities failed, because that
			// exception is caught above.
			try {
				JSONObject json=new JSONObject();
				json.put("page", 1);
				json.put("pageSize", 50);
				RTSTOservice(new RequestData(json, "getHomeGoods", operateType_getHomeGoods));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	

}

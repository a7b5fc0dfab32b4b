/*
 * Shows one goods record, passed in as a JSON string, and saves it to browsing history. Server
 * replies arrive in responseJSON, which tells them apart by the operate type set on each request.
 * The requests are chained: onCreate asks for images, the image reply asks for regions, and the
 * region reply asks for storage info for the first region and for the appraise counts. The
 * appraise reply then asks for the ask list. The shared jsonGoods supplies goodsExtID to every
 * request and to the child screens.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.GoodsImagesAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;
import com.dorbero.tfu.zs.sql.HistoryDataHelper;
import com.dorbero.tfu.zs.widget.OrientWorkSapce;
import com.dorbero.tfu.zs.widget.PageControlView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one goods record passed as JSON in the "com.dorbero.tf.subActivity_param" bundle and
 * records it in history. Server calls run as a chain: images, then regions, then both storage info
 * for the first region and the appraise counts, and after the counts the ask list. responseJSON
 * tells the replies apart by operate type.
 */
public class GoodsDetailsActivity extends TFActivity{
	
	/**
	 * Each request is tagged with one of these codes, and responseJSON uses the code to pick the
	 * branch that handles the reply.
	 */
	private final int operateType_addMyFavoriteGoods = 1001;
	private final int operateType_getRegion = 1002;
	private final int operateType_getGoodsStorageInfo = 1003;
	private final int operateType_buy = 1004;
	private final int operateType_getGoodsImages = 1005;
	private final int operateType_getGoodsAppraiseList = 1006;
	private final int operateType_getAskList = 1007;
	private RelativeLayout relativeLayout_comment;
	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout_Consult;
	private OrientWorkSapce orientWorkSapce;
	private Button button;
	private Button favoriteButton;
	private Button addShoppingCart;
	private Button buttonCity;
	private TextView goodsNameText;
	private TextView goodsText;
	private TextView salePriceText;
	private TextView martPriceext;
	private ListView citylistView;
	private TextView textViewStorageInfo;
	private TextView badAppraise;
	private TextView middleAppraise;
	private TextView goodAppraise;
	private TextView textViewAskCount;
	private HistoryDataHelper dataHelper;
	private Dialog cityDialog;
	/**
	 * Filled in step with jsonCityList by the same loop, so one list position refers to the same
	 * region in both lists.
	 */
	private ArrayList<HashMap<String, String>> citylistData = new ArrayList<HashMap<String, String>>();
	private ArrayList<JSONObject> jsonCityList = new ArrayList<JSONObject>();
	private JSONObject jsonGoods;
	/**
	 * Starts at 0 and changes only when a storage info reply arrives, so adding to the cart does
	 * nothing until a reply sets it to 1.
	 */
	private int storageStatus = 0;
	
	/**
	 * Images are appended on every images reply and are never cleared.
	 */
	private ArrayList<JSONObject> imageList = new ArrayList<JSONObject>();
	private int totalGoodsAppraise = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_details);
        
        final Intent intent = getIntent();
        final Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");
        
        button = (Button) this.findViewById(R.id.button1);
        button.setOnClickListener(new Button.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		finishActivityInMainCenter(GROUPNAME);
        	}
        });
        
        favoriteButton = (Button) this.findViewById(R.id.button2);
        favoriteButton.setOnClickListener(new Button.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// A user who is not logged in is sent to the login screen instead of making the
        		// request.
        		if(!app.loginState) {
        			Intent intent = new Intent();
        			startActivityInMainCenter(GROUPNAME,LoginActivity.class.getName(),intent);
        			return;
        		}
        		try {
					JSONObject json = new JSONObject();
					json.put("uid",app.UID);
					json.put("goodsExtID", jsonGoods.getString("goodsExtID"));
					RTSTOservice(new RequestData(json, "addMyFavoriteGoods", operateType_addMyFavoriteGoods));
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
        });
        
        addShoppingCart = (Button) this.findViewById(R.id.button4);
        addShoppingCart.setOnClickListener(new Button.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// Only status 1 allows a buy request. Status 2, status 9, any other value and the
        		// initial 0 are all ignored here.
        		if(storageStatus != 1) return;
	    		try {
					JSONObject json = new JSONObject();
					json.put("shoppingCarID", app.shoppingCarID);
					json.put("goodsExtID", jsonGoods.getString("goodsExtID"));
					json.put("buyQty",1);
					RTSTOservice(new RequestData(json, "buy", operateType_buy));
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
        });
        
        // This and the next two panels each open a child screen with the whole goods JSON under
        // the same bundle key that this screen reads.
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        relativeLayout2.setOnClickListener(new RelativeLayout.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent intent = new Intent();
        		Bundle bundlesub = new Bundle();
        		bundlesub.putString("json",jsonGoods.toString());
        		intent.putExtra("com.dorbero.tf.subActivity_param", bundlesub);
        		startActivityInMainCenter(GROUPNAME,GoodsDetailsIntroActivity.class.getName(),intent);
        	}
        });
        
        relativeLayout_comment = (RelativeLayout) findViewById(R.id.relativeLayout_comment);
        relativeLayout_comment.setOnClickListener(new RelativeLayout.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent intent = new Intent();
        		Bundle bundlesub = new Bundle();
        		bundlesub.putString("json",jsonGoods.toString());
        		intent.putExtra("com.dorbero.tf.subActivity_param", bundlesub);
        		startActivityInMainCenter(GROUPNAME,GoodsCommentActivity.class.getName(),intent);
        	}
        });
        
        relativeLayout_Consult = (RelativeLayout) findViewById(R.id.relativeLayout6);
        relativeLayout_Consult.setOnClickListener(new RelativeLayout.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent intent = new Intent();
        		Bundle bundlesub = new Bundle();
        		bundlesub.putString("json",jsonGoods.toString());
        		intent.putExtra("com.dorbero.tf.subActivity_param", bundlesub);
        		startActivityInMainCenter(GROUPNAME,GoodsConsultingListActivity.class.getName(),intent);
        	}
        });

        goodsNameText = (TextView)findViewById(R.id.textView1);
        goodsText = (TextView)findViewById(R.id.textView2);
        salePriceText = (TextView)findViewById(R.id.textView5);
        martPriceext = (TextView)findViewById(R.id.textView3);
        try {
        	String sJson = bundle.getString("json");
        	// Replaces every occurrence in the raw text, including any inside values, so a
        	// saleUnit key is later read as "unit" and is stored in history under the new name.
        	sJson = sJson.replace("saleUnit", "unit");
			jsonGoods = new JSONObject(sJson);
	        dataHelper = new HistoryDataHelper(this);
	        // History is written before any field is read, so the record is saved even when a
	        // missing field throws on the lines below.
	        dataHelper.insert(jsonGoods.toString(), jsonGoods.getString("goodsExtID"));
	        	        
	        goodsNameText.setText(jsonGoods.getString("goodsName"));
	        
	        goodsText.setText(jsonGoods.getString("goodsName") + " " + jsonGoods.getString("spec") + "/" + jsonGoods.getString("unit"));
	        salePriceText.setText("￥" + jsonGoods.getDouble("salePrice"));
	        martPriceext.setText("市场价：￥" + jsonGoods.getDouble("martPrice"));
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		buttonCity = (Button)this.findViewById(R.id.button3);
		buttonCity.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The list is reused once a region reply has built it. Otherwise the regions are
				// fetched, and each getRegion reply appends to the lists and rebuilds the dialog.
				if(citylistData.size()>0 && cityDialog!=null){
					cityDialog.show();
				}else{
		    		try {
						JSONObject json = new JSONObject();
						json.put("parentID", 0);
						json.put("page", 1);
						json.put("pageSize", 50);
						RTSTOservice(new RequestData(json, "getRegion", operateType_getRegion));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		orientWorkSapce = (OrientWorkSapce) findViewById(R.id.OrientWorkSapce);
		
		try {
    		JSONObject json = new JSONObject();
    		json.put("goodsExtID", jsonGoods.getString("goodsExtID"));
    		json.put("page", 1);
    		json.put("pageSize", 10);
    		// Starts the request chain. Every later request on this screen comes from a reply
    		// handler.
    		RTSTOservice(new RequestData(json, "getGoodsImages", operateType_getGoodsImages));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		textViewStorageInfo = (TextView) findViewById(R.id.textView7);
		badAppraise = (TextView) findViewById(R.id.textView9);
		middleAppraise = (TextView) findViewById(R.id.textView11);
		goodAppraise = (TextView) findViewById(R.id.textView13);
		textViewAskCount = (TextView) findViewById(R.id.textView15);
	}

	@Override
	public void responseJSON(ResultData resultData) {
		// Only shows the server's msgText. Nothing on the screen changes.
		if(operateType_addMyFavoriteGoods == resultData.getOperateType()){
			try {
				if(resultData.getJson()!=null){
					Toast.makeText(this, resultData.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(operateType_getRegion == resultData.getOperateType()){
			try {
				// A null reply ends the chain here, so neither the storage info request nor the
				// appraise request is sent.
				if(resultData.getJson()==null)return;
				JSONArray jsonArr = resultData.getJson().getJSONArray("region");
				for (int i = 0; i < jsonArr.length(); i++) {
					jsonCityList.add(jsonArr.getJSONObject(i));
					HashMap<String,String> hmItem = new HashMap<String, String>();
					hmItem.put("city", jsonArr.getJSONObject(i).getString("regionName"));
					citylistData.add(hmItem);
				}
				// The dialog is rebuilt on every region reply, so it always reflects the lists as
				// they now stand.
				createCityDialog();
				// The first region is used as the default for the first storage lookup. With no
				// regions, no storage info is requested and storageStatus stays 0.
				if(jsonCityList.size()>0){
		    		try {
						JSONObject json = new JSONObject();
						json.put("goodsExtID", jsonGoods.getString("goodsExtID"));
						json.put("regionID", jsonCityList.get(0).getInt("regionID"));
						RTSTOservice(new RequestData(json, "getGoodsStorageInfo", operateType_getGoodsStorageInfo));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
    		// Runs even if parsing the regions threw, so the appraise counts are still requested.
    		try {
    			JSONObject json = new JSONObject();
    			json.put("goodsExtID", jsonGoods.getString("goodsExtID"));
    			json.put("appraiseResult", 0);
    			json.put("page", 1);
    			// Only the count fields of the reply are read, not any list.
    			json.put("pageSize", 0);
    			RTSTOservice(new RequestData(json, "getGoodsAppraiseList", operateType_getGoodsAppraiseList));
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		
		}else if(operateType_getGoodsStorageInfo == resultData.getOperateType()){
			try {
				if(resultData.getJson()!=null){
					  storageStatus = resultData.getJson().getInt("storageStatus");
					  // Status 1, 2 and 9 each get their own label. Any other value shows the
					  // unknown label.
					  switch (storageStatus) {
					  case 1:
						  textViewStorageInfo.setText("充足");
						  break;
					  case 2:
						  textViewStorageInfo.setText("待货");
						  break;
					  case 9:
						  textViewStorageInfo.setText("无货");
						  break;
					  default:
						  textViewStorageInfo.setText("未知");
						  break;
					  }
				}
			} catch (Exception e) {}
		}else if(operateType_buy == resultData.getOperateType()){
			try {
				if(resultData.getJson()!=null){
					// Success is recognised only when msgText is exactly "OK". The cart ID
					// returned by the server then replaces app.shoppingCarID, so the next buy
					// request goes to the same cart.
					if(resultData.getJson().getString("msgText").equals("OK")){
						app.shoppingCarID = resultData.getJson().getInt("shoppingCarID");
						app.shopingCart_goodsAmount+=1;
						Toast.makeText(this, "商品已添加至购物车", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						// Sends the cart change to any receiver registered for this action.
						intent.setAction("com.dorbero.tf.ADDSHOPINGCART");
						sendBroadcast(intent);
					}else{
						Toast.makeText(this, resultData.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {}
		}else if(operateType_getGoodsImages == resultData.getOperateType()){
			try {
				if(resultData.getJson()==null)return;
				JSONArray jsonArr = resultData.getJson().getJSONArray("imageList");
				for (int i = 0; i < jsonArr.length(); i++) {
					imageList.add(jsonArr.getJSONObject(i));
				}
				// three images per page
				int appPage = imageList.size() / 3 + (imageList.size() % 3 == 0 ? 0 : 1) ;
				for (int i = 0; i < appPage; i++) {
					GridView gridView = new GridView(this);
					gridView.setGravity(Gravity.CENTER_HORIZONTAL);
					gridView.setSelector(android.R.color.transparent);
					orientWorkSapce.addView(gridView);
					// Each page gets the full image list plus its own page index i.
					GoodsImagesAdapter adapter = new GoodsImagesAdapter(app,this,imageList,i);
					gridView.setAdapter(adapter);  
					gridView.setNumColumns(2);
					adapter.notifyDataSetChanged();
				}
				
				PageControlView pageControlView = (PageControlView) this.findViewById(R.id.PageControlView);
				// The page indicator is connected only after all pages have been added.
				orientWorkSapce.setOnScreenChangeListener(pageControlView);
				orientWorkSapce.initPageControlView();
				
			} catch (Exception e) {}
			
    		// Runs even if building the pages threw. A null reply, however, has already returned
    		// above, so the regions are never fetched.
    		try {
				JSONObject json = new JSONObject();
				json.put("parentID", 0);
				json.put("page", 1);
				json.put("pageSize", 50);
				RTSTOservice(new RequestData(json, "getRegion", operateType_getRegion));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(operateType_getGoodsAppraiseList == resultData.getOperateType()){
			try {
				if(resultData.getJson()==null) return;
				int goodCount = resultData.getJson().getInt("goodCount");
				int middleCount = resultData.getJson().getInt("middleCount");
				int badCount = resultData.getJson().getInt("badCount");
				badAppraise.setText(badCount+"");
				middleAppraise.setText(middleCount+"");
				goodAppraise.setText(goodCount+"");
			} catch (Exception e) {}
			
    		try {
    			JSONObject json = new JSONObject();
    			json.put("goodsExtID", jsonGoods.getString("goodsExtID"));
    			json.put("askType", 0);
    			json.put("page", 1);
    			json.put("pageSize", 0);
    			// Only totalRows is read from the reply.
    			json.put("keywords", "");
    			RTSTOservice(new RequestData(json, "getAskList", operateType_getAskList));
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
			
		}else if(operateType_getAskList == resultData.getOperateType()){
			try {
				if(resultData.getJson()==null) return;
				int totalRows = resultData.getJson().getInt("totalRows");
				textViewAskCount.setText(totalRows+"条");
			} catch (Exception e) {}
			
		}
	}

	private void createCityDialog() {
		// The dialog is built on the parent activity, not on this one.
		cityDialog = new Dialog(getParent());
		cityDialog.setTitle("选择城市");
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.list_dialog, null);
		
		citylistView = (ListView)view.findViewById(R.id.listCity);
		SimpleAdapter sim =new SimpleAdapter(this,citylistData,
				android.R.layout.simple_list_item_1,
				new String[]{"city"},
				new int[]{android.R.id.text1}
		);
		citylistView.setAdapter(sim);
		citylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				try {
					// Here position indexes jsonCityList, which works because that list was filled
					// in step with the adapter's citylistData.
					buttonCity.setText(jsonCityList.get(position).getString("regionName"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
	    		try {
					JSONObject json = new JSONObject();
					json.put("goodsExtID", jsonGoods.getString("goodsExtID"));
					json.put("regionID", jsonCityList.get(position).getInt("regionID"));
					// Picking a city fetches storage for that region. The reply replaces
					// storageStatus, which decides whether the cart button works.
					RTSTOservice(new RequestData(json, "getGoodsStorageInfo", operateType_getGoodsStorageInfo));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cityDialog.cancel();
			}
		});
		
		cityDialog.setContentView(view);
	}
}

/*
 * Shows a specification sheet for one goods item from the same JSON bundle format the description
 * screen uses. onCreate repeats the name, price and number header, fills the first five detail
 * rows with name, spec, barcode, unit and food category, and blanks the remaining eight rows.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;

import org.json.JSONObject;

public class GoodsSpecificationActivity extends TFActivity {

	private TextView goodsText;
	private TextView salePriceText;
	private TextView goodsNumber;
	
	private TextView text101;
	private TextView text102;
	private TextView text103;
	private TextView text104;
	private TextView text105;
	private TextView text106;
	private TextView text107;
	private TextView text108;
	private TextView text109;
	private TextView text110;
	private TextView text111;
	private TextView text112;
	private TextView text113;

	private Button button;
	
	private JSONObject jsonGoods;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_specification); 
				
		Intent intent=this.getIntent();
		// Reads the same bundle key the launching screen writes; a missing bundle throws inside
		// the try below and leaves the screen unfilled.
		Bundle bundle=intent.getBundleExtra("com.dorbero.tf.subActivity_param");
		
		button=(Button)findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen through the inherited group helper.
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		
		goodsText=(TextView)findViewById(R.id.textView2);
		salePriceText=(TextView)findViewById(R.id.textView1);
		goodsNumber=(TextView)findViewById(R.id.textView3);
		text101=(TextView)findViewById(R.id.textView101);
		text102=(TextView)findViewById(R.id.textView102);
		text103=(TextView)findViewById(R.id.textView103);
		text104=(TextView)findViewById(R.id.textView104);
		text105=(TextView)findViewById(R.id.textView105);
		text106=(TextView)findViewById(R.id.textView106);
		text107=(TextView)findViewById(R.id.textView107);
		text108=(TextView)findViewById(R.id.textView108);
		text109=(TextView)findViewById(R.id.textView109);
		text110=(TextView)findViewById(R.id.textView110);
		text111=(TextView)findViewById(R.id.textView111);
		text112=(TextView)findViewById(R.id.textView112);
		text113=(TextView)findViewById(R.id.textView113);
		
		try {
			// Any missing key throws and stops filling at that point, so rows after it keep their
			// layout text.
			jsonGoods = new JSONObject(bundle.getString("json"));
			
			goodsText.setText(jsonGoods.getString("goodsName")+" "+jsonGoods.getString("spec")+"/"+jsonGoods.getString("unit"));
			salePriceText.setText("￥"+jsonGoods.getDouble("salePrice"));
			goodsNumber.setText("编号："+jsonGoods.getInt("goodsExtID"));
			
			text101.setText(jsonGoods.getString("goodsName"));
			text102.setText(jsonGoods.getString("spec"));
			text103.setText(jsonGoods.getString("barcode"));
			text104.setText(jsonGoods.getString("unit"));
			// goodsType codes 1 to 4 map to food category labels (ordinary, green, organic,
			// pollution-free); any other code leaves the row empty.
			String temp="";
			if (jsonGoods.getInt("goodsType")==1) temp="普通食品";
			else if (jsonGoods.getInt("goodsType")==2) temp="绿色食品";
			else if (jsonGoods.getInt("goodsType")==3) temp="有机食品";
			else if (jsonGoods.getInt("goodsType")==4) temp="无公害食品";
			text105.setText(temp);
			// Rows 106 to 113 are always cleared here, replacing whatever the layout put in them.
			text106.setText("");
			text107.setText("");
			text108.setText("");
			text109.setText("");
			text110.setText("");
			text111.setText("");
			text112.setText("");
			text113.setText("");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

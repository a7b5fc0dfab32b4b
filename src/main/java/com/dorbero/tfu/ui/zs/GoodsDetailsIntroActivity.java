/*
 * Shows a short summary of a goods record passed as a JSON string. Its three rows lead to further
 * detail screens. onCreate fills the name, price and number from the JSON, and the single onClick
 * handler tells the rows apart by identity. This screen sends no server requests, so responseJSON
 * is empty.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.ResultData;

import org.json.JSONObject;

public class GoodsDetailsIntroActivity extends TFActivity implements View.OnClickListener{
	private TableRow row1;
	private TableRow row2;
	private TableRow row3;
	private Button button;
	private TextView goodsText;
	private TextView salePriceText;
	private TextView goodsNumber;
	private JSONObject jsonGoods;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_details_intro);
        
        final Intent intent = getIntent();
        final Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");
        
        button = (Button) this.findViewById(R.id.button1);
        button.setOnClickListener(new Button.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		finishActivityInMainCenter(GROUPNAME);
        	}
        });
        
        row1 = (TableRow) findViewById(R.id.tableRow1);
        row2 = (TableRow) findViewById(R.id.tableRow2);
        row3 = (TableRow) findViewById(R.id.tableRow3);
        
        // One listener serves all three rows, and onClick matches the clicked view against these
        // fields.
        row1.setOnClickListener(this);
        row2.setOnClickListener(this);
        row3.setOnClickListener(this);
        
        goodsText = (TextView)findViewById(R.id.textView2);
        salePriceText = (TextView)findViewById(R.id.textView1);
        goodsNumber = (TextView)findViewById(R.id.textView3);
        
        try {
			// If the bundle string fails to parse, the exception is caught and jsonGoods stays
			// null.
			jsonGoods = new JSONObject(bundle.getString("json"));
			
			goodsText.setText(jsonGoods.getString("goodsName") + " " + jsonGoods.getString("spec") + "/" + jsonGoods.getString("unit"));
			salePriceText.setText("￥" + jsonGoods.getDouble("salePrice"));
			// goodsExtID is read as an int here, so a non-numeric value throws, and the number
			// label keeps its layout text.
			goodsNumber.setText("编号：" + jsonGoods.getInt("goodsExtID"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData resultData) {
		
	}

	@Override
	public void onClick(View v) {
		// Rows 1 and 2 pass the goods JSON on under the shared bundle key. Row 3 opens its screen
		// with an empty intent.
		if(v==row1){
			Intent intent = new Intent();
    		Bundle bundlesub = new Bundle();
    		
    		bundlesub.putString("json",jsonGoods.toString());
    		intent.putExtra("com.dorbero.tf.subActivity_param", bundlesub);
    		startActivityInMainCenter(GROUPNAME,GoodsIntroduceActivity.class.getName(),intent);
		}else if(v==row2){
			Intent intent = new Intent();
    		Bundle bundlesub = new Bundle();
    		
    		bundlesub.putString("json",jsonGoods.toString());
    		intent.putExtra("com.dorbero.tf.subActivity_param", bundlesub);
    		startActivityInMainCenter(GROUPNAME,GoodsSpecificationActivity.class.getName(),intent);
		}else if(v==row3){
			Intent intent = new Intent();
    		startActivityInMainCenter(GROUPNAME,GoodsAfterServiceActivity.class.getName(),intent);
		}
	}
}

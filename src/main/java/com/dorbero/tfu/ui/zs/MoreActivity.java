/*
 * Shows the "more" menu of six table rows, each of which opens another screen inside the main
 * center. A shared click handler sends each one to startActivityInMainCenter with GROUPNAME, the
 * target class name and an empty Intent. The responseJSON override is empty.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.ResultData;

public class MoreActivity extends TFActivity implements View.OnClickListener{
	/**
	 * The six clickable rows; onClick tells them apart by object identity.
	 */
	private TableRow row1,row2,row3,row4,row5,row6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		
		row1=(TableRow) findViewById(R.id.tableRow1);
		row2=(TableRow) findViewById(R.id.tableRow2);
		row3=(TableRow) findViewById(R.id.tableRow3);
		row4=(TableRow) findViewById(R.id.tableRow4);
		row5=(TableRow) findViewById(R.id.tableRow5);
		row6=(TableRow) findViewById(R.id.tableRow6);
		
		// Registers this activity as the single listener, so every row click reaches onClick.
		row1.setOnClickListener(this);
		row2.setOnClickListener(this);
		row3.setOnClickListener(this);
		row4.setOnClickListener(this);
		row5.setOnClickListener(this);
		row6.setOnClickListener(this);
		
		
		
	}

	@Override
	public void responseJSON(ResultData resultData) {
		
		
		
	}

	/**
	 * Matches the clicked view by reference against the rows, so a view that is not one of the six
	 * does nothing. Each branch builds a fresh empty Intent and names its target by class name.
	 */
	public void onClick(View v) {
		if(v==row1){
			Intent intent=new Intent();
			startActivityInMainCenter(GROUPNAME,More_SearchActivity.class.getName(),intent);
			
		}else if(v==row2){
			Intent intent=new Intent();
			startActivityInMainCenter(GROUPNAME,More_HistroyActivity.class.getName(),intent);
		}else if(v==row3){
			Intent intent=new Intent();
			startActivityInMainCenter(GROUPNAME,More_HelpActivity.class.getName(),intent);
		}else if(v==row4){
			Intent intent=new Intent();
			startActivityInMainCenter(GROUPNAME,More_FeedbackActivity.class.getName(),intent);
		}else if(v==row5){
			Intent intent=new Intent();
			startActivityInMainCenter(GROUPNAME,More_AboutActivity.class.getName(),intent);
		}else if(v==row6){
			Intent intent=new Intent();
			startActivityInMainCenter(GROUPNAME,BarCodeActivity.class.getName(),intent);
		}
		
	}
	
	
	
}

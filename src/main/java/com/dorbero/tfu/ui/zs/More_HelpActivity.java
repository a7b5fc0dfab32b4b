/*
 * Shows a help screen that switches between a table of topic rows and a detail panel. Each of the
 * ten registered rows sends its tap to this activity's onClick. That handler hides the table,
 * shows the detail panel and the up button, scrolls to the top and fills the title and body views
 * from string resources chosen by the row's id. The up button reverses that visibility swap, and
 * the back button closes the screen through finishActivityInMainCenter with GROUPNAME. No network
 * request is made, so responseJSON does nothing.
 */
package com.dorbero.tfu.ui.zs;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.ResultData;

/**
 * @description 帮助
 */
public class More_HelpActivity extends TFActivity implements OnClickListener {

	private Button backButton;// 返回
	/**
	 * Returns from the detail panel to the topic table; it is made visible only while a topic is
	 * open.
	 */
	private Button upButton;// 返回
	private TableLayout table;// 帮助列表
	private LinearLayout linear;// 内容列表

	/**
	 * These rows open topics; rows 1, 4, 7 and 10 are skipped, so they get no click listener in
	 * this class.
	 */
	private TableRow row2;
	private TableRow row3;
	private TableRow row5;
	private TableRow row6;
	private TableRow row8;
	private TableRow row9;
	private TableRow row11;
	private TableRow row12;
	private TableRow row13;
	private TableRow row14;

	/**
	 * textView101 takes the topic title and textView102 its body; both are overwritten on every
	 * row click.
	 */
	private TextView textView101;
	private TextView textView102;

	/**
	 * Scrolled back to the top on each topic, so a long body read earlier doesn't leave the new
	 * one part-way down.
	 */
	private ScrollView scroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_help);
		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		upButton = (Button) findViewById(R.id.button2);
		// This listener reads table and linear only when clicked, so it is fine that they are
		// assigned after it is set.
		upButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				table.setVisibility(View.VISIBLE);
				linear.setVisibility(View.GONE);
				upButton.setVisibility(View.GONE);
			}
		});
		table = (TableLayout) findViewById(R.id.tableLayout1);
		linear = (LinearLayout) findViewById(R.id.linearLayout2);
		row2 = (TableRow) findViewById(R.id.tableRow2);
		row3 = (TableRow) findViewById(R.id.tableRow3);
		row5 = (TableRow) findViewById(R.id.tableRow5);
		row6 = (TableRow) findViewById(R.id.tableRow6);
		row8 = (TableRow) findViewById(R.id.tableRow8);
		row9 = (TableRow) findViewById(R.id.tableRow9);
		row11 = (TableRow) findViewById(R.id.tableRow11);
		row12 = (TableRow) findViewById(R.id.tableRow12);
		row13 = (TableRow) findViewById(R.id.tableRow13);
		row14 = (TableRow) findViewById(R.id.tableRow14);
		// All rows share this activity as their listener, so onClick tells them apart by view id.
		row2.setOnClickListener(this);
		row3.setOnClickListener(this);
		row5.setOnClickListener(this);
		row6.setOnClickListener(this);
		row8.setOnClickListener(this);
		row9.setOnClickListener(this);
		row11.setOnClickListener(this);
		row12.setOnClickListener(this);
		row13.setOnClickListener(this);
		row14.setOnClickListener(this);
		textView101 = (TextView) findViewById(R.id.textView101);
		textView102 = (TextView) findViewById(R.id.textView102);

		scroll = (ScrollView) findViewById(R.id.scrollView1);
	}

	/**
	 * Left empty because this screen sends no requests.
	 */
	@Override
	public void responseJSON(ResultData result) {
	}

	@Override
	public void onClick(View v) {
		// The panel swap comes before the switch, so an unmatched id still opens the panel with
		// whatever text was set last.
		table.setVisibility(View.GONE);
		linear.setVisibility(View.VISIBLE);
		upButton.setVisibility(View.VISIBLE);
		scroll.scrollTo(0, 0);
		// For example, tapping tableRow5 sets the title to row_title5 and the body to
		// row_content5.
		switch (v.getId()) {
		case R.id.tableRow2:
			textView101.setText(R.string.row_title2);
			textView102.setText(R.string.row_content2);
			break;
		case R.id.tableRow3:
			textView101.setText(R.string.row_title3);
			textView102.setText(R.string.row_content3);
			break;
		case R.id.tableRow5:
			textView101.setText(R.string.row_title5);
			textView102.setText(R.string.row_content5);
			break;
		case R.id.tableRow6:
			textView101.setText(R.string.row_title6);
			textView102.setText(R.string.row_content6);
			break;
		case R.id.tableRow8:
			textView101.setText(R.string.row_title8);
			textView102.setText(R.string.row_content8);
			break;
		case R.id.tableRow9:
			textView101.setText(R.string.row_title9);
			textView102.setText(R.string.row_content9);
			break;
		case R.id.tableRow11:
			textView101.setText(R.string.row_title11);
			textView102.setText(R.string.row_content11);
			break;
		case R.id.tableRow12:
			textView101.setText(R.string.row_title12);
			textView102.setText(R.string.row_content12);
			break;
		case R.id.tableRow13:
			textView101.setText(R.string.row_title13);
			textView102.setText(R.string.row_content13);
			break;
		case R.id.tableRow14:
			textView101.setText(R.string.row_title14);
			textView102.setText(R.string.row_content14);
			break;
		// Only reached if some view other than the ten rows gets this listener.
		default:
			break;
		}
	}

}

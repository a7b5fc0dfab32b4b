/*
 * Shows the user's saved delivery addresses as radio buttons and lets them add, change or remove
 * one, or pick one for the current order. Each request goes out through RTSTOservice tagged with
 * an operate type, and responseJSON dispatches each reply on that tag. Regions are picked in up to
 * four levels. Each reply fills a pair of lists and builds that level's dialog, and a pick either
 * asks for the next level or, for a region without children, sets regionID. A successful add,
 * update or remove reloads the saved addresses into app.orderParames.jsonAddressList, and
 * showAddressList redraws the radios from that list. The finish button copies the checked address
 * into app.orderParames before closing.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivingInfoActivity extends TFActivity
{
	/**
	 * Each request carries one of these codes and ResultData.getOperateType() returns it with the
	 * reply, so responseJSON can route the reply; the values must stay distinct from each other.
	 */
	private final int operateType_getRegion1 = 1001;
	private final int operateType_getRegion2 = 1002;
	private final int operateType_getRegion3 = 1003;
	private final int operateType_getRegion4 = 1004;
	private final int operateType_addOrderAddress = 1005;
	private final int operateType_getMyOrderAddress = 1006;
	private final int operateType_setOrderAddress = 1007;
	private final int operateType_removeOrderAddress = 1008;

	private Button backButton;
	private Button finishButton;		//完成按钮

	//地址所选
	private Button button_Region1;		//省市县选择按钮
	private Button button_Region2;		//城市选择按钮
	private Button button_Region3;		//区域选择按钮
	private Button button_Region4;		//环路等按钮
	/**
	 * regionID stays 0 until a region with hasChild other than 1 is picked, and any pick of a
	 * region that has children puts it back to 0. Add and update refuse to send while it is 0.
	 * LoopID is set only by a level-4 pick, is reset by every higher-level pick, and goes out as
	 * loopID.
	 */
	private int regionID = 0;
	private int LoopID = 0;

	//输入地址信息
	private EditText editName;			//姓名输入框
	private EditText editPhone;			//电话输入框
	private EditText editTel;			//座机输入框
	private EditText editNumber;		//邮政编码输入框
	private EditText edit_Address2;		//详细地址输入框

	//地址显示
	private TextView text_Address1;		//地址省市县显示框
	private RadioGroup radioGroup;
	/**
	 * The radio button id of the selected address. Subtracting 0x7f060426 gives its position in
	 * app.orderParames.jsonAddressList, because showAddressList assigns ids as 0x7f060426 +
	 * position. It is -1 (0 before the first list) while no address is selected.
	 */
	private int CheckedId = 0;

	//添加更新删除
	private TextView button_Add;
	private TextView button_Update;
	private TextView button_Del;

	//地区选择弹出框
	private Dialog cityDialog;
	private Dialog cityDialog2;
	private Dialog cityDialog3;
	private Dialog cityDialog4;
	private ListView citylistView;
	private ListView citylistView2;
	private ListView citylistView3;
	private ListView citylistView4;
	/**
	 * Each level keeps two parallel lists. jsonCityList* holds the region objects, and
	 * citylistData* holds one-entry maps under "city" for the SimpleAdapter. A tapped row position
	 * indexes both lists because they are filled in the same order.
	 */
	private ArrayList<HashMap<String, String>> citylistData = new ArrayList<HashMap<String, String>>();
	private ArrayList<JSONObject> jsonCityList = new ArrayList<JSONObject>();
	private ArrayList<HashMap<String, String>> citylistData2 = new ArrayList<HashMap<String, String>>();
	private ArrayList<JSONObject> jsonCityList2 = new ArrayList<JSONObject>();
	private ArrayList<HashMap<String, String>> citylistData3 = new ArrayList<HashMap<String, String>>();
	private ArrayList<JSONObject> jsonCityList3 = new ArrayList<JSONObject>();
	private ArrayList<HashMap<String, String>> citylistData4 = new ArrayList<HashMap<String, String>>();
	private ArrayList<JSONObject> jsonCityList4 = new ArrayList<JSONObject>();

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receiving_info);
		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Back closes the screen without touching app.orderParames.
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		finishButton = (Button) findViewById(R.id.button2);
		finishButton.setOnClickListener(new OnClickListener()
		{
			// Example: with the radio id 0x7f060426 + 2 checked, index is 2, so the third saved
			// address becomes the order address.
			public void onClick(View v)
			{
				//把选择的radiobutton设定为默认地址
				int index = CheckedId - 0x7f060426;
				// With no radio checked (no saved address, or the checked one was removed) the order
				// is left with no address.
				app.orderParames.userAddress = index < 0 ? null : app.orderParames.jsonAddressList.get(index);
				// If the stored object has no ID, getInt throws, the trace is printed and the
				// screen still closes; addressID then keeps whatever value it had before.
				try
				{
					app.orderParames.addressID = index < 0 ? -1 : app.orderParames.userAddress.getInt("ID");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// CheckedId follows the group's checked id; clearCheck reports -1 here, which
				// makes every index derived from it negative.
				CheckedId = checkedId;
			}
		});

		button_Region1 = (Button) findViewById(R.id.button3);
		button_Region1.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The dialog object exists only after a region reply has built it, so this size
				// check keeps the button inert until this level has regions.
				if (jsonCityList.size() > 0)
					cityDialog.show();
			}
		});

		button_Region2 = (Button) findViewById(R.id.button4);
		button_Region2.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Levels 2 to 4 are emptied whenever a higher level is picked. Their buttons
				// therefore do nothing until the children of the new pick arrive, or at all when
				// that pick has no children.
				if (jsonCityList2.size() > 0)
					cityDialog2.show();
			}
		});

		button_Region3 = (Button) findViewById(R.id.button5);
		button_Region3.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (jsonCityList3.size() > 0)
					cityDialog3.show();
			}
		});

		button_Region4 = (Button) findViewById(R.id.button6);
		button_Region4.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (jsonCityList4.size() > 0)
					cityDialog4.show();
			}
		});

		text_Address1 = (TextView) findViewById(R.id.textView6);
		edit_Address2 = (EditText) findViewById(R.id.editText1);
		editName = (EditText) findViewById(R.id.editText2);
		editPhone = (EditText) findViewById(R.id.editText3);
		editTel = (EditText) findViewById(R.id.editText4);
		editNumber = (EditText) findViewById(R.id.editText5);

		button_Add = (TextView) findViewById(R.id.textView11);
		button_Add.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Checks run in order and the first failure shows its toast and sends nothing. The
				// region must be a leaf, and the trimmed detail must be at least 5 chars. The name
				// must have at least 2 chars, all within the isChinese range, and the trimmed
				// phone must be exactly 11 chars long. Example: "张" fails on length, and "Li Wei"
				// fails isChinese.
				if (regionID == 0)
				{
					Toast.makeText(ReceivingInfoActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
				}
				else if (edit_Address2.getText().toString().trim().length() < 5)
				{
					Toast.makeText(ReceivingInfoActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
				}
				else if (editName.getText().toString().trim().length() < 2 || !isChinese(editName.getText().toString().trim()))
				{
					Toast.makeText(ReceivingInfoActivity.this, "姓名必须为2个或2个以上的汉字", Toast.LENGTH_SHORT).show();
				}
				else if (editPhone.getText().toString().trim().length() != 11)
				{
					Toast.makeText(ReceivingInfoActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
				}
				else
				{
					try
					{
						JSONObject json = new JSONObject();
						json.put("uid", app.UID);
						json.put("regionID", regionID);
						json.put("loopID", LoopID);
						// The address sent is the region text joined to the untrimmed detail text;
						// postcode and landline are optional and may go out empty.
						json.put("address", text_Address1.getText().toString() + edit_Address2.getText().toString());
						json.put("postCode", editNumber.getText().toString().trim());
						json.put("consignee", editName.getText().toString().trim());
						json.put("phoneNo", editPhone.getText().toString().trim());
						json.put("tel", editTel.getText().toString().trim());

						// The reply comes back through responseJSON, which reloads the list only
						// on success.
						RTSTOservice(new RequestData(json, "addOrderAddress", operateType_addOrderAddress));
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});

		button_Update = (TextView) findViewById(R.id.textView12);
		button_Update.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The same checks as for adding run before the checked address is looked up, so
				// invalid fields show a toast even when nothing is checked.
				if (regionID == 0)
				{
					Toast.makeText(ReceivingInfoActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
				}
				else if (edit_Address2.getText().toString().trim().length() < 5)
				{
					Toast.makeText(ReceivingInfoActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
				}
				else if (editName.getText().toString().trim().length() < 2 || !isChinese(editName.getText().toString().trim()))
				{
					Toast.makeText(ReceivingInfoActivity.this, "姓名必须为2个或2个以上的汉字", Toast.LENGTH_SHORT).show();
				}
				else if (editPhone.getText().toString().trim().length() != 11)
				{
					Toast.makeText(ReceivingInfoActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
				}
				else
				{
					try
					{
						JSONObject json = new JSONObject();
						json.put("uid", app.UID);
						// The index is derived from the radio id in the same way as on the finish
						// button. With no radio checked there is no address to change.
						int index = CheckedId - 0x7f060426;
						if (index < 0)
							return;
						// The server identifies the record by the ID of the object at the checked
						// radio's position, not by the radio id.
						json.put("addressID", app.orderParames.jsonAddressList.get(index).getInt("ID"));
						json.put("regionID", regionID);
						json.put("loopID", LoopID);
						json.put("address", text_Address1.getText().toString() + edit_Address2.getText().toString());
						json.put("postCode", editNumber.getText().toString().trim());
						json.put("consignee", editName.getText().toString().trim());
						json.put("phoneNo", editPhone.getText().toString().trim());
						json.put("tel", editTel.getText().toString().trim());

						RTSTOservice(new RequestData(json, "setOrderAddress", operateType_setOrderAddress));
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		button_Del = (TextView) findViewById(R.id.textView13);
		button_Del.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Removal does no field checks; it needs only a checked address. The radio
				// disappears only after the server confirms and the reloaded list is drawn.
				try
				{
					JSONObject json = new JSONObject();
					json.put("uid", app.UID);
					int index = CheckedId - 0x7f060426;
					if (index < 0)
						return;
					json.put("addressID", app.orderParames.jsonAddressList.get(index).getInt("ID"));

					RTSTOservice(new RequestData(json, "removeOrderAddress", operateType_removeOrderAddress));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});

		// The list first shows the addresses already held in app.orderParames. It is fetched again
		// only after an add, update or remove succeeds.
		showAddressList();    //显示地址列表

		try
		{
			JSONObject json = new JSONObject();
			// parentID 0 asks for the top level, and like the deeper levels it asks for page 1
			// with at most 50 regions.
			json.put("parentID", 0);
			json.put("page", 1);
			json.put("pageSize", 50);
			RTSTOservice(new RequestData(json, "getRegion", operateType_getRegion1));
		}
		catch (JSONException e2)
		{
			e2.printStackTrace();
		}
	}

	public void responseJSON(ResultData resultData)
	{
		// The base class sees every reply first; the branches below then match on the operate
		// type, and replies with other types are ignored here.
		super.responseJSON(resultData);
		if (operateType_getRegion1 == resultData.getOperateType())
		{
			try
			{
				// With a null body nothing is added and no dialog is built, so any dialog built
				// earlier for this level stays in place.
				citylistData.clear();
				if (resultData.getJson() != null)
				{
					// A missing "region" array or regionName throws; entries read before the
					// failure stay in the lists and the dialog is not rebuilt.
					JSONArray jsonArr = resultData.getJson().getJSONArray("region");
					for (int i = 0; i < jsonArr.length(); i++)
					{
						jsonCityList.add(jsonArr.getJSONObject(i));
						HashMap<String, String> hmItem = new HashMap<String, String>();
						hmItem.put("city", jsonArr.getJSONObject(i).getString("regionName"));
						citylistData.add(hmItem);
					}
					createCityDialog();
				}
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
		}
		else if (operateType_getRegion2 == resultData.getOperateType())
		{
			try
			{
				// Both lists are cleared before filling so that row positions in the new dialog
				// match jsonCityList2.
				jsonCityList2.clear();
				citylistData2.clear();
				if (resultData.getJson() != null)
				{
					JSONArray jsonArr = resultData.getJson().getJSONArray("region");
					for (int i = 0; i < jsonArr.length(); i++)
					{
						jsonCityList2.add(jsonArr.getJSONObject(i));
						HashMap<String, String> hmItem = new HashMap<String, String>();
						hmItem.put("city", jsonArr.getJSONObject(i).getString("regionName"));
						citylistData2.add(hmItem);
					}
					createCityDialog2();
				}
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
		}
		else if (operateType_getRegion3 == resultData.getOperateType())
		{
			try
			{
				jsonCityList3.clear();
				citylistData3.clear();
				if (resultData.getJson() != null)
				{
					JSONArray jsonArr = resultData.getJson().getJSONArray("region");
					for (int i = 0; i < jsonArr.length(); i++)
					{
						jsonCityList3.add(jsonArr.getJSONObject(i));
						HashMap<String, String> hmItem = new HashMap<String, String>();
						hmItem.put("city", jsonArr.getJSONObject(i).getString("regionName"));
						citylistData3.add(hmItem);
					}
					createCityDialog3();
				}
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
		}
		else if (operateType_getRegion4 == resultData.getOperateType())
		{
			try
			{
				jsonCityList4.clear();
				citylistData4.clear();
				if (resultData.getJson() != null)
				{
					JSONArray jsonArr = resultData.getJson().getJSONArray("region");
					for (int i = 0; i < jsonArr.length(); i++)
					{
						jsonCityList4.add(jsonArr.getJSONObject(i));
						HashMap<String, String> hmItem = new HashMap<String, String>();
						hmItem.put("city", jsonArr.getJSONObject(i).getString("regionName"));
						citylistData4.add(hmItem);
					}
					createCityDialog4();
				}
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
		}
		else if (operateType_addOrderAddress == resultData.getOperateType() || operateType_setOrderAddress == resultData.getOperateType()
				|| operateType_removeOrderAddress == resultData.getOperateType())
		{
			try
			{
				// Only msgCode 1 triggers the reload, which asks for the first 20 addresses; the
				// server's msgText is toasted in either case.
				if (resultData.getJson().getInt("msgCode") == 1)
				{
					JSONObject json = new JSONObject();
					json.put("uid", app.UID);
					json.put("page", 1);
					json.put("pageSize", 20);

					RTSTOservice(new RequestData(json, "getMyOrderAddress", operateType_getMyOrderAddress));
				}
				Toast.makeText(ReceivingInfoActivity.this, resultData.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (operateType_getMyOrderAddress == resultData.getOperateType())
		{
			try
			{
				// The shared list is emptied and refilled in place, then showAddressList rebuilds
				// the radios and their ids from it.
				app.orderParames.jsonAddressList.clear();

				JSONArray jsonArr = resultData.getJson().getJSONArray("address");
				for (int i = 0; i < jsonArr.length(); i++)
				{
					app.orderParames.jsonAddressList.add(jsonArr.getJSONObject(i));
				}
				showAddressList();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void createCityDialog()
	{
		// The dialog is attached to getParent(), the hosting activity, and a fresh one replaces
		// the field on each level-1 reply.
		cityDialog = new Dialog(getParent());
		cityDialog.setTitle("选择地区");

		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.list_dialog, null);
		citylistView = (ListView) dialogView.findViewById(R.id.listCity);

		// The adapter binds the "city" value of each map to text1 of the platform's one-line item
		// layout.
		SimpleAdapter sim = new SimpleAdapter(this, citylistData, android.R.layout.simple_list_item_1, new String[] { "city" },
				new int[] { android.R.id.text1 });
		citylistView.setAdapter(sim);


		citylistView.setOnItemClickListener(new OnItemClickListener()
		{
			// arg2 is the tapped row's position and selects the same region in jsonCityList.
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				try
				{
					button_Region1.setText(jsonCityList.get(arg2).getString("regionName"));
					// Level 1 resets the address text. Deeper levels rebuild it from the names
					// above them, and the labels and lists of all lower levels go back to empty.
					text_Address1.setText(jsonCityList.get(arg2).getString("regionName"));
					button_Region2.setText("城市选择");
					button_Region3.setText("区域选择");
					button_Region4.setText("环线选择");
					jsonCityList2.clear();
					jsonCityList3.clear();
					jsonCityList4.clear();
					LoopID = 0;

					//有下级目录
					if (jsonCityList.get(arg2).getInt("hasChild") == 1)
					{
						// A region with hasChild 1 asks for its children as level 2 and clears
						// regionID, so a parent region can't be saved. Example: a pick with
						// hasChild 1 sends parentID equal to its regionID, while a pick with
						// hasChild 0 makes its own regionID final.
						JSONObject json = new JSONObject();
						json.put("parentID", jsonCityList.get(arg2).getInt("regionID"));
						json.put("page", 1);
						json.put("pageSize", 50);
						RTSTOservice(new RequestData(json, "getRegion", operateType_getRegion2));

						regionID = 0;
					}
					else
					{
						regionID = jsonCityList.get(arg2).getInt("regionID");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				// The dialog closes even when parsing failed; it is cancelled, not rebuilt, so it
				// can be shown again.
				cityDialog.cancel();
			}
		});

		cityDialog.setContentView(dialogView);

	}

	private void createCityDialog2()
	{
		cityDialog2 = new Dialog(getParent());
		cityDialog2.setTitle("选择地区");

		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.list_dialog, null);
		citylistView2 = (ListView) dialogView.findViewById(R.id.listCity);

		SimpleAdapter sim = new SimpleAdapter(this, citylistData2, android.R.layout.simple_list_item_1, new String[] { "city" },
				new int[] { android.R.id.text1 });
		citylistView2.setAdapter(sim);

		citylistView2.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				try
				{
					button_Region2.setText(jsonCityList2.get(arg2).getString("regionName"));
					// The text is the level-1 name and this one, so picking level 2 again
					// replaces the name picked before.
					text_Address1.setText(button_Region1.getText().toString() + button_Region2.getText());
					button_Region3.setText("区域选择");
					button_Region4.setText("环线选择");
					jsonCityList3.clear();
					jsonCityList4.clear();
					LoopID = 0;

					//有下级目录
					if (jsonCityList2.get(arg2).getInt("hasChild") == 1)
					{
						JSONObject json = new JSONObject();
						// Level 3 is requested with this region as its parent, in the same way as
						// level 2 above.
						json.put("parentID", jsonCityList2.get(arg2).getInt("regionID"));
						json.put("page", 1);
						json.put("pageSize", 50);
						RTSTOservice(new RequestData(json, "getRegion", operateType_getRegion3));

						regionID = 0;
					}
					else
					{
						regionID = jsonCityList2.get(arg2).getInt("regionID");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				cityDialog2.cancel();
			}
		});

		cityDialog2.setContentView(dialogView);

	}

	private void createCityDialog3()
	{
		cityDialog3 = new Dialog(getParent());
		cityDialog3.setTitle("选择地区");

		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.list_dialog, null);
		citylistView3 = (ListView) dialogView.findViewById(R.id.listCity);

		SimpleAdapter sim = new SimpleAdapter(this, citylistData3, android.R.layout.simple_list_item_1, new String[] { "city" },
				new int[] { android.R.id.text1 });
		citylistView3.setAdapter(sim);

		citylistView3.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				try
				{
					button_Region3.setText(jsonCityList3.get(arg2).getString("regionName"));
					// The address text is the button labels joined with no separator; picked names
					// "A", "B" and "C" give "ABC".
					text_Address1.setText(button_Region1.getText().toString() + button_Region2.getText() + button_Region3.getText());
					button_Region4.setText("环线选择");
					jsonCityList4.clear();
					LoopID = 0;

					//有下级目录
					if (jsonCityList3.get(arg2).getInt("hasChild") == 1)
					{
						JSONObject json = new JSONObject();
						json.put("parentID", jsonCityList3.get(arg2).getInt("regionID"));
						json.put("page", 1);
						json.put("pageSize", 50);
						// The children of a level-3 region arrive as level 4, which the final
						// dialog lists.
						RTSTOservice(new RequestData(json, "getRegion", operateType_getRegion4));

						regionID = 0;
					}
					else
					{
						regionID = jsonCityList3.get(arg2).getInt("regionID");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				cityDialog3.cancel();
			}
		});

		cityDialog3.setContentView(dialogView);

	}

	private void createCityDialog4()
	{
		cityDialog4 = new Dialog(getParent());
		cityDialog4.setTitle("选择地区");

		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.list_dialog, null);
		citylistView4 = (ListView) dialogView.findViewById(R.id.listCity);

		SimpleAdapter sim = new SimpleAdapter(this, citylistData4, android.R.layout.simple_list_item_1, new String[] { "city" },
				new int[] { android.R.id.text1 });
		citylistView4.setAdapter(sim);

		citylistView4.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				try
				{
					button_Region4.setText(jsonCityList4.get(arg2).getString("regionName"));
					text_Address1.setText(button_Region1.getText().toString() + button_Region2.getText() + button_Region3.getText()
							+ button_Region4.getText());
					
					// Level 4 has no deeper step, so a pick here always ends the chain and sets
					// regionID and LoopID to the same regionID.
					regionID = jsonCityList4.get(arg2).getInt("regionID");
					LoopID = jsonCityList4.get(arg2).getInt("regionID");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				cityDialog4.cancel();
			}
		});

		cityDialog4.setContentView(dialogView);

	}

	/**
	 * Returns true only when every char is at least 0x4e00 and at most 0x9fa5. For example, "张三"
	 * passes, while "张a" fails at 'a'. An empty string returns true, so callers check the length
	 * separately.
	 */
	public boolean isChinese(String str)
	{
		boolean isGB2312 = true;
		char ch;
		//获取字符
		for (int i = 0; i < str.length(); i++)
		{
			// The loop stops at the first char outside the range, so later chars are never
			// examined.
			ch = str.charAt(i);
			//判断是否在汉字编码范围之外
			if ((ch < 0x4e00) || (ch > 0x9fa5))
			{
				isGB2312 = false;
				break;
			}
		}

		return isGB2312;
	}

	/**
	 * 初始化地址选择列表
	 */
	public void showAddressList()
	{
		// The old radio buttons go, and with them the old choice: CheckedId becomes -1 through the
		// listener, so it never points past the new list or at another address.
		radioGroup.clearCheck();
		if (app.orderParames.jsonAddressList.size() > 0)
		{
			radioGroup.setVisibility(View.VISIBLE);
			// Old radios are removed, and each new radio gets id 0x7f060426 + i, so its position
			// in the list can be recovered from its id.
			radioGroup.removeAllViews();
			for (int i = 0; i < app.orderParames.jsonAddressList.size(); i++)
			{
				RadioButton radio = new RadioButton(this);
				radio.setId(0x7f060426 + i);
				radio.setTextColor(getResources().getColor(R.color.titleblack));
				radio.setTextSize(13);
				radio.setButtonDrawable(R.drawable.checkbox_user);
				Log.d("print", "CheckedId:" + radio.getId());
				try
				{
					radio.setText(app.orderParames.jsonAddressList.get(i).getString("address"));

					// The radio whose ID equals the current order address is preselected; if
					// several match, the last one wins because each match overwrites CheckedId.
					if (app.orderParames.userAddress != null && app.orderParames.jsonAddressList.get(i).getInt("ID") == app.orderParames.userAddress.getInt("ID"))
					{
						CheckedId = radio.getId();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Adding at index i keeps the radios in the same order as jsonAddressList.
				radioGroup.addView(radio, i);

			}

			// If no address matched userAddress, CheckedId is -1 and no radio is checked.
			radioGroup.check(CheckedId);
		}
		else
		{
			// With no saved addresses the group is hidden and no radio is checked, so finishing
			// leaves the order with no address.
			radioGroup.setVisibility(View.GONE);
		}
	}
}

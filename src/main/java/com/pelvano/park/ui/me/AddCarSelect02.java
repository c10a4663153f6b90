/*
 * Second plate picker for the add-car screen. It fills a grid with the myCarNumbers3 string array.
 * On a tap it returns the whole chosen item as the selectCarNumber extra with RESULT_OK, then
 * closes.
 */
package com.pelvano.park.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelvano.park.R;
import com.pelvano.park.adapter.CarNumberAdapter;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.utils.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * 绑定汽车车牌选择<br/>
 *
 */
public class AddCarSelect02 extends BaseUI implements  AdapterView.OnItemClickListener{
	private GridView gridView;
	private List<String> plateItems;
	@Override
	protected View onInitSuccessView() {
		View view =View.inflate(context, R.layout.ui_add_car_plate02, null) ;
		
		gridView=(GridView) view.findViewById(R.id.plate_gridView);
		// The same list backs the adapter and the lookup in onItemClick, so grid positions match
		// list indexes.
		plateItems = Arrays.asList(resources.getStringArray(R.array.myCarNumbers3));
		gridView.setAdapter(new CarNumberAdapter(plateItems,context)) ;
		gridView.setOnItemClickListener(this) ;
		
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		titleText.setText("选择车牌");
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		refreshView();
	}
	 
    
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		String plate =plateItems.get(position);
		Logger.debug("position ="+position, plate);
		
		// Unlike the first picker, the item is returned unchanged, with no trimming at '('.
		Intent data=new Intent().putExtra("selectCarNumber",plate) ;
	 	setResult(RESULT_OK, data);  //回传数据  
		finish();
	}

}

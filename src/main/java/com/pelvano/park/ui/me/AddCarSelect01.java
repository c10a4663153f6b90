/*
 * First plate picker for the add-car screen. It fills a grid with the myCarNumbers2 string array.
 * On a tap it returns the part of the chosen item before '(' as the selectCarNumber extra with
 * RESULT_OK, then closes.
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
 * 绑定汽车，车牌选择<br/>
 *
 */
public class AddCarSelect01 extends BaseUI implements  AdapterView.OnItemClickListener{
	private GridView gridView;
	private List<String> plateItems;
	@Override
	protected View onInitSuccessView() {
		View view =View.inflate(context, R.layout.ui_add_car_plate01, null) ;
		
		gridView=(GridView) view.findViewById(R.id.plate_gridView);
		// The list is kept in plateItems so that a tapped position maps back to its string.
		plateItems = Arrays.asList(resources.getStringArray(R.array.myCarNumbers2));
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
		Logger.debug("选择"+position, plate) ;
		
		// The item must contain '(' or substring throws, because indexOf returns -1. For example,
		// "A(b)" gives "A".
		String plate2=plate.substring(0, plate.indexOf('(')) ;
		Intent data=new Intent().putExtra("selectCarNumber",plate2) ;
	 	// The caller reads selectCarNumber from this result in its onActivityResult.
	 	setResult(RESULT_OK, data);  //回传数据  
		finish();
		
	}

}

/*
 * Shows each crop option as its icon next to its title, using the common_crop_item layout for
 * every row. The adapter keeps its own reference to the list it was given and reads options from
 * it by position.
 */
package com.pelvano.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.bean.CropOption;

import java.util.ArrayList;

/**
 * 裁切照片选项的ArrayAdapter<br>
 *
 */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {
    
    /**
     * 存储数据源
     */
    private ArrayList<CropOption> options ;

    /**
     * 布局加载器
     */
    private LayoutInflater inflater;
    
    public CropOptionAdapter(Context context, ArrayList<CropOption> options){
        super(context, R.layout.common_crop_item, options);
        this.options = options;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the same layout, so a recycled row can be reused without checking its
        // type.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.common_crop_item, null);
        
        CropOption gsp = options.get(position);
        // A null option makes getView return null instead of a row.
        if (gsp != null){
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
            iv.setImageDrawable(gsp.icon);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            tv.setText(gsp.title);
        }else{
            convertView = null;
        }
        return convertView;
    }
}

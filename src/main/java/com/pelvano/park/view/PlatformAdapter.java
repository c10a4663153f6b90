/*
 * List adapter that shows the dialog's platform entries as rows with a title and an icon. The row
 * count follows the dialog's platforms list, and each row is filled from the entry at its
 * position.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.park.R;

public class PlatformAdapter extends BaseAdapter {

    final ChoosePlatformDialog dialog;
    
    /**
     * Created once, from the context given to the constructor.
     */
    private LayoutInflater inflater;
    
    ViewHolder holder;
    
    public PlatformAdapter(ChoosePlatformDialog dialog, Context context){
        this.dialog = dialog;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return dialog.platforms.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The new holder is used only for freshly inflated rows; a recycled row replaces it with
        // the holder stored in its tag.
        holder = new ViewHolder();
        if(convertView == null){
            convertView = inflater.inflate(R.layout.s_medal_dialog_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.s_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.s_icon);
            // The holder is kept in the view's tag, so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Text and icon are set on every call, because a recycled row still shows the previous
        // entry's values.
        holder.titleText.setText(dialog.platforms.get(position).text);
        holder.iconView.setImageResource(dialog.platforms.get(position).icon);
        return convertView;
    }
}

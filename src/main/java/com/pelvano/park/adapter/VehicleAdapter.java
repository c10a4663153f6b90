/*
 * Binds the user's vehicles into swipeable rows that show the plate, the spec and series names, a
 * series logo, a lock checkbox and a default-vehicle checkbox. generateView inflates a row and
 * fillValues fills it and wires its listeners. Lock taps go to VehicleClickListener, which calls
 * back through lockCardListener, while swipes and delete taps go to SwipeListener and
 * DeleteClickListener with the row position. A row's lock box is checked when any entry in records
 * matches its plate and reports locked.
 */
package com.pelvano.park.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetVehicleLockRecordRsp;
import com.pelvano.park.handler.msg.appbean.Vehicless;
import com.pelvano.park.helper.ImageLoaderHelper;
import com.pelvano.park.zlistview.adapter.SwipeBaseAdapter;
import com.pelvano.park.zlistview.enums.DragEdge;
import com.pelvano.park.zlistview.enums.ShowMode;
import com.pelvano.park.zlistview.widget.ZSwipeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车辆适配器
 */
public class VehicleAdapter extends SwipeBaseAdapter {

    private Activity activity;
    List<Vehicless> vehicles;
    OnDelVehiclessListener vehiclessListener;
    /**
     * Package-visible because VehicleClickListener reads it to report lock taps.
     */
    OnLockCardCheckBoxListener lockCardListener;
    private Vehicless defaultVehicle;


    /**
     * The constructor replaces this empty list with its argument, so the list passed in must be
     * non-null for fillValues.
     */
    private List<Msg_BMGetVehicleLockRecordRsp> records = new ArrayList<>();

    public VehicleAdapter(Activity activity, List<Vehicless> vehicles,OnLockCardCheckBoxListener lockCardListener , List<Msg_BMGetVehicleLockRecordRsp> records) {
        this.activity = activity;
        this.vehicles = vehicles;
        this.lockCardListener =lockCardListener;
        this.records = records;
        defaultVehicle = Vehicless.getLocalDefaultVehicles();
    }

    /**
     * A null listener is ignored, so once set the delete listener cannot be cleared through this
     * method.
     */
    public void setVehiclessListener(OnDelVehiclessListener listener) {
        if (listener != null) {
            this.vehiclessListener = listener;
        }
    }

    @Override
    public int getCount() {
        return vehicles == null ? 0 : vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the vehicle; the data must be read from vehicles.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The id of the ZSwipeItem inside each row, which fillValues looks up again.
        return R.id.sample_layout;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.vehicle_manage_item, parent, false);
        return view;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.sample_layout);
        LinearLayout delete = (LinearLayout) convertView.findViewById(R.id.trash);
        // A fresh holder and fresh lookups are made on every bind, and the holder is handed to the
        // click listener so it can read the box's state.
        CheckableViewHolder holder = new CheckableViewHolder();
        holder.title = (TextView) convertView.findViewById(R.id.sn_sub_tv);
        holder.subtitle = (TextView) convertView.findViewById(R.id.sn_tv);
        holder.firstCheckBox = (CheckBox) convertView.findViewById(R.id.lock);
        holder.secondCheckBox = (CheckBox) convertView.findViewById(R.id.default_vehicle);
        holder.icon = (ImageView) convertView.findViewById(R.id.logo_iv);
        // Reset first because rows are reused; it is set back to true only when a matching record
        // says the vehicle is locked.
        holder.firstCheckBox.setChecked(false);
        holder.firstCheckBox.setOnClickListener(new VehicleClickListener(this,position,holder));
            Vehicless vehicle = vehicles.get(position);
            holder.secondCheckBox.setChecked(Vehicless.isDefault(vehicle.sn));
            holder.title.setText(vehicle.sn);
            holder.subtitle.setText(vehicle.spec_name + " " + vehicle.serie_name);
            if(records.size()>0){
                for(int i=0;i<records.size();i++){
                    Msg_BMGetVehicleLockRecordRsp record =records.get(i);
                    // Plates are compared without regard to case by upper-casing both, and the box
                    // stays checked once any matching record is locked.
                    if(TextUtils.equals(record.vehicle_sn.toUpperCase(),vehicle.sn.toUpperCase()) && record.isLock()){
                        holder.firstCheckBox.setChecked(true);
                    }
                }
            }
            ImageLoaderHelper.getInstance().displayImageIfEnable(vehicle.serie_img_url, holder.icon);
            swipeItem.setShowMode(ShowMode.LayDown);
            // The row swipes from the right edge in lay-down mode, and the delete area gets the
            // swipe item and position so it acts on this row.
            swipeItem.setDragEdge(DragEdge.Right);
            swipeItem.addSwipeListener(new SwipeListener(this,position));
            delete.setOnClickListener(new DeleteClickListener(this,swipeItem,position));

    }

}

/*
 * Feeds hospital names to a wheel picker. Each item is the "hospital_name" value of the map at
 * that index, drawn into the hos_name text view of hos_holo_layout.
 */
package com.hospital.adapter;

import android.content.Context;

import com.hospital.activitydoc.R;

import java.util.HashMap;
import java.util.List;

import wheel.adapters.AbstractWheelTextAdapter;

/**
 * The simplest text adapter
 */
public class HospWheelAdapter extends AbstractWheelTextAdapter {
    // Hospital list, each entry keyed by "hospital_name"
    private List<HashMap<String,String>> hosList;
   
    public HospWheelAdapter(Context context,List<HashMap<String,String>> hosList) {
        // The item text view id passed here as 0 is replaced by hos_name on the next line.
        super(context, R.layout.hos_holo_layout, 0);
        setItemTextResource(R.id.hos_name);
        this.hosList = hosList;
    }
    
    @Override
    protected  CharSequence getItemText(int index) {
        // A map without that key gives a null item text.
        return hosList.get(index).get("hospital_name");
    }

    @Override
    public int getItemsCount() {
    	
        return hosList.size();
    }
}

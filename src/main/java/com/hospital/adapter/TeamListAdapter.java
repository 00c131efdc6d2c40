/*
 * Binds TeamListResponse items to rows showing a hospital name and a team name. Inflated rows are
 * reused through a ViewHolder kept in each view's tag, so the two findViewById lookups run only
 * once per row view.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hospital.Entity.TeamListResponse;
import com.hospital.activitydoc.R;

import java.util.List;

public class TeamListAdapter extends BaseAdapter {

    /**
     * Layout for each row; it must contain hospital_name_tv and team_name_tv.
     */
    private int mLayoutResourceID;
    private LayoutInflater mInflater;
    /**
     * The caller's list is held by reference; call notifyDataSetChanged after changing it.
     */
    private List<TeamListResponse> mTeamlistResponse;

    public TeamListAdapter(Context context, int resource) {
        super();
        mLayoutResourceID = resource;
        mInflater = LayoutInflater.from(context);
    }

    public TeamListAdapter(Context context, int resource,
                           List<TeamListResponse> teamlistResponse) {
        super();
        mLayoutResourceID = resource;
        mTeamlistResponse = teamlistResponse;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mTeamlistResponse.size();
    }

    @Override
    public Object getItem(int position) {
        return mTeamlistResponse.get(position);
    }//按所在List的位置

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item that moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder attached.
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutResourceID, null);
            viewHolder = new ViewHolder();
            viewHolder.hospital_name_tv = (TextView) convertView
                    .findViewById(R.id.hospital_name_tv);
            viewHolder.team_name_tv = (TextView) convertView
                    .findViewById(R.id.team_name_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" shows a null hospital or team name as the text "null" instead of
        // passing null.
        viewHolder.hospital_name_tv.setText(""
                + mTeamlistResponse.get(position).getHospital_name());
        viewHolder.team_name_tv.setText(""
                + mTeamlistResponse.get(position).getTeam_name());
        return convertView;
    }

    /**
     * Holds one row's looked-up views so rebinding skips findViewById.
     */
    static class ViewHolder {
        public TextView hospital_name_tv;
        public TextView hospital_level_tv;
        public TextView team_name_tv;

    }
}

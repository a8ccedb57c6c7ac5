/*
 * Renders each stored device as a list row showing its model and, for devices other than the
 * current one, a relative last-seen time. Rows come from the Realm results handed in by the list
 * presenter. Recycled row views keep their looked-up text views in a holder stored as the view
 * tag.
 */
package com.sollarex.alwayson.view.device_list;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.view.base.BaseActivity;

import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DeviceRealmAdapter extends RealmBaseAdapter<Device> implements ListAdapter {

    /**
     * Caches the two text views so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView itemNameText;
        TextView itemLocationStatusText;
    }

    public DeviceRealmAdapter(Context context, RealmResults<Device> realmResults) {
        // The true argument turns on Realm's automatic updates, so the list redraws when the
        // stored devices change.
        super(context, realmResults, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // attached; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device_recycler_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemNameText = (TextView) convertView.findViewById(R.id.item_device_name_text);
            viewHolder.itemLocationStatusText = (TextView) convertView.findViewById(R.id.item_device_location_status_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Device device = adapterData.get(position);
        viewHolder.itemNameText.setText(device.getModel());
        // Only devices other than the current one show a last-seen time, and only when their
        // stamp parses; the reused row's text is cleared first.
        viewHolder.itemLocationStatusText.setText("");
        if(!device.isCurrent()){
            // Reads the stamp in GMT up to the seconds; parse ignores the six fractional-second
            // digits and the Z that follow.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                Date date = format.parse(device.getUpdatedDateStamp());
                viewHolder.itemLocationStatusText.setText("Visto última vez "+ BaseActivity.getTimeAgo(date.getTime(), context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("DEVICEREALMADAPTER", "timestamp = " + device.getUpdatedDateStamp());
        return convertView;
    }
}

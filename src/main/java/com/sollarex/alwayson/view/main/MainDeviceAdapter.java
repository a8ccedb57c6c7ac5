package com.sollarex.alwayson.view.main;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.util.listeners.MainRecyclerClickListener;
import com.sollarex.alwayson.view.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MainDeviceAdapter extends RecyclerView.Adapter<MainDeviceAdapter.MainDeviceViewHolder> {

    /**
     * The adapter keeps this list by reference, so changes to it show up after a notify call,
     * since getItemCount and onBindViewHolder read it live.
     */
    public List<Device> mDeviceList;

    private Context mContext;
    private MainRecyclerClickListener mClickListener;

    public MainDeviceAdapter(List<Device> deviceList, MainRecyclerClickListener listener) {
        mDeviceList = deviceList;
        mClickListener = listener;
    }

    @Override
    public MainDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder uses mContext, which works because RecyclerView always creates a holder
        // before binding it.
        mContext = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_recycler_layout, parent, false);
        return new MainDeviceViewHolder(view, mClickListener);
    }

    @Override
    public void onBindViewHolder(MainDeviceViewHolder holder, int position) {
        Device d = mDeviceList.get(position);
        int drawable;

        if (d.isSmartphone()) {
            // Only systemType 1 gets the iPhone icons; any other smartphone type falls back to
            // icon_devices.
            if (d.getSystemType() == 1) {
                if (d.getModel().contains("6")) {
                    drawable = R.drawable.ic_iphone_2;
                } else {
                    drawable = R.drawable.iphone;
                }
            } else {
                drawable = R.drawable.icon_devices;
            }
        } else {
            drawable = R.drawable.ic_ipad_2;
        }
        holder.itemDeviceIconImg.setImageDrawable(ContextCompat.getDrawable(mContext, drawable));

        holder.itemDeviceNameText.setText(d.getModel() + " (" + d.getName() + ")");

        // last 'seen'
        holder.itemDeviceLocationStatusText.setText("");
        if (!d.isCurrent()) {
            // The stamp is read up to its seconds; parse ignores the six fraction digits and the Z
            // after them. A stamp that does not parse leaves the status text empty.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The trailing Z is not read, so the zone must be set here for the stamp to be read as
            // UTC.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                Date date = sdf.parse(d.getUpdatedDateStamp());
                holder.itemDeviceLocationStatusText.setText("Visto última vez " + BaseActivity.getTimeAgo(date.getTime(), mContext));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    public class MainDeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.item_device_icon_img)
        ImageView itemDeviceIconImg;

        @Bind(R.id.item_device_name_text)
        TextView itemDeviceNameText;

        @Bind(R.id.item_device_location_status_text)
        TextView itemDeviceLocationStatusText;

        private MainRecyclerClickListener vClickListener;

        public MainDeviceViewHolder(View itemView, MainRecyclerClickListener listener) {
            super(itemView);
            // Fills the three @Bind fields from itemView through the generated ViewBinder.
            ButterKnife.bind(this, itemView);
            vClickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the position at click time, so the device matches the list as it is now, not
            // as it was at bind time. While the list is being updated it is NO_POSITION, and the
            // tap is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                vClickListener.onMainRecyclerClick(mDeviceList.get(getAdapterPosition()));
            }
        }
    }
}

/*
 * Shows a list of past location results as rows of date and hour, and hands a tapped row's result
 * to a click listener. The constructor builds one parser for the server's timestamps, read as GMT,
 * and two formatters for the device's locale and zone. onBindViewHolder parses each result's
 * created stamp and renders it through the two formatters. The list is held by the same reference
 * that was passed in, so changes to it show only after the adapter is notified.
 */
package com.sollarex.alwayson.view.last_locations;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Result;
import com.sollarex.alwayson.domain.util.listeners.LastLocationClickListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LastLocationsAdapter extends RecyclerView.Adapter<LastLocationsAdapter.LastLocationsViewHolder> {

    /**
     * The holders read this same list too: onClick looks up the tapped result in it by adapter
     * position.
     */
    public List<Result> mResultList;
    private Context mContext;
    private LastLocationClickListener mClickListener;
    private final SimpleDateFormat dateFormat;
    /**
     * These formatters use the default time zone, so a stamp parsed as GMT is shown in local time;
     * a stamp at 23:30 GMT shows as 00:30 of the next day in a zone one hour east.
     */
    private final DateFormat simpleDateFormat;
    private final DateFormat simpleHourFormat;

    public LastLocationsAdapter(List<Result> resultList, LastLocationClickListener clickListener) {
        this.mResultList = resultList;
        this.mClickListener = clickListener;

        // The stamps carry six fractional digits (microseconds) and a 'Z'. Parsing stops after the
        // seconds and ignores the rest, so the zone set below decides how the timestamp is read.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // getDateInstance is the static DateFormat factory reached through SimpleDateFormat,
        // giving the default-locale date style.
        simpleDateFormat = SimpleDateFormat.getDateInstance();
        simpleHourFormat = SimpleDateFormat.getTimeInstance();
    }

    /**
     * Declared as an inner class so that onClick can read the enclosing adapter's mResultList.
     */
    public class LastLocationsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LastLocationClickListener vClickListener;
        @Bind(R.id.item_locations_date) TextView itemLocationsDate;
        @Bind(R.id.item_locations_hour) TextView itemLocationsHour;

        public LastLocationsViewHolder(View itemView, LastLocationClickListener clickListener) {
            super(itemView);
            // ButterKnife.bind fills the two @Bind fields through the binder class; they are null
            // before this call.
            ButterKnife.bind(this, itemView);
            this.vClickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index in mResultList, not only the
            // position it had when it was bound.
            vClickListener.onLocationClick(mResultList.get(getAdapterPosition()));
        }
    }

    @Override
    public LastLocationsAdapter.LastLocationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Passing attachToRoot as false lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_locations_recycler_layout, parent, false);
        return new LastLocationsAdapter.LastLocationsViewHolder(itemView, mClickListener);
    }

    @Override
    public void onBindViewHolder(LastLocationsAdapter.LastLocationsViewHolder holder, int position) {
        Result result = mResultList.get(position);
        Date date = null;

        // On a ParseException the stack trace is printed and date stays null; the row is still
        // filled below.
        try {
            date = dateFormat.parse(result.getCreatedDt());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A stamp that does not parse is shown as it came.
        holder.itemLocationsDate.setText(date != null ? simpleDateFormat.format(date) : result.getCreatedDt());
        // Without a parsed date the hour is set to empty text, which also wipes any hour left from
        // an earlier row when this holder is recycled.
        holder.itemLocationsHour.setText(date != null ? simpleHourFormat.format(date) : "");

    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }
}

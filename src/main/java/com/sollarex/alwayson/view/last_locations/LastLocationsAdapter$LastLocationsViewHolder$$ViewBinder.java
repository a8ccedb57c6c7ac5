/*
 * Copies the date and hour text views of a location row from the inflated row layout into the view
 * holder's fields, and clears them again on unbind. The holder's fields stay null until bind has
 * run.
 */
package com.sollarex.alwayson.view.last_locations;

import android.view.View;

import butterknife.ButterKnife;

import com.sollarex.alwayson.R;

public class LastLocationsAdapter$LastLocationsViewHolder$$ViewBinder<T extends LastLocationsAdapter.LastLocationsViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the row layout has no view
        // with this id.
        view = finder.findRequiredView(source, R.id.item_locations_date, "field 'itemLocationsDate'");
        target.itemLocationsDate = finder.castView(view, R.id.item_locations_date, "field 'itemLocationsDate'");
        view = finder.findRequiredView(source, R.id.item_locations_hour, "field 'itemLocationsHour'");
        target.itemLocationsHour = finder.castView(view, R.id.item_locations_hour, "field 'itemLocationsHour'");
    }

    @Override
    public void unbind(T target) {
        target.itemLocationsDate = null;
        target.itemLocationsHour = null;
    }
}

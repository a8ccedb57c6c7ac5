/*
 * Lists what the presenter needs from the screen: the device url extra, visibility switches that
 * take View constants, and a setter for the result list.
 */
package com.sollarex.alwayson.view.last_locations;

import com.sollarex.alwayson.domain.model.Result;
import com.sollarex.alwayson.view.base.BaseView;

import java.util.List;

public interface LastLocationsView extends BaseView.BaseProgressView {

    String getDeviceUrlExtra();

    void toggleEmptyViewVisibility(int visibility);

    void toggleRecyclerVisibility(int visibility);

    void setAdapter(List<Result> resultList);

    void toggleLocationsProgressBarVisibility(int visibility);
}

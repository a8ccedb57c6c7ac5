/*
 * Callback that receives the Device behind a clicked main-list item.
 */
package com.sollarex.alwayson.domain.util.listeners;

import com.sollarex.alwayson.domain.model.Device;

public interface MainRecyclerClickListener {

    void onMainRecyclerClick(Device device);

}

/*
 * Adds removal of a row by position to the publish view contract the presenter reports to.
 */
package com.dy.live.widgets.dialog.energy;

interface EnergyTaskView extends EnergyPublishView {
    void onTaskRemoved(int position);
}

/*
 * Contract for a location model that can start a location request or toggle location on and off.
 */
package com.dy.live.module.livelocation;

public interface IModelLiveLocation {
    void startLocation();

    void toggleLocation();
}

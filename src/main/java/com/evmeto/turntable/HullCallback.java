/*
 * Notifies the wheel's slice view that a column needs redrawing.
 */
package com.evmeto.turntable;

public interface HullCallback
{

    void onHullChanged();
}

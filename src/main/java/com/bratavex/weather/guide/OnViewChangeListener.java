/*
 * Single-method callback that receives an int when a view change is reported.
 */
package com.bratavex.weather.guide;

public interface OnViewChangeListener {

    void OnViewChange(int view);
}

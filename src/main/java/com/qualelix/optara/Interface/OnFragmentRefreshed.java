/*
 * Callback contract with one no-argument method that an implementer runs when notified.
 */
package com.qualelix.optara.Interface;

public interface OnFragmentRefreshed {
    void onFragmentRefreshed();
}

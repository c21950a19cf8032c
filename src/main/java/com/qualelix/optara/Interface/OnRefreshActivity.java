/*
 * Single no-argument callback an implementer runs when it receives a refresh command.
 */
package com.qualelix.optara.Interface;

public interface OnRefreshActivity {
    void onActivityRefreshCommandReceived();
}

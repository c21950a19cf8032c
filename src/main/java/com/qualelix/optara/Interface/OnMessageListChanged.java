/*
 * Single-method callback with no arguments that an implementer runs when notified.
 */
package com.qualelix.optara.Interface;

public interface OnMessageListChanged {
    void onMessageListChanged();
}

/*
 * Callback pair, each carrying a success flag, one reporting a finished upload and one a finished
 * load.
 */
package com.qualelix.optara.Interface;

public interface OnProfileSynchronizationListener {
    void onProfileUploadingCompleted(boolean isProfileUploaded);
    void onProfileLoadingCompleted(boolean isProfileLoaded);
}

/*
 * Common type for mixed list items, defining codes 1 to 3 for getItemViewType.
 */
package com.qualelix.optara.Model;

public interface LoaderMixedJob {
    int JOB = 1;
    int LOADER = 2;
    int WARNING = 3;
    int getItemViewType();
}

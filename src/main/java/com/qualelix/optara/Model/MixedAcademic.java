/*
 * Item contract for a mixed list, defining codes 1 and 2 for getItemViewType.
 */
package com.qualelix.optara.Model;

public interface MixedAcademic {
    int ACADEMIC = 1;
    int ADD_ACADEMIC = 2;
    int getItemViewType();
}

/*
 * Shows a fixed layout as a Material bottom sheet dialog fragment. onCreateView inflates that
 * layout without attaching it to the container, since the fragment adds the view itself. onCreate
 * adds nothing beyond the superclass.
 */
package com.qualelix.optara.CustomUI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.qualelix.optara.R;

public class BottomSheet extends BottomSheetDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_job_search_bottom_sheet, container, false);
    }
}

// Stand-in for material's BottomSheetBehavior: the sheet always lies fully open at the bottom of
// its dialog, so setting the state to expanded just makes sure the sheet is shown.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;

    final V sheet;

    BottomSheetBehavior(V sheet) {
        this.sheet = sheet;
    }

    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        return new BottomSheetBehavior<>(view);
    }

    public void setState(int state) {
        if (state == STATE_EXPANDED) {
            sheet.setVisibility(View.VISIBLE);
        }
    }
}

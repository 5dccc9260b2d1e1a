/*
 * Robolectric test of ButterBottomSheetDialog. It builds a sheet with two actions and a listener,
 * shows the sheet in an AppCompat activity and taps the second action row. It then checks that the
 * listener received that row's index and a dismiss call. The main looper is drained after showing
 * the sheet and after the tap, because both take effect through posted work.
 */
package com.by.butter.camera.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ButterBottomSheetDialogTest {

    @Test
    public void aTappedActionReportsItsIndexAndClosesTheSheet() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, so the activity is created with a Material Components
        // theme, which Material's bottom sheet views require.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        // One-element arrays, so the anonymous listener can write results that the test reads
        // afterwards.
        int[] picked = {-1};
        boolean[] dismissed = {false};
        // Two actions; the second is added with the extra true flag. No title is given.
        ButterBottomSheetDialog dialog = new ButterBottomSheetDialog.Builder(activity)
                .addAction("Save")
                .addAction("Delete", true)
                .listener(new ButterBottomSheetDialog.EmptyActionListener() {
                    @Override
                    public void onAction(int index) {
                        picked[0] = index;
                    }

                    @Override
                    public void onDismiss() {
                        dismissed[0] = true;
                    }
                })
                .build();

        dialog.show(activity.getSupportFragmentManager(), "sheet");
        // Showing the sheet commits a fragment transaction, which only runs when the looper is
        // drained.
        shadowOf(Looper.getMainLooper()).idle();
        // With no title set, the title view stays hidden.
        assertEquals(View.GONE, dialog.mTitleTextView.getVisibility());
        // The container holds one row per action, in the order added.
        assertEquals(2, dialog.mActionsContainer.getChildCount());
        ViewGroup last = (ViewGroup) dialog.mActionsContainer.getChildAt(1);
        // Each action row holds a single child view.
        assertEquals(1, last.getChildCount());

        last.performClick();
        // The tap's handling is posted, so the looper is drained again before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the second action, "Delete".
        assertEquals(1, picked[0]);
        assertTrue(dismissed[0]);
    }
}

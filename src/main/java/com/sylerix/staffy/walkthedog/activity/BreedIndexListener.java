/*
 * Moves the breed list to the letter picked on the IndexBar and shows that letter in a hint view,
 * hiding the hint when the bar reports a null letter.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.customview.IndexBar;

class BreedIndexListener implements IndexBar.IndexChangeListener{
    final ChooseBreedSecActivity activity;
    final TextView indexHint;

    BreedIndexListener(ChooseBreedSecActivity chooseBreedSecActivity, TextView textView) {
        activity = chooseBreedSecActivity;
        indexHint = textView;
    }

    @Override
    public void onIndexChanged(float ratio, int index, String indexChar) {
        if (indexChar == null)
            indexHint.setVisibility(View.GONE);
        else {
            // Only the first character is used, upper-cased, so "a" and "A" pick the same section;
            // an empty string would throw here.
            char c = indexChar.toUpperCase().charAt(0);
            // The char widens to its code, e.g. 'B' becomes 66, which is passed as the section
            // number; the cast requires the list's adapter to implement SectionIndexer.
            Integer position = ((SectionIndexer)activity.breedList.getAdapter()).getPositionForSection(c);
            if (position != null) {
                indexHint.setVisibility(View.VISIBLE);
                indexHint.setText(indexChar);
                activity.breedList.setSelection(position);
            } else {
                indexHint.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Builds the list of drawable ids for a row of stage dots: dots before position get the grey
 * selected drawable, the dot at position gets the current-stage drawable, and the rest get the
 * other.
 */
package com.fenlenor.android.model;

import com.fenlenor.android.R;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardModel
{
    private List<Integer> imageList = new ArrayList<>();

    public void generateImages(int totalCount, int position)
    {
        imageList.clear();
        int grey = R.drawable.gray_dot_indicator_selected;
        int white = R.drawable.gray_dot_indicator_unselected;

        // Example: totalCount 4 and position 1 give grey, current, white, white. A position
        // outside 0..totalCount-1 leaves no current dot.
        for (int index = 0; index < totalCount; ++index)
        {
            if (index < position)
                imageList.add(grey);
            else if (index == position)
                imageList.add(R.drawable.ic_trial_exam_current_stage_dot);
            else
                imageList.add(white);
        }
    }

    /**
     * Returns the field itself, which the next generateImages call clears and refills.
     */
    public List<Integer> getImageList() { return imageList; }
}

/*
 * Checks the resource pipeline under a plain Application: the splash layout inflates, its two text
 * views are found by their R ids, a font loads from assets, and the layout's resource name carries
 * the app package.
 */
package com.fenlenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt compiles, the assets and the app's R class hold together. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesBuildTest {

    @Test
    public void splashLayoutInflatesWithItsTextViewsAndFonts() {
        Context context = RuntimeEnvironment.getApplication();
        // A null parent with attach false returns the layout's own root view.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_splash, null, false);
        TextView title = view.findViewById(R.id.textViewumenu);
        assertNotNull(title);
        assertNotNull(view.findViewById(R.id.textViewInfo));
        // createFromAsset throws when the file is missing, so a font absent from assets fails the
        // test here.
        title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Asiatech.ttf"));
        // getResourceName maps the id back to package:type/name, which ties the generated R class
        // to the compiled resource table.
        assertEquals("com.fenlenor.android:layout/activity_splash",
                context.getResources().getResourceName(R.layout.activity_splash));
    }
}

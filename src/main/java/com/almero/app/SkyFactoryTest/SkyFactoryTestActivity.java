package com.almero.app.SkyFactoryTest;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity only runs the base creation; it sets no content view and does no test work itself.
 */
public class SkyFactoryTestActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

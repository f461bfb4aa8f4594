/*
 * Checks under Robolectric that the package's launcher intent resolves to SkyFactoryTestActivity,
 * and that this activity, built from that same intent, is still running afterwards.
 */
package com.almero.app.SkyFactoryTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkyFactoryTestActivityTest {

	@Test
	public void launcherIntentStartsTheActivity() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Resolves the package's own launch intent, so the test tracks whichever activity the
		// manifest marks as launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.almero.app.SkyFactoryTest");
		ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
		assertEquals(SkyFactoryTestActivity.class.getName(), info.activityInfo.name);

		// The class is loaded by its resolved name, so the activity under test is exactly the
		// launcher's; setup drives it through creation to resume.
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		assertFalse(activity.isFinishing());
	}
}

/*
 * Robolectric shadow for AudioManager that appends ';' to every setParameters string before the
 * stock shadow parses it, so a bare pair like fluence=dualmic gets recorded.
 */
package com.almero.app.SkyFactoryTest;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Test shadow: a device's AudioManager takes "fluence=dualmic" as the app writes it, while
 * Robolectric's shadow wants every key-value pair to end with ';'.
 */
@Implements(AudioManager.class)
public class ShadowDeviceAudioManager extends ShadowAudioManager {
	@Implementation
	@Override
	protected void setParameters(String keyValuePairs) {
		// A string that already ends in ';' still gets another one appended.
		super.setParameters(keyValuePairs + ";");
	}
}

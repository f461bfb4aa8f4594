/*
 * Raises the voice-call stream volume to its maximum each time it is started, passing no flags to
 * setStreamVolume. It then stops itself at once, so it holds no state between requests.
 */
package com.almero.app.SkyFactoryTest;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

public class SkyFactoryTestVolumeService extends Service {
	
	private final String TAG = "SkyFactoryTestVolumeService";
	
	private AudioManager 	mAudioManager;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);		
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		
		mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
		
		// stopSelf ends the service right after the volume change; onDestroy does nothing extra.
		stopSelf();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}

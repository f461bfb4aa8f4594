/*
 * Applies a microphone noise-suppression setting through AudioManager parameters, chosen from the
 * device and source extras of each start request, and puts it back to "fluence=none" when the
 * service is destroyed. The AudioManager is fetched once in onCreate and reused by every start.
 */
package com.almero.app.SkyFactoryTest;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

public class SkyFactoryTestMicService extends Service {
	
	private final String TAG = "SkyFactoryTestMicService";
	
	private int nDevice;
	private int nSource;
	private int cur_mode;
	
	
	private AudioManager mAudioManager;
	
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
		
		Log.e(TAG,"Start");
		
		nDevice = intent.getIntExtra("device", 0);
		nSource = intent.getIntExtra("source", 0);
		
		// The mode is set to in-call right here, so the check below fails only when device is -1,
		// which falls through to the log in the else branch.
		cur_mode = AudioManager.MODE_IN_CALL;
			
		if( nDevice!=-1 && cur_mode == AudioManager.MODE_IN_CALL )
		{	
			
			if( cur_mode == AudioManager.MODE_IN_CALL )
			{			  
				// Only device 1 with source 1 selects "dualmic"; the other listed pairs set
				// "none", and other device or source values change nothing.
				switch( nDevice)
				{	
					case 0:   //Recivier
						if(nSource == 0)
							mAudioManager.setParameters("fluence=none");
						else if(nSource == 1)
							mAudioManager.setParameters("fluence=none");						
						break;
						
					case 1:	//Hand-Free
						if(nSource == 0)
							mAudioManager.setParameters("fluence=none");
						else if(nSource == 1)
							mAudioManager.setParameters("fluence=dualmic");								
						break;
								
					default:
						
				}
			}
		}
		else{
			Log.e(TAG,"device is not correct or not call mode");
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.e(TAG, "onDestroy..........nr off mode set");
		
		mAudioManager.setParameters("fluence=none");
		
		
	}
}

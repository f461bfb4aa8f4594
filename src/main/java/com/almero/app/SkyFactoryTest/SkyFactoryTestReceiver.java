/*
 * Routes factory sound-test broadcasts to services by action. SOUND starts the sound service and
 * MIC the microphone service, each with the device and source extras copied over, while VOLUME
 * starts the volume service with no extras. Actions matching none of the three are ignored.
 */
package com.almero.app.SkyFactoryTest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SkyFactoryTestReceiver extends BroadcastReceiver {
	
	private final String TAG = "SkyFactoryTestReceiver";	
	
	private int nDevice = 0;
	private int nVolume = 0;
	private int nSource = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.e(TAG, "Receviced");
		
		
		if(intent.getAction().equals("android.factory.sound.intent.action.SOUND")){
			
			Log.e(TAG, "android.factory.sound.intent.action.START");

			// Absent extras read as 0, so a broadcast without them is forwarded as device 0,
			// source 0; a device of -1 is passed on unchanged and stops the sound service.
			nDevice = intent.getIntExtra("device", 0);    	
			nSource = intent.getIntExtra("source", 0); 
			
			Intent iSound = new Intent(context, SkyFactoryTestSoundService.class);
			iSound.putExtra("device", nDevice);
			iSound.putExtra("source", nSource);
			
			context.startService(iSound);
		}
		else if(intent.getAction().equals("android.factory.sound.intent.action.VOLUME")){

			Log.e(TAG, "android.factory.sound.intent.action.VOLUME");
			
			context.startService(new Intent(context, SkyFactoryTestVolumeService.class));
		}
		else if(intent.getAction().equals("android.factory.sound.intent.action.MIC")){
			
			Log.e(TAG, "android.factory.sound.intent.action.START");

			nDevice = intent.getIntExtra("device", 0);    	
			nSource = intent.getIntExtra("source", 0); 
			
			Intent iMic = new Intent(context, SkyFactoryTestMicService.class);
			iMic.putExtra("device", nDevice);
			iMic.putExtra("source", nSource);
			
			context.startService(iMic);
		}
		
	}

}

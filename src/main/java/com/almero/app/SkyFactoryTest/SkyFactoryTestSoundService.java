/*
 * Plays factory test audio, either a looping media file or one of two tones, on the voice-call
 * stream for device 0 and the music stream otherwise. onCreate builds one player and two tone
 * generators, one per stream. Each start request stops both tones and any playing media before
 * choosing the new sound from the source extra, and onDestroy releases all three.
 */
package com.almero.app.SkyFactoryTest;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class SkyFactoryTestSoundService extends Service {
	
	private final String TAG = "SkyFactoryTestSoundService";

	private MediaPlayer mMediaPlayer;
	private ToneGenerator mToneGenerator; 
	private ToneGenerator mToneGenerator_rcv; 
	private int nDevice;
	private int nSource;
		
	/**
	 * Only source 0 reads this list, always at index 0, so it needs one entry.
	 */
	private String[] sSrcList = {
			"/system/media/test/MP3_test_Forest.ogg",
	};

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mMediaPlayer = new MediaPlayer();
		
		mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
		mToneGenerator_rcv = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
		
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);

		nDevice = intent.getIntExtra("device", 0);    	
		nSource = intent.getIntExtra("source", 0);
		
		Log.e(TAG, "[FactorySoundTest] device="+nDevice+", source="+nSource);
		
		// Device -1 stops the service; onDestroy then stops and releases the tones and the player.
		if(nDevice == -1)
		{
			stopSelf();	
		}
		else
		{
			mToneGenerator.stopTone();
			mToneGenerator_rcv.stopTone();
			// A playing player is released and replaced; one that a failed start left behind is reset
			// below, since setDataSource is only allowed on an idle player.
			if(mMediaPlayer.isPlaying())
			{
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = new MediaPlayer();		
			}

			// A source other than 0, 1 or 2 matches no case, so the request just silences whatever
			// was playing.
			switch(nSource){
			case 0:
				// Any failure in the chain below is only logged; the service keeps running
				// silently and the next request resets the player.
				try 
				{	  
					mMediaPlayer.reset();
					mMediaPlayer.setLooping(true);
					mMediaPlayer.setDataSource(sSrcList[nSource]);					
					if(nDevice==0)
						mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
					else
						mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);					
					mMediaPlayer.prepare();
					mMediaPlayer.start();
				}
				catch (IOException e)
				{
					Log.e(TAG,"IOException("+e+")");
				}
				catch (IllegalArgumentException e)
				{
					Log.e(TAG,"IllegalArgumentException("+e+")");
				}
				catch (IllegalStateException e)
				{
					Log.e(TAG,"IllegalStateException("+e+")");
				}
				break;

			case 1:				
				// The two tone generators are fixed to their streams at creation, so the device
				// picks the generator rather than a stream setting.
				if(nDevice==0)
					mToneGenerator_rcv.startTone(113);
				else
					mToneGenerator.startTone(113);					
				break;
				
			case 2:				
				if(nDevice==0)
					mToneGenerator_rcv.startTone(107);
				else
					mToneGenerator.startTone(107);				
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	
		mToneGenerator.stopTone();
		mToneGenerator_rcv.stopTone();
		mToneGenerator.release();
		mToneGenerator_rcv.release();
		if(mMediaPlayer.isPlaying())
			mMediaPlayer.stop();
		mMediaPlayer.release();
		
	}
}

/*
 * Runs the sound, volume and mic jobs end to end under Robolectric. Each test broadcasts a
 * factory-sound action, idles the main looper so the receiver runs, takes the service intent it
 * started and builds that service with it. Later commands reuse the same controller with fresh
 * broadcast intents, which mimics repeated starts on a running service. Results are read back
 * through shadows: player state and stream, played tones, stream volume and the recorded fluence
 * parameter.
 */
package com.almero.app.SkyFactoryTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Each job starts as on a device: the harness's broadcast, then the service that the receiver started. */
@RunWith(RobolectricTestRunner.class)
public class SkyFactoryTestBroadcastTest {

	/**
	 * The service's player can load this path only after addFile registers media info for it; the
	 * unplayable-file test relies on that.
	 */
	private static final String FILE = "/system/media/test/MP3_test_Forest.ogg";

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final AudioManager mAudioManager = mApp.getSystemService(AudioManager.class);

	/** Sends the action with device and source, if given, and returns the intent the receiver started. */
	private Intent started(String action, int... deviceAndSource) {
		// All actions share one prefix, so callers pass only the suffix, such as SOUND or MIC.
		Intent broadcast = new Intent("android.factory.sound.intent.action." + action);
		// Extras are added only for exactly two values; the no-argument form sends neither, as in
		// the VOLUME test and the bare MIC broadcast.
		if (deviceAndSource.length == 2)
			broadcast.putExtra("device", deviceAndSource[0]).putExtra("source", deviceAndSource[1]);
		mApp.sendBroadcast(broadcast);
		// Broadcast delivery is queued on the main looper; without idling, the receiver never runs
		// and no service start is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		// Each call consumes one recorded start and returns null if the receiver started nothing.
		return shadowOf(mApp).getNextStartedService();
	}

	private <T extends Service> ServiceController<T> start(Class<T> cls, String action, int... deviceAndSource) {
		Intent intent = started(action, deviceAndSource);
		// Fails early if the receiver routed the action to a different service class.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The test builds the service itself rather than the system starting it, so its lifecycle
		// moves only on explicit calls; startId 1 matches the first start, and later commands pass
		// 2, 3 and so on.
		return Robolectric.buildService(cls, intent).create().startCommand(0, 1);
	}

	private static MediaPlayer player(ServiceController<SkyFactoryTestSoundService> sound) {
		// Reads the service's private player field by reflection, so renaming that field breaks
		// these tests.
		return ReflectionHelpers.getField(sound.get(), "mMediaPlayer");
	}

	private static void addFile() {
		// Registers the path with a 1000 ms duration and no preparation delay, so preparing it
		// succeeds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static int lastTone() {
		// The played-tone list accumulates within a test, so this reads the most recent entry.
		return ShadowToneGenerator.getPlayedTones().get(ShadowToneGenerator.getPlayedTones().size() - 1).type();
	}

	@Test
	public void soundLoopsTheFileOnTheVoiceCallStreamForDevice0() {
		addFile();
		MediaPlayer player = player(start(SkyFactoryTestSoundService.class, "SOUND", 0, 0));
		assertEquals(State.STARTED, shadowOf(player).getState());
		assertTrue(player.isLooping());
		assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(player).getTheAudioStreamType());
	}

	@Test
	public void soundEachStartStopsTheLastAndPlaysItsSource() {
		addFile();
		ServiceController<SkyFactoryTestSoundService> sound = start(SkyFactoryTestSoundService.class, "SOUND", 1, 0);
		MediaPlayer file = player(sound);
		assertEquals(AudioManager.STREAM_MUSIC, shadowOf(file).getTheAudioStreamType());

		// A second command on the running service, device 1 and source 1: the earlier file player
		// must have ended, and a tone plays instead.
		sound.withIntent(started("SOUND", 1, 1)).startCommand(0, 2);
		assertEquals(State.END, shadowOf(file).getState());
		assertEquals(113, lastTone());

		sound.withIntent(started("SOUND", 0, 2)).startCommand(0, 3);
		// Source 2 yields a different tone type than source 1.
		assertEquals(107, lastTone());

		sound.withIntent(started("SOUND", 0, 3)).startCommand(0, 4);
		// Source 3 adds no tone, so only the two earlier ones are recorded.
		assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
		// The player is fetched again rather than reusing file, since that one has already ended.
		assertEquals(State.IDLE, shadowOf(player(sound)).getState());
	}

	@Test
	public void soundDeviceMinus1StopsAndDestroyReleasesThePlayer() {
		ServiceController<SkyFactoryTestSoundService> sound = start(SkyFactoryTestSoundService.class, "SOUND", -1, 0);
		// Device -1 makes the service stop itself without playing anything.
		assertTrue(shadowOf(sound.get()).isStoppedBySelf());
		sound.destroy();
		// Stopping alone leaves the player in place; only destroy moves it to END.
		assertEquals(State.END, shadowOf(player(sound)).getState());
	}

	@Test
	public void soundFileThatCannotBePlayedIsOnlyLogged() {
		// Without addFile the path is unknown to the shadow player, so the service logs the
		// exception under its tag and leaves the player idle.
		MediaPlayer player = player(start(SkyFactoryTestSoundService.class, "SOUND", 0, 0));
		assertTrue(ShadowLog.getLogsForTag("SkyFactoryTestSoundService").stream()
				.anyMatch(log -> log.msg.startsWith("IllegalArgumentException")));
		assertEquals(State.IDLE, shadowOf(player).getState());
	}

	@Test
	public void volumeRaisesTheVoiceCallStreamToItsMaximumAndStops() {
		// Starting from volume 1 means that reaching the maximum proves the service raised it.
		mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
		ServiceController<SkyFactoryTestVolumeService> volume = start(SkyFactoryTestVolumeService.class, "VOLUME");
		assertEquals(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
				mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		assertTrue(shadowOf(volume.get()).isStoppedBySelf());
	}

	private String fluence() {
		// Null until some fluence pair has been written.
		return shadowOf(mAudioManager).getParameter("fluence");
	}

	@Test
	public void micDevice1Source1SetsDualmicAndDestroySetsNone() {
		ServiceController<SkyFactoryTestMicService> mic = start(SkyFactoryTestMicService.class, "MIC", 1, 1);
		assertEquals("dualmic", fluence());
		mic.destroy();
		assertEquals("none", fluence());
	}

	@Test
	public void micOtherPairsSetNoneOrNothing() {
		// Device -1 with source 1 writes no fluence parameter at all.
		ServiceController<SkyFactoryTestMicService> mic = start(SkyFactoryTestMicService.class, "MIC", -1, 1);
		assertNull(fluence());

		mic.withIntent(started("MIC", 1, 1)).startCommand(0, 2);
		// After a dualmic start, a broadcast with no extras switches fluence to none.
		mic.withIntent(started("MIC")).startCommand(0, 3);
		assertEquals("none", fluence());

		mic.withIntent(started("MIC", 1, 1)).startCommand(0, 4);
		// Device 1 with source 2 leaves the dualmic value from the previous command in place.
		mic.withIntent(started("MIC", 1, 2)).startCommand(0, 5);
		assertEquals("dualmic", fluence());
	}
}

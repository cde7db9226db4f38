package com.renvotix.nudge;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

/** Sound effects from a SoundPool and one looping music track, with one mute for both. */
public class Audio {

	public SoundPool sp;
	MediaPlayer music;
	boolean muted = false;
	/** True while the music is paused in the middle, to be carried on by unPauseMusic. */
	boolean musicPaused = false;

	public Audio(Context context, int musicResId) {
		sp = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
		music = MediaPlayer.create(context, musicResId);
		music.setLooping(true);
	}

	public void playSoundFX(int id) {
		if (!muted) {
			sp.play(id, 1, 1, 1, 0, 1);
		}
	}

	/** Plays one of the sounds, picked at random. */
	public void playRandomSoundFX(int[] ids) {
		playSoundFX(ids[(int) (Math.random() * ids.length)]);
	}

	/** Mutes or unmutes effects and music; true when now muted. */
	public boolean toggleMasterMute() {
		muted = !muted;
		float volume = muted ? 0 : 1;
		music.setVolume(volume, volume);
		return muted;
	}

	/** Starts the music from the beginning. */
	public void PlayMusic() {
		musicPaused = false;
		music.seekTo(0);
		music.start();
	}

	public void StopMusic() {
		musicPaused = false;
		if (music.isPlaying()) {
			music.pause();
		}
	}

	public void PauseMusic() {
		if (music.isPlaying()) {
			music.pause();
			musicPaused = true;
		}
	}

	/** Carries on only music that was paused while playing. */
	public void unPauseMusic() {
		if (musicPaused) {
			musicPaused = false;
			music.start();
		}
	}
}

/*
 * Plays game audio in two ways. Short clips are loaded into an 8-stream SoundPool and played at
 * once. Assets too large for that are kept by path and played one at a time on a shared
 * MediaPlayer. loadSound picks the way by size; playEffect and playMusic put a path sound into
 * queuedSound under queueLock, and playQueued takes it out and starts it under playLock.
 */
package com.renririo.pyramid.solitaire;

import android.content.res.AssetManager;

public final class SoundPlayer {
public boolean paused;
public android.media.SoundPool soundPool;
public final android.media.AudioManager audioManager;
public final android.media.MediaPlayer musicPlayer;
public com.google.common.net.a_2 currentSound;
public com.google.common.net.a_2 queuedSound;
public boolean queued;
public final String[] extensions;
/**
 * One factor per entry of extensions, matched by index; loadSound divides the file length by it
 * before the size test.
 */
public final float[] volumes = { 0.1f, 0.3f, 0.1f, 0.1f, 1 };
public int lastStreamId;
/**
 * stopAllEffects stops every stream id above this mark up to lastStreamId, then moves the mark up
 * to lastStreamId.
 */
public int streamStopIndex;
public AssetManager assets = null;
public boolean musicInterrupted = false;
public final Object queueLock = new Object();
public final Object playLock = new Object();
public boolean enabled = true;
// The music setting pushed from the settings menu.
public boolean musicOn = true;
public boolean rateLimited;
public boolean musicPlaying;
public int lastPlayTime;

public SoundPlayer() {
	this.extensions = new String[] { ".ogg", ".amr", ".mp3", ".mid", ".wav", null };

	this.currentSound = new com.google.common.net.a_2();

	this.rateLimited = true;
	this.musicPlaying = false;
	this.lastPlayTime = 0;

	this.soundPool = new android.media.SoundPool(8, android.media.AudioManager.STREAM_MUSIC, 0);

	this.audioManager = (android.media.AudioManager) GS60_Android_Main.gs60_android_main.getSystemService(android.content.Context.AUDIO_SERVICE);
	this.assets = GS60_Android_Main.gs60_android_main.getAssets();
	this.musicPlayer = new android.media.MediaPlayer();

	this.lastStreamId = 0;
	this.streamStopIndex = 0;
}

public final void playQueued() {
	com.google.common.net.a_2 playSound = null;

	synchronized (this.queueLock) {
		if (this.queuedSound != null) {
			playSound = this.queuedSound;
			// queued is set before the lock is released, so isIdle stays false between taking the
			// sound and starting it.
			this.queued = true;
			this.queuedSound = null;
		}
	}

	if (playSound != null) {
		synchronized (this.playLock) {
			if (this.queued) {
				if (playSound.c != null) {
					try {
						android.content.res.AssetFileDescriptor afd = this.assets.openFd(playSound.c);
						if (afd != null) {
							try {
								// The player is stopped and reset first because MediaPlayer
								// accepts a new data source only in its idle state.
								this.musicPlayer.stop();
								this.musicPlayer.reset();
								this.musicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
								this.musicPlayer.prepare();
								this.musicPlayer.start();
							} finally {
								afd.close();
							}
						} else {
							GS60_Android_Main.applet.soundPlayer.unloadSound(playSound);
						}
					} catch (java.lang.Exception e) {}
				}
			}
		}
	}
	this.queued = false;
}

public final void setRateLimited(boolean limited) {
	this.rateLimited = limited;
}

public final void setEnabled(boolean enabled) {
	this.enabled = enabled;
}

public final boolean isIdle() {
	if (this.queuedSound != null)
		return false;
	if (this.queued)
		return false;
	return !this.musicPlayer.isPlaying();
}

public final boolean isEnabled() {
	return this.enabled;
}

// Small files are loaded into the sound pool, larger ones are kept as a path for the media player.
public final void loadSound(com.google.common.net.a_2 sound, String name) {
	android.content.res.AssetFileDescriptor afd = null;

	if (name.charAt(0) == '/')
		name = name.substring(1);

	// Unloading clears both b and c first, so a failed search leaves the sound with neither set.
	unloadSound(sound);

	sound.b = 0;
	int i = 0;
	while (this.extensions[i] != null) {
		try {
			afd = this.assets.openFd(name + this.extensions[i]);
			if (afd != null) {
				// Example: a 50,000-byte .ogg counts as 500,000 and goes to the pool, while a
				// 150,000-byte one counts as 1,500,000 and is kept by path; a .wav, with factor 1,
				// goes to the pool below 1,000,000 bytes.
				final int effectiveSize = (int) (afd.getLength() / volumes[i]);

				if (effectiveSize < 1000000) {
					sound.b = this.soundPool.load(afd, 1);
					try {
						afd.close();
					} catch (java.lang.Exception e) {}

					// If the pool load leaves b at 0, the next extension is tried; a sound kept by
					// path ends the search at once.
					if (sound.b != 0)
						break;
					i++;
					continue;
				} else {
					sound.c = name + this.extensions[i];
				}
			} else {
				i++;
				continue;
			}
		} catch (java.lang.Exception e) {
			if (afd != null) {
				try {
					afd.close();
				} catch (java.lang.Exception e2) {}
				afd = null;
			}
			i++;
			continue;
		}
		if (afd != null) {
			try {
				afd.close();
			} catch (java.lang.Exception e) {}
		}

		break;
	}
}

public final void playMusic(String musicCode) {
	// Music starts only when the Settings screen leaves it on (musicOn) and no other music is
	// active, unless this player interrupted it itself.
	if (this.musicOn && (!this.audioManager.isMusicActive() || this.musicInterrupted)) {
		// A track that is already playing is not reloaded, and only a sound kept by path is queued
		// for playQueued.
		if (!this.musicPlaying) {
			this.musicInterrupted = false;
			com.google.common.net.a_2 sound = this.currentSound;
			loadSound(sound, musicCode);
			if (sound.b != 0 || sound.c != null) {
				this.musicPlaying = true;
				if (sound.c != null) {
					synchronized (this.queueLock) {
						this.queuedSound = sound;
					}
				}
			}
		}
	}
}

public final void stopMusic() {
	if (this.musicPlaying) {
		// musicInterrupted lets the next playMusic start even while the audio manager still
		// reports music as active.
		this.musicInterrupted = true;
		this.musicPlayer.stop();
		this.currentSound.c = null;

		this.musicPlaying = false;
	}
}

public final void playEffect(com.google.common.net.a_2 sound, int param) {
	int time;

	if (this.soundPool != null && sound != null && sound.b != 0) {
		if (enabled) {
			// Pool clips play at full volume, with param as priority, no loop and normal rate; the
			// stream id is kept for stopAllEffects.
			this.lastStreamId = this.soundPool.play(sound.b, 1, 1, param, 0, 1);
		}
		return;
	} else if (sound != null && sound.c != null) {
		time = (int) android.os.SystemClock.uptimeMillis();
		if (!enabled || musicPlaying && rateLimited)
			return;
		if (time - this.lastPlayTime > 0 || this.lastPlayTime == 0) {
			this.lastPlayTime = time;
			// A path sound is queued only when nothing is waiting, starting or playing, so it
			// never replaces one in progress.
			if (isIdle()) {
				try {
					synchronized (this.queueLock) {
						this.queuedSound = sound;
					}
				} catch (java.lang.Exception e) {}
			}
		}
	}
}

public final void play(String musicCode) {
	playMusic(musicCode);
}

public final void stop() {
	stopMusic();
}

public final void play(com.google.common.net.a_2 sound, int param) {
	playEffect(sound, param);
}

public final void playSound(com.google.common.net.a_2 sound, int param) {
	playEffect(sound, param);
}

public final void unloadGroup(com.google.common.net.a_2 sound) {
	unloadSound(sound);
}

public final void stopAllEffects() {
	int i;

	this.musicPlayer.stop();
	for (i = this.streamStopIndex + 1; i <= this.lastStreamId; i++) {
		this.soundPool.stop(i);
	}
	this.streamStopIndex = this.lastStreamId;
}

public final void unloadSound(com.google.common.net.a_2 sound) {
	if (sound != null) {
		if (sound.b != 0) {
			this.soundPool.unload(sound.b);
			sound.b = 0;
		}

		if (sound.c != null) {
			sound.c = null;
		}
	}
}
}

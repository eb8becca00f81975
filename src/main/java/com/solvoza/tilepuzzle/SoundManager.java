/*
 * Loads short sound clips into one shared SoundPool under caller-chosen integer keys and plays
 * them through static methods. initSounds must run first, then addSound for each key, before any
 * play call. The pool, key map and audio service are static, so every instance shares them.
 */
package com.solvoza.tilepuzzle;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	private static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static AudioManager  mAudioManager;
	private Context mContext;
	static int loopID;

	public void initSounds(Context theContext) { 
		mContext = theContext;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		  mSoundPoolMap = new HashMap<>();
		  mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	} 
	
	public void addSound(int Index,int SoundID)
	{
	  // The pool loads the clip and returns a sound ID; the map keeps it under the caller's key,
	  // which play calls must use.
	  mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}
	
	public static void playSound(int index) {
		// Volume is the music stream's current level over its maximum, so level 7 of 15 plays at
		// about 0.47 on both channels.
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	}
	
	public static void playLoopedSound(int index) {
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		loopID = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);		// -1 loops forever
	}
	
	public static void stopLoopSound(int index) {
		mSoundPool.stop(loopID);
	}
	
}

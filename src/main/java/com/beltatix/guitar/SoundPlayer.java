/*
 * Wraps one SoundPool on the music stream with up to four streams at once: registerSound loads a
 * raw resource and returns its sound id, which playSound plays at 0.9 volume on both channels with
 * the given rate.
 */
package com.beltatix.guitar;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * A utility class to play audio on the phone.
 */
public class SoundPlayer
{
    private float vol = 0.9f;
    
    private SoundPool soundPool;
    Context context;
    
    public SoundPlayer(Context ctx)
    {
        this.context = ctx;
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    }
    
    public int registerSound(int soundResID)
    {
        return soundPool.load(context, soundResID, 7);
    }
    
    public int playSound(int soundID, float pitch)
    {
        return soundPool.play(soundID, vol, vol, 1, 0, pitch);
    }
    
    public void pause(int streamId)
    {
        soundPool.pause(streamId);
    }
    
    public void pauseAll()
    {
        soundPool.autoPause();
    }
    
    public void release()
    {
        if (soundPool != null)
            soundPool.release();
        // Nulling the pool makes a repeated release call do nothing.
        soundPool = null;
    }
}

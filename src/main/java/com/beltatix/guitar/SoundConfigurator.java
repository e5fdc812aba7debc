package com.beltatix.guitar;

import android.util.SparseArray;

/**
 * A utility class that will hold sound configuration.
 */
public class SoundConfigurator
{
    /*
     * This is the id of the default sounds configuration.
     */
    public static final int DEFAULT_SOUNDS_ID = 0;
    
    /*
     * Holds the setup for the sound types.
     */
    private static SparseArray<SoundConfig> soundConfig = initConfig();
    
    /*
     * Static init method, initializes the config settings for soundTypes.
     */
    private static SparseArray<SoundConfig> initConfig()
    {
        // Keyed by sound type id: 0 is acoustic, 1 is electro-acoustic and 2 is drive.
        SparseArray<SoundConfig> soundConfig = new SparseArray<SoundConfig>();
        
        // Every type lists the same twelve names in the same order: the six strings, then their
        // "12" counterparts. New types should keep this order and length.
        soundConfig.put(
            /*
             * This is the id of this sound type.
             */
            DEFAULT_SOUNDS_ID,
            
            /**
             * Setup for the default sounds.
             */
            new SoundConfig()
                .setSounds(new int[] {
                    R.raw.acoustic_e,
                    R.raw.acoustic_a,
                    R.raw.acoustic_d,
                    R.raw.acoustic_g,
                    R.raw.acoustic_h,
                    R.raw.acoustic_eh,
                    R.raw.acoustic_e12,
                    R.raw.acoustic_a12,
                    R.raw.acoustic_d12,
                    R.raw.acoustic_g12,
                    R.raw.acoustic_h12,
                    R.raw.acoustic_eh12 }));

        soundConfig.put(1,
                new SoundConfig().setSounds(new int[] { R.raw.electro_acoustic_e,
                        R.raw.electro_acoustic_a, R.raw.electro_acoustic_d, R.raw.electro_acoustic_g,
                        R.raw.electro_acoustic_h, R.raw.electro_acoustic_eh,
                        R.raw.electro_acoustic_e12, R.raw.electro_acoustic_a12,
                        R.raw.electro_acoustic_d12, R.raw.electro_acoustic_g12,
                        R.raw.electro_acoustic_h12, R.raw.electro_acoustic_eh12, }));
        
        soundConfig.put(2,
                new SoundConfig().setSounds(new int[] { R.raw.drive_e,
                        R.raw.drive_a, R.raw.drive_d, R.raw.drive_g,
                        R.raw.drive_h, R.raw.drive_eh,
                        R.raw.drive_e12, R.raw.drive_a12,
                        R.raw.drive_d12, R.raw.drive_g12,
                        R.raw.drive_h12, R.raw.drive_eh12, }));
        
        return soundConfig;
    }
    
    /*
     * The getter.
     */
    public static SparseArray<SoundConfig> getSoundConfig()
    {
        // Returns the live array, so callers' changes affect every later reader.
        return soundConfig;
    }
    
    // don't allow instantiating
    private SoundConfigurator(){};
    
    /**
     * Holds the settings for a sound type
     */
    public static class SoundConfig
    {
        /*
         * Array with the sounds
         */
        private int[] sounds;
        
        public int[] getSounds()
        {
            return sounds;
        }
        
        /*
         * The setter.
         */
        public SoundConfig setSounds(int[] sounds)
        {
            // Stores the given array without copying and returns this for chaining.
            this.sounds = sounds;
            return this;
        }
    }
}

/*
 * Holds a song's title, artist and chords, the chords kept as one string of names joined by '|'.
 * createFromJSONObject fills it from a JSON object, with empty strings for missing keys, and
 * getChords splits the string and resolves each name in a ChordsReader's standard chord map.
 */
package com.beltatix.guitar.songbook;

import android.util.Log;

import com.beltatix.guitar.Chord;
import com.beltatix.guitar.ChordsReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Song
{
    // delimiter used to recreate array from string
    private final static String
            DELIMITER_CHORDS = "\\|"; // needs to be double escaped
    
    public String title;
    
    public String artist;
    
    public String chords;
    
    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setArtist(String artist)
    {
        this.artist = artist;
    }

    public String getArtist()
    {
        return artist;
    }

    public void setChords(String chords)
    {
        this.chords = chords;
    }

    public Chord[] getChords(ChordsReader chordsReader)
    {
        // Example: "E|A|Bm" gives three keys; if chords was never set this call throws
        // NullPointerException.
        String[] keys = chords.split(DELIMITER_CHORDS);
        Chord[] chords = new Chord[keys.length];
        
        for (int i = 0; i < keys.length; i++)
        {
            Log.i("", "loading chord for: " + keys[i]);
            // A name absent from the standard map leaves null at that position.
            chords[i] = chordsReader.getChordMap().get(keys[i]);
        }
        
        return chords;
    }
    
    public static Song createFromJSONObject(JSONObject jObject) throws JSONException
    {
        Song song = new Song();
        
        song.setTitle(jObject.optString("title"));
        song.setArtist(jObject.optString("artist"));
        song.setChords(jObject.optString("chords"));
        
        return song;
    }
    
    public static Song getDefaultInstance()
    {
        Song song = new Song();
        
        // Sixteen chord names; title and artist stay null.
        song.setChords("E|A|B|C#m|F#m|G#|D#|D|G|A|Bm|Em|F#|C|F|G");
        
        return song;
    }
}

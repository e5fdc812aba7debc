/*
 * Callback for song loading: the parsed list on success, a string resource id on failure.
 */
package com.beltatix.guitar.songbook;

import java.util.List;

public interface SongbookLoaderListener
{
    public void onSongsLoaded(List<Song> songs);
    
    public void onError(int messageId);
}

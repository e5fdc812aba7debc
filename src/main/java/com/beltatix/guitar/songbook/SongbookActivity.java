/*
 * Lists the songbook and returns the tapped song to the caller by setting the static selectedSong,
 * reporting RESULT_OK and finishing. Songs are cached in a static list, so only the first
 * successful opening downloads them through SongbookLoader while a progress view shows. A load
 * error hides the progress and shows the message in a long toast.
 */
package com.beltatix.guitar.songbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.beltatix.guitar.R;

import java.util.List;

public class SongbookActivity extends Activity
{
    ListView songListView;
    
    public static Song selectedSong;
    
    private static List<Song> songs;
    
    private View progressView;
    
    SongListAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songbook);
        
        progressView = findViewById(R.id.progress);
        
        songListView = (ListView) findViewById(R.id.song_list_view);
        songListView.setOnItemClickListener(songClickListener);
        adapter = new SongListAdapter(getLayoutInflater());
        songListView.setAdapter(adapter);

        // A failed load leaves the cache null, so the next opening retries the download.
        if (songs == null)
        {
            SongbookLoader.loadSongs(this, songLoaderListener);
        }
        else
        {
            adapter.setSongList(songs);
            progressView.setVisibility(View.GONE);
        }
        
    }

    SongbookLoaderListener songLoaderListener = new SongbookLoaderListener()
    {   
        @Override
        public void onSongsLoaded(List<Song> songs)
        {
            SongbookActivity.songs = songs;
            
            adapter.setSongList(SongbookActivity.songs);

            adapter.notifyDataSetChanged();

            progressView.setVisibility(View.GONE);
        }
        
        @Override
        public void onError(int messageId)
        {
            progressView.setVisibility(View.GONE);
            
            Toast.makeText(SongbookActivity.this, getString(messageId),
                    Toast.LENGTH_LONG).show();
        }
    };
    
    AdapterView.OnItemClickListener songClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The Song comes from the row view's tag, not from the position.
            Song song = (Song) view.getTag();
            
            // Static so the calling activity can read it after this one finishes.
            selectedSong = song;
            
            setResult(Activity.RESULT_OK);
            
            finish();
        }
    };
}

/*
 * Backs a list view with a list of songs, reusing recycled row views and filling in each row's
 * title and artist.
 */
package com.beltatix.guitar.songbook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltatix.guitar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the songs by title and artist; each row view's tag holds its Song.
 */
public class SongListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    
    /**
     * Starts empty, so getCount is 0 before any list is set.
     */
    private List<Song> songList = new ArrayList<Song>();
    
    public SongListAdapter(LayoutInflater inflater)
    {
        this.inflater = inflater;
    }
    
    public void setSongList(List<Song> songList)
    {
        // Keeps the given list itself, not a copy, so later changes to it show up on the next
        // getCount or getView.
        this.songList = songList;
    }

    @Override
    public int getCount()
    {
        return songList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return songList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an id follows the index and not the song.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // Inflates only when no recycled row is offered; a recycled row keeps its old text until
        // the setText calls below replace it.
        if (row == null)
        {
            row = inflater.inflate(R.layout.song_row_layout, parent, false);
        }
        Song song = songList.get(position);
        ((TextView) row.findViewById(R.id.song_title)).setText(song.getTitle());
        ((TextView) row.findViewById(R.id.song_artist)).setText(song.getArtist());
        // The tag lets code that holds only the row view get its Song without the position.
        row.setTag(song);
        return row;
    }
}

/*
 * Fetches the songbook as a JSON array over HTTP GET and turns each element into a Song. loadSongs
 * checks connectivity first and reports err_no_network right away. Otherwise an AsyncTask
 * downloads and parses in the background, and onPostExecute passes the listener either the list or
 * err_fetching_error on the UI thread.
 */
package com.beltatix.guitar.songbook;

import android.content.Context;
import android.os.AsyncTask;

import com.beltatix.guitar.R;
import com.beltatix.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A utility class to load the songs of the songbook.
 */
public class SongbookLoader
{
    public static final String SONGBOOK_API = "http://songbook.example/apps/guitar/songbook.php";

    /**
     * Every element must be a JSON object; any parse failure throws and no partial list is
     * returned. An empty array gives an empty list.
     */
    public static List<Song> createSongs(String jString) throws JSONException
    {
        List<Song> songs = new ArrayList<Song>();
        JSONArray jSongs = new JSONArray(jString);
        for (int i = 0; i < jSongs.length(); i++)
        {
            Song song = Song.createFromJSONObject(jSongs.getJSONObject(i));
            songs.add(song);
        }
        return songs;
    }
    
    public static void loadSongs(final Context context, final SongbookLoaderListener listener)
    {
        if (!NetworkUtils.isOnline(context))
        {
            // Reported on the caller's thread before loadSongs returns, so the listener can fire
            // during this call.
            listener.onError(R.string.err_no_network);
            return;
        }

        /**
         * Downloads the songs from the Songbook API.
         */
        new AsyncTask<Void, Void, Void>()
        {
            List<Song> songs;
            // Set when download or parsing throws; onPostExecute reads it to pick the callback.
            boolean error = false;
            
            @Override
            protected Void doInBackground(Void... params)
            {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(SONGBOOK_API);
                
                try
                {
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    
                    String response = EntityUtils.toString(httpEntity);
                    
                    songs = createSongs(response);
                }
                catch (Exception e)
                {
                    error = true;
                    e.printStackTrace();
                }
                // Runs after success and failure alike, releasing the client's connections.
                httpClient.getConnectionManager().shutdown();

                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                if (error)
                {
                    listener.onError(R.string.err_fetching_error);
                }
                else
                {
                    // Only reached when nothing threw, so songs has been set.
                    listener.onSongsLoaded(songs);
                }
            }
        }.execute();
    }
}

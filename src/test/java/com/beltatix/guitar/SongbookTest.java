/*
 * Robolectric tests for the song picker that chord mode opens. Before each test the stub server
 * starts and the cached song list is cleared, and chord mode is opened from the launcher. A test
 * either uses the default data in stubs/ or calls serve to answer with its own songs.json. To pick
 * a song, the test clicks a row and then hands the result back to chord mode itself. The checks
 * cover the toggle labels, where the switcher wraps, the offline toast and the toast for a
 * malformed answer.
 */
package com.beltatix.guitar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beltatix.guitar.songbook.SongbookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SongbookTest {

	/**
	 * A fresh folder for each test, so a songs.json written by one test is never seen by another.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private Activity chordMode;

	@Before
	public void openChordMode() throws Exception {
		// start returns early once a server is running, so every test after the first reuses the
		// same server and its static dataDir.
		StubServer.start();
		// The songs are kept for the process once fetched; each test fetches anew.
		ReflectionHelpers.setStaticField(SongbookActivity.class, "songs", null);
		chordMode = Screens.open(Screens.startLauncher(), R.string.btn_chord_mode);
	}

	@After
	public void servedFromStubs() {
		// dataDir is static and outlives the test, so a folder set by serve would otherwise answer
		// the next test's fetch.
		StubServer.dataDir = Paths.get("stubs");
	}

	/**
	 * Call this before the songbook opens. The server reads the file on every request, so writing
	 * it after start is enough.
	 */
	private void serve(String songs) throws Exception {
		Files.writeString(data.getRoot().toPath().resolve("songs.json"), songs);
		StubServer.dataDir = data.getRoot().toPath();
	}

	@Test
	public void thePickedSongsChordsFillTheToggles() throws Exception {
		Activity songbook = Screens.open(chordMode, R.string.pick_a_song);
		ListView list = (ListView) songbook.findViewById(R.id.song_list_view);
		// The rows appear only after the fetch completes; the default stubs/songs.json gives
		// three.
		Screens.waitUntil(() -> list.getChildCount() == 3);
		assertEquals(View.GONE, songbook.findViewById(R.id.progress).getVisibility());

		// Index 1 is the second song in the served order.
		View row = list.getChildAt(1);
		assertEquals("River Road", ((TextView) row.findViewById(R.id.song_title)).getText().toString());
		assertEquals("June Hollow", ((TextView) row.findViewById(R.id.song_artist)).getText().toString());
		pick(songbook, 1);

		String[] chords = { "A", "D", "E", "F#m", "Bm" };
		for (int i = 0; i < chords.length; i++) {
			// Toggle ids are looked up by name, so i = 3 finds type4, which must read "F#m".
			int id = chordMode.getResources().getIdentifier("type" + (i + 1), "id", chordMode.getPackageName());
			assertEquals(chords[i], ((Button) chordMode.findViewById(id)).getText().toString());
		}
		// The switcher now wraps at the song's five chords.
		for (int i = 0; i < 6; i++) {
			chordMode.findViewById(R.id.chord_switcher).performClick();
		}
		// The cast fails unless the background is a plain ColorDrawable, and the test expects
		// exactly this ARGB value.
		assertEquals(0xAAF25916, ((android.graphics.drawable.ColorDrawable) chordMode.findViewById(R.id.type1).getBackground()).getColor());
	}

	private void pick(Activity songbook, int position) {
		ListView list = (ListView) songbook.findViewById(R.id.song_list_view);
		// The position is passed as both the position and the row id.
		list.performItemClick(list.getChildAt(position), position, position);
		assertEquals(Activity.RESULT_OK, shadowOf(songbook).getResultCode());
		// Robolectric does not pass the result between activities, so the intent chord mode
		// started is fed back with RESULT_OK and no data.
		shadowOf(chordMode).receiveResult(shadowOf(chordMode).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
	}

	@Test
	public void aSongOfMoreThanSixteenChordsFillsAllTogglesAndTheSwitcherWrapsAtTheLast() throws Exception {
		// Seventeen chords: G|C|D|Em four times, then A, so the sixteenth toggle gets the last Em
		// and A has no toggle.
		serve("[{\"title\": \"Long\", \"artist\": \"A\", \"chords\": \"G|C|D|Em|G|C|D|Em|G|C|D|Em|G|C|D|Em|A\"}]");
		Activity songbook = Screens.open(chordMode, R.string.pick_a_song);
		ListView list = (ListView) songbook.findViewById(R.id.song_list_view);
		Screens.waitUntil(() -> list.getChildCount() == 1);
		pick(songbook, 0);
		assertEquals("Em", ((Button) chordMode.findViewById(R.id.type16)).getText().toString());
		for (int i = 0; i < 17; i++) {
			chordMode.findViewById(R.id.chord_switcher).performClick();
		}
		assertEquals(0xAAF25916, ((android.graphics.drawable.ColorDrawable) chordMode.findViewById(R.id.type1).getBackground()).getColor());
	}

	@Test
	public void offlineTheSongbookSaysSoAndListsNothing() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) chordMode.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the check happens as the songbook opens, so the toast is there
		// without waiting.
		shadowOf(manager).setActiveNetworkInfo(null);
		Activity songbook = Screens.open(chordMode, R.string.pick_a_song);
		assertEquals(songbook.getString(R.string.err_no_network), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) songbook.findViewById(R.id.song_list_view)).getCount());
	}

	@Test
	public void anAnswerThatIsNoJsonArrayIsAFetchingError() throws Exception {
		// An object where an array is expected; the error toast comes only after the fetch, hence
		// the wait.
		serve("{\"title\": \"Not a list\"}");
		Activity songbook = Screens.open(chordMode, R.string.pick_a_song);
		Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(songbook.getString(R.string.err_fetching_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) songbook.findViewById(R.id.song_list_view)).getCount());
	}
}

/*
 * Robolectric tests of the chord builder screen, opened from the launcher menu the way a user
 * would open it. They pick a fret per string through list dialogs and replay the chord, reading
 * the rate the sound pool used for each string. They also save a named chord and check both the
 * file in app storage and the chord's place in quick chord mode's custom list. The menu is kept in
 * a field so later steps can open other screens from it.
 */
package com.beltatix.guitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChordBuilderTest {

	private Activity menu;
	private Activity builder;

	@Before
	public void openFromMenu() throws Exception {
		menu = Screens.startLauncher();
		builder = Screens.open(menu, R.string.label_chord_builder);
	}

	/**
	 * Clicking a string button opens a list whose item index is the fret, so index 3 picks fret 3.
	 */
	private void pickFret(int stringId, int fret) {
		builder.findViewById(stringId).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(fret);
	}

	private void save(String name) {
		Screens.withText(builder, builder.getString(R.string.save)).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.chord_name)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the save posted to the main looper before the caller checks the toast, the
		// finishing or the file.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String customChordsFile() throws Exception {
		// Reads the whole saved chords file from the app's private files directory.
		return Files.readString(builder.getFileStreamPath("custom_chords").toPath());
	}

	@Test
	public void pickedFretsLabelTheStringsAndReplayPlaysEachAtItsPitch() {
		pickFret(R.id.string_2, 3);
		pickFret(R.id.string_3, 2);
		assertEquals("3", ((Button) builder.findViewById(R.id.string_2)).getText().toString());
		Screens.withText(builder, builder.getString(R.string.replay)).performClick();
		// Advances the main looper by 200 ms so the replay has sounded every string before the
		// rates are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// string_2 at fret 3 sounds the A sample at SCALE[3], string_3 at fret 2 the D sample at
		// SCALE[2], and the untouched low E plays open at SCALE[0].
		assertEquals(GuitarString.Tuner.SCALE[0], Screens.sounds(builder).getResourcePlaybacks(R.raw.acoustic_e).get(0).rate, 0f);
		assertEquals(GuitarString.Tuner.SCALE[3], Screens.sounds(builder).getResourcePlaybacks(R.raw.acoustic_a).get(0).rate, 0f);
		assertEquals(GuitarString.Tuner.SCALE[2], Screens.sounds(builder).getResourcePlaybacks(R.raw.acoustic_d).get(0).rate, 0f);
	}

	@Test
	public void clearResetsEveryString() {
		pickFret(R.id.string_2, 3);
		Screens.withText(builder, builder.getString(R.string.clear)).performClick();
		assertEquals(builder.getString(R.string.select), ((Button) builder.findViewById(R.id.string_2)).getText().toString());
		Screens.withText(builder, builder.getString(R.string.replay)).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// After clear, the A string that was at fret 3 plays open again.
		assertEquals(GuitarString.Tuner.SCALE[0], Screens.sounds(builder).getResourcePlaybacks(R.raw.acoustic_a).get(0).rate, 0f);
	}

	@Test
	public void aSavedChordIsInTheCustomListOfQuickChordMode() throws Exception {
		pickFret(R.id.string_2, 3);
		pickFret(R.id.string_3, 2);
		pickFret(R.id.string_5, 1);
		save("Mine");
		assertEquals(builder.getString(R.string.msg_chord_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(builder.isFinishing());
		// One line per chord holds the name, a bar and six fret digits; frets 3, 2 and 1 on
		// strings 2, 3 and 5, with the rest open, give 032010.
		assertEquals("Mine|032010\n", customChordsFile());

		Activity quickChord = Screens.open(menu, R.string.label_fast_chord);
		quickChord.findViewById(R.id.chord1).performLongClick();
		// Item 1 of the long-press dialog opens the custom chord list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		CharSequence[] custom = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// The saved chord is found by its name and not by a fixed index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(custom).indexOf("Mine"));
		assertEquals("Mine", ((Button) quickChord.findViewById(R.id.chord1)).getText().toString());
	}

	@Test
	public void anEmptyOrTooLongNameToastsAndSavesNothing() {
		save("");
		assertEquals(builder.getString(R.string.toast_chord_name_empty), ShadowToast.getTextOfLatestToast());
		// Seven characters exceed the name limit, while the four-character Mine is accepted in the
		// other tests.
		save("Sevenxx");
		assertEquals(builder.getString(R.string.toast_chord_name_exceeds_limit), ShadowToast.getTextOfLatestToast());
		assertFalse(builder.isFinishing());
		// Neither rejected save finishes the screen or creates the file.
		assertFalse(builder.getFileStreamPath("custom_chords").exists());
	}

	@Test
	public void clearCustomChordsDeletesThemFromTheFileAndTheList() throws Exception {
		save("Mine");
		// Saving finished the first builder, so a new one is opened from the kept menu.
		builder = Screens.open(menu, R.string.label_chord_builder);
		assertTrue(builder.getFileStreamPath("custom_chords").exists());
		Screens.withText(builder, builder.getString(R.string.delete_custom_chords)).performClick();
		assertEquals(builder.getString(R.string.chords_deleted), ShadowToast.getTextOfLatestToast());
		assertFalse(builder.getFileStreamPath("custom_chords").exists());

		Activity quickChord = Screens.open(menu, R.string.label_fast_chord);
		quickChord.findViewById(R.id.chord1).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// An empty custom list shows that the deletion also reached what quick chord mode reads.
		assertEquals(0, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
	}
}

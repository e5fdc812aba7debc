/*
 * Robolectric tests of the launcher menu, checking which activity or address each button starts
 * and the promo that launches an installed app instead of its store page. They also check back
 * after returning from a mode, and the update check served by StubServer. Clicks are checked
 * through the next intent the shadow activity recorded, without starting that activity.
 */
package com.beltatix.guitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * A folder for each test, used for the version file served in the last test.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	@After
	public void servedFromStubs() {
		// StubServer.dataDir is static, so it is put back after every test, because the last test
		// points it at its own folder.
		StubServer.dataDir = Paths.get("stubs");
	}

	private Intent click(Activity menu, int labelId) {
		Screens.withText(menu, menu.getString(labelId)).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	private Intent clickId(Activity menu, int id) {
		menu.findViewById(id).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void menuOpensEachModeAndEachUrl() throws Exception {
		Activity menu = Screens.startLauncher();
		assertTrue(menu instanceof MainActivity);

		assertEquals(QuickChordModeActivity.class.getName(), click(menu, R.string.label_fast_chord).getComponent().getClassName());
		assertEquals(GuitarSoloActivity.class.getName(), click(menu, R.string.label_solo).getComponent().getClassName());
		assertEquals(ChordBuilderActivity.class.getName(), click(menu, R.string.label_chord_builder).getComponent().getClassName());
		assertEquals(ChordModeActivity.class.getName(), click(menu, R.string.btn_chord_mode).getComponent().getClassName());

		assertEquals(Constants.URL_DEFAULT_MORE_APPS, clickId(menu, R.id.moreApps).getDataString());
		assertEquals("http://vendor.example?from=guitar", click(menu, R.string.updates_check).getDataString());
		assertEquals("https://www.facebook.com/example.page", click(menu, R.string.share).getDataString());
		// No app is installed for this package here, so the promo opens the store with its source
		// as referrer.
		assertEquals("market://details?id=com.beltatix.piano&referrer=utm_source%3Dguitar-direct",
				clickId(menu, R.id.promo_piano).getDataString());
	}

	@Test
	public void promoLaunchesAnInstalledApp() throws Exception {
		Activity menu = Screens.startLauncher();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.beltatix.racer");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.beltatix.racer";
		info.activityInfo.name = "com.beltatix.racer.Start";
		// Registering a launcher activity for the package makes getLaunchIntentForPackage return
		// an intent, so the promo starts that activity.
		shadowOf(menu.getPackageManager()).addResolveInfoForIntent(launcher, info);

		assertEquals("com.beltatix.racer.Start", clickId(menu, R.id.promo_traffic_racer).getComponent().getClassName());
	}

	@Test
	public void returnFromAModeWithNoAdLoadedThenBackClosesTheMenu() throws Exception {
		Activity menu = Screens.startLauncher();
		Intent mode = click(menu, R.string.label_solo);
		// The mode returns to the menu with a result, and with no interstitial loaded the menu
		// stays open.
		shadowOf(menu).receiveResult(mode, Activity.RESULT_OK, null);
		assertTrue(!menu.isFinishing());

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void theUpdateMessageShowsOnlyForANewerVersionAndTheCountShows() throws Exception {
		StubServer.start();
		Activity menu = Screens.startLauncher();
		TextView count = (TextView) menu.findViewById(R.id.apps_count);
		// The check ends on a background thread, so the test keeps running the main looper until
		// the count shows.
		Screens.waitUntil(() -> count.getVisibility() == View.VISIBLE);
		assertEquals("12", count.getText().toString());
		// The default reply's versionCode is above the installed one, so the message shows.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.update_message).getVisibility());

		// versionCode 1 is not above the installed version, so the message stays GONE while the
		// count still shows 7.
		Files.writeString(data.getRoot().toPath().resolve("version.json"), "{\"versionCode\": 1, \"appsCount\": 7}");
		// The second launch reads its reply from this folder.
		StubServer.dataDir = data.getRoot().toPath();
		Activity sameVersion = Screens.startLauncher();
		TextView sameCount = (TextView) sameVersion.findViewById(R.id.apps_count);
		Screens.waitUntil(() -> sameCount.getVisibility() == View.VISIBLE);
		assertEquals("7", sameCount.getText().toString());
		assertEquals(View.GONE, sameVersion.findViewById(R.id.update_message).getVisibility());
	}
}

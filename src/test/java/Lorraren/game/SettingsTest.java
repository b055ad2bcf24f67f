/*
 * Changes settings through the real settings screen with Play.set, Play.openSettings and
 * Play.leave, then checks what the game shows afterwards. Opening the settings finishes the game,
 * and leaving them starts a fresh game activity, so every result is read from the activity that
 * leave or set returns, not from the one the test started with.
 */
package Lorraren.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.SeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void settingsButtonOpensEveryPreferenceTheGameReads() {
		Prefs p = Play.openSettings(Play.start(null, 0)).get();
		// These are the keys the game reads, so each needs a matching preference on the screen.
		for (String key : new String[] {"nightmode", "listPref", "xlistPref", "long_click_listPref", "hodi",
				"top_line", "fullscreen", "dontsleep", "sysBrightness", "brightness"})
			assertNotNull(key, p.findPreference(key));
	}

	@Test
	public void rotatingTheSettingsStartsNoSecondGameAndLeavingStartsOne() {
		ActivityController<Prefs> settings = Play.openSettings(Play.start(null, 0));
		Configuration turned = new Configuration(settings.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A rotation recreates the settings screen, which must not start a game on its way.
		settings.configurationChange(turned);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Only finally leaving the settings starts the game again.
		settings.pause().stop().destroy();
		assertEquals(IgraActivity.class.getName(),
				shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nightModeShowsTheNightTiles() {
		IgraActivity a = Play.set(Play.start(null, 0), "nightmode", true);
		// Night mode switches cell 0 from the day tile to the night tile.
		assertEquals(R.drawable.d1, Play.tile(Play.grid(a), 0));
	}

	@Test
	public void crossedOutLookFollowsTheSetting() {
		IgraActivity a = Play.set(Play.start(null, 0), "xlistPref", "2");
		Play.tap(a, 9, 10);
		// In style "2" a crossed-out cell shows the d0 tile; after switching to "3" the same cell
		// shows blank.
		assertEquals(R.drawable.d0, Play.tile(Play.grid(a), 9));
		a = Play.set(a, "xlistPref", "3");
		assertEquals(R.drawable.u00, Play.tile(Play.grid(a), 9));
	}

	@Test
	public void longPressModes() {
		IgraActivity a = Play.set(Play.start(null, 0), "long_click_listPref", "0");
		Play.longPress(a, true);
		// In mode "0" a long press adds nothing, leaving the 27 opening digits; mode "1" then adds
		// lines, doubling the grid to 54.
		assertEquals(27, a.save().length());
		a = Play.set(a, "long_click_listPref", "1");
		Play.longPress(a, true);
		assertEquals(54, a.save().length());
	}

	@Test
	public void pairCountShowsOnTheStatisticsPage() {
		IgraActivity a = Play.start(null, 0);
		// With the setting off the count reads n/a; turning it on shows 9 pairs for the opening
		// grid.
		assertEquals(": n/a", Play.text(a.findViewById(R.id.stats), R.id.textPodSkazki));
		a = Play.set(a, "hodi", true);
		assertEquals(": 9", Play.text(a.findViewById(R.id.stats), R.id.textPodSkazki));
	}

	@Test
	public void topStripCanBeHidden() {
		IgraActivity a = Play.set(Play.start(null, 0), "top_line", false);
		// Hidden means GONE, so the strip takes no space in the layout.
		assertEquals(View.GONE, a.findViewById(R.id.gridViewLast).getVisibility());
	}

	@Test
	public void screenMayTurnOff() {
		Play.set(Play.start(null, 0), "dontsleep", false);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// With the setting off, any wake lock taken must not still be held.
		assertFalse(lock != null && lock.isHeld());
		Play.game.pause();
	}

	@Test
	public void brightnessSliderSetsTheGamesBrightness() {
		ActivityController<Prefs> settings = Play.openSettings(Play.start(null, 0));
		PreferenceScreen screen = settings.get().getPreferenceScreen();
		// The item position given is the preference's order, so the click opens the slider dialog
		// of the brightness preference.
		screen.onItemClick(null, null, screen.findPreference("brightness").getOrder(), 0);
		AlertDialog slider = (AlertDialog) ShadowDialog.getLatestDialog();
		((SeekBar) slider.findViewById(R.id.seek_bar)).setProgress(20);
		// A progress of 20 shows 30, which means the brightness slider starts at 10.
		assertEquals("30", Play.text(slider.getWindow().getDecorView(), R.id.current_value));
		Play.click(slider.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(settings.get().getString(R.string.summary, 30), ShadowToast.getTextOfLatestToast());
		((android.preference.CheckBoxPreference) screen.findPreference("sysBrightness")).setChecked(false);
		IgraActivity a = Play.leave(settings);
		// The stored 30 becomes a window brightness of 0.3, on the 0 to 1 scale.
		assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		Play.game.pause();
		// Pausing resets the window to -1, which hands brightness back to the system.
		assertEquals(-1f, a.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void landscapeModeStartsTheNextNewGame() {
		IgraActivity a = Play.set(Play.start(null, 0), "listPref", "3");
		// The setting does not change the game in play, which keeps its 9 columns until a new game
		// starts.
		assertEquals(9, Play.grid(a).getNumColumns());
		Play.click(Play.menu(a, R.id.button1));
		Play.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(15, Play.grid(a).getNumColumns());
		// The new game is counted under the landscape total.
		assertEquals(" 1", Play.text(a.findViewById(R.id.stats), R.id.texttotalgamesL));
	}
}

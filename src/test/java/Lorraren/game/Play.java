package Lorraren.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as the launcher does and plays it through its own views. */
final class Play {
	static ActivityController<IgraActivity> game;

	static final Intent LAUNCH = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	/** The settings screen's preferences. */
	static SharedPreferences settings() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts the game past its first-run dialogs, from a stored grid and score (grid null: none stored). */
	static IgraActivity start(String grid, int score) {
		settings().edit().putInt("gameVersionCode", 1).commit();
		game = Robolectric.buildActivity(IgraActivity.class, LAUNCH);
		SharedPreferences.Editor stored = game.get().getPreferences(Context.MODE_PRIVATE).edit();
		if (grid != null) stored.putString("grid", grid);
		stored.putInt("score", score).commit();
		return launch(game);
	}

	static IgraActivity launch(ActivityController<IgraActivity> controller) {
		game = controller.setup();
		idle();
		return game.get();
	}

	/** Leaves the game and starts it again as the launcher does. */
	static IgraActivity restart() {
		game.pause().stop().destroy();
		return launch(Robolectric.buildActivity(IgraActivity.class, LAUNCH));
	}

	/** Presses a button of the dialog on top. */
	static void answer(int button) {
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
	}

	/** Opens the settings from the menu page; the game finishes on the way. */
	static ActivityController<Prefs> openSettings(IgraActivity a) {
		click(menu(a, R.id.button2));
		game.pause().stop().destroy();
		return Robolectric.buildActivity(Prefs.class, shadowOf(a).getNextStartedActivity()).setup();
	}

	/** Leaves the settings, which start the game again. */
	static IgraActivity leave(ActivityController<Prefs> settings) {
		idle();
		settings.pause().stop().destroy();
		return launch(Robolectric.buildActivity(IgraActivity.class, shadowOf(settings.get()).getNextStartedActivity()));
	}

	/** Sets a check box or list on the settings screen and comes back to the game. */
	static IgraActivity set(IgraActivity a, String key, Object value) {
		ActivityController<Prefs> settings = openSettings(a);
		Preference p = settings.get().findPreference(key);
		if (p instanceof CheckBoxPreference) ((CheckBoxPreference) p).setChecked((Boolean) value);
		else ((ListPreference) p).setValue((String) value);
		return leave(settings);
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	static GridView grid(IgraActivity a) {
		return (GridView) a.findViewById(R.id.gridView1);
	}

	static void tap(IgraActivity a, int... positions) {
		for (int p : positions) grid(a).performItemClick(null, p, 0);
		idle();
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	/** Presses and holds the first row of the grid, on its left or right half. */
	static void longPress(IgraActivity a, boolean left) {
		game.windowFocusChanged(true);
		GridView g = grid(a);
		float x = left ? g.getWidth() / 4 : g.getWidth() * 3 / 4, y = g.getPaddingTop() + 5;
		g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
		g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Drags a finger down the grid by dy pixels (up when negative) and lets it come to rest. */
	static void drag(IgraActivity a, int dy) {
		GridView g = grid(a);
		int x = g.getWidth() / 2, y = dy > 0 ? 20 : g.getHeight() - 20;
		g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			g.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		g.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
	}

	/** A view of the menu page (pager page 0). */
	static View menu(IgraActivity a, int id) {
		return a.findViewById(R.id.menu).findViewById(id);
	}

	/** A view of the statistics page (pager page 2). */
	static View stats(IgraActivity a, int id) {
		return a.findViewById(R.id.stats).findViewById(id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Picks the options menu item with the given title. */
	static void option(IgraActivity a, int title) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(a.getString(title))) a.onOptionsItemSelected(menu.getItem(i));
		idle();
	}

	/** The drawable resource a cell on screen is shown with. */
	static int tile(GridView g, int position) {
		ImageView cell = (ImageView) g.getChildAt(position - g.getFirstVisiblePosition());
		return shadowOf(cell.getDrawable()).getCreatedFromResId();
	}
}

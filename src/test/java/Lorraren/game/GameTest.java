/*
 * Plays the game through its own views with the Play helpers, then checks the saved grid from
 * a.save(), where 0 marks a crossed-out cell, together with the texts of the statistics page.
 * Every test starts from a stored grid and score through Play.start, so it always begins at a
 * known position with no first-run dialogs. Taps name cell positions in reading order, nine to a
 * row unless landscape mode has been chosen.
 */
package Lorraren.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * The grid a game starts from when none is stored: nine digits in the first row and eighteen
	 * in the next two.
	 */
	static final String OPENING = "123456789" + "111213141516171819";
	/** Row 0 is crossed out but for a pair of fives. */
	static final String FIVES = "550000000" + "123456789" + "123456789";

	/**
	 * The shown text includes the label's leading ": ", so a score of 1 reads ": 1".
	 */
	static String score(IgraActivity a) {
		return Play.text(a.findViewById(R.id.stats), R.id.textscore);
	}

	static int page(IgraActivity a) {
		return ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem();
	}

	/**
	 * Returns the data URI of the intent the click starts, without starting that activity.
	 */
	static String started(View from) {
		Play.click(from);
		return shadowOf(Play.game.get()).getNextStartedActivity().getDataString();
	}

	/** Buys from the bonus shop of the statistics page: textView1 a hint, textView2 a digit change. */
	static void shop(IgraActivity a, int item) {
		// The bonus button opens the shop dialog, and the second click chooses an item inside it.
		Play.click(Play.stats(a, R.id.bonusbutton));
		Play.click(ShadowDialog.getLatestDialog().findViewById(item));
	}

	@Test
	public void pairsOfNeighboursAreCrossedOut() {
		IgraActivity a = Play.start("123456789" + "100900005" + "984855721", 0);
		Play.tap(a, 22, 23); // 5 and 5 side by side
		Play.tap(a, 1, 19); // 2 and 8 in a column, over a crossed-out cell
		Play.tap(a, 9, 12); // 1 and 9 in reading order, over crossed-out cells
		// Every cell of the three pairs is now 0, while the cells skipped over stay where they
		// were.
		assertEquals("103456789" + "000000005" + "904800721", a.save());
	}

	@Test
	public void aBadPairOrASecondTapOnTheSameCellCrossesNothing() {
		IgraActivity a = Play.start(null, 0);
		Play.tap(a, 2, 5); // 3 and 6
		// A pair that fails the rules leaves cell 2 with its plain tile, with no selection mark.
		assertEquals(R.drawable.u3, Play.tile(Play.grid(a), 2));
		Play.tap(a, 0);
		// The first tap on a cell shows its selected tile, and a second tap on it clears the
		// selection.
		assertEquals(R.drawable.us1, Play.tile(Play.grid(a), 0));
		Play.tap(a, 0);
		assertEquals(R.drawable.u1, Play.tile(Play.grid(a), 0));
		Play.tap(a, 9, 10);
		// After the selection is cleared, a new pair still works: the 1 at cell 9 and the 1 at
		// cell 10 both become 0.
		assertEquals("123456789" + "001213141516171819", a.save());
	}

	@Test
	public void firstAndLastDigitsPairWhenTheLastFillsTheFinalCell() {
		StringBuilder grid = new StringBuilder("3");
		// With 3 first, 178 fives and 7 last, the grid has 180 cells, exactly 20 full rows; 3 and
		// 7 sum to 10.
		for (int i = 1; i < 179; i++) grid.append(5);
		IgraActivity a = Play.start(grid.append(7).toString(), 0);
		Play.tap(a, 0, 179);
		// Only the two end cells are crossed out; the 178 fives in between are untouched.
		assertTrue(a.save().matches("05{178}0"));
	}

	@Test
	public void aCrossedOutRowIsRemovedAndScores() {
		IgraActivity a = Play.start(FIVES, 0);
		Play.tap(a, 0, 1);
		assertEquals("123456789" + "123456789", a.save());
		// FIVES leaves only the two fives in row 0, so crossing them out empties the row, and its
		// removal scores the single point.
		assertEquals(": 1", score(a));
	}

	@Test
	public void clearingTheGridWinsAndOffersSharing() {
		IgraActivity a = Play.start("55", 0);
		Play.tap(a, 0, 1);
		// Emptying the grid switches the pager to the statistics page, index 2.
		assertEquals(2, page(a));
		assertEquals(" 1", Play.text(a.findViewById(R.id.stats), R.id.textwins));
		assertEquals(" 1", Play.text(a.findViewById(R.id.stats), R.id.textrecord));
		// The win dialog is the latest one shown; its two image views start the share pages,
		// checked only by their URL prefixes.
		View win = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Mode\n Classic", Play.text(win, R.id.textView1));
		assertEquals("Score: 1", Play.text(win, R.id.textView2));
		assertTrue(started(win.findViewById(R.id.imageView1)).startsWith("http://www.facebook.com/dialog/feed?"));
		assertTrue(started(win.findViewById(R.id.imageView2)).startsWith("http://vkontakte.ru/share.php?"));
	}

	@Test
	public void addLinesFromTheMenuTheOptionsAndALongPressOnTheRight() {
		IgraActivity a = Play.start(null, 0);
		Play.click(Play.menu(a, R.id.button5));
		assertEquals(OPENING + OPENING, a.save());
		// The added digits are the 27 left in OPENING, which doubles the saved grid to 54 digits.
		assertEquals("Added 27 digits, 4 rows", ShadowToast.getTextOfLatestToast());
		Play.option(a, R.string.addlines);
		// Each later add appends a copy of every digit again: 54 becomes 108, then 216 after the
		// right-hand long press.
		assertEquals(108, a.save().length());
		Play.longPress(a, false);
		assertEquals(216, a.save().length());
	}

	@Test
	public void undoFromTheMenuTheOptionsAndALongPressOnTheLeft() {
		IgraActivity a = Play.start(null, 0);
		Play.tap(a, 9, 10);
		Play.click(Play.menu(a, R.id.button4));
		// Each of the three undo routes restores OPENING after the pair at cells 9 and 10.
		assertEquals(OPENING, a.save());
		Play.tap(a, 9, 10);
		Play.option(a, R.string.undo);
		assertEquals(OPENING, a.save());
		Play.tap(a, 9, 10);
		Play.longPress(a, true);
		assertEquals(OPENING, a.save());
	}

	@Test
	public void undoingARowRemovalTakesItsPointBack() {
		IgraActivity a = Play.start(FIVES, 0);
		Play.tap(a, 0, 1);
		Play.option(a, R.string.undo);
		assertEquals(FIVES, a.save());
		// Undo puts the removed row back and also takes its point back, leaving the score at 0.
		assertEquals(": 0", score(a));
	}

	@Test
	public void newGameAsksFirstThenStartsAndCountsAClassicGame() {
		IgraActivity a = Play.start(null, 0);
		Play.tap(a, 9, 10);
		Play.click(Play.menu(a, R.id.button1));
		Play.answer(DialogInterface.BUTTON_NEGATIVE);
		// The negative answer leaves the game as it was, with the pair still crossed out.
		assertEquals("123456789" + "001213141516171819", a.save());
		Play.click(Play.menu(a, R.id.button1));
		Play.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(OPENING, a.save());
		// The count of 2 includes the game started at launch as well as the new one.
		assertEquals(" 2", Play.text(a.findViewById(R.id.stats), R.id.texttotalgames));
	}

	@Test
	public void randomNewGameDealsTwentySevenDigits() {
		// The list value "2" chooses the random mode; it only takes effect on the next new game.
		IgraActivity a = Play.set(Play.start(null, 0), "listPref", "2");
		Play.option(a, R.string.newgame);
		Play.answer(DialogInterface.BUTTON_POSITIVE);
		// A random deal has 27 digits, each from 1 to 9, with none crossed out.
		assertTrue(a.save().matches("[1-9]{27}"));
		assertEquals(" Random", Play.text(a.findViewById(R.id.stats), R.id.textmode));
		assertEquals(" 1", Play.text(a.findViewById(R.id.stats), R.id.texttotalgamesR));
	}

	@Test
	public void statisticsPageFromTheMenuAndTheOptions() {
		IgraActivity a = Play.start(FIVES, 0);
		Play.tap(a, 0, 1);
		Play.click(Play.menu(a, R.id.button6));
		// button6 of the menu page and both options items each lead to page 2; in between, button1
		// of the statistics page leaves it again.
		assertEquals(2, page(a));
		Play.click(Play.stats(a, R.id.button1));
		Play.option(a, R.string.statistic);
		assertEquals(2, page(a));
		Play.click(Play.stats(a, R.id.button1));
		Play.option(a, R.string.score);
		assertEquals(2, page(a));
		View stats = a.findViewById(R.id.stats);
		// After one row is removed, " 18 / 2" matches the 18 digits left in 2 rows, and ": n/a" is
		// the pair count while that setting is off.
		String[] expected = {": 1", " 1", " 0", " 0.0 %", " 0", " Classic", " 18 / 2", ": 0", ": n/a"};
		int[] ids = {R.id.textscore, R.id.texttotalgames, R.id.textwins, R.id.textpersent, R.id.textrecord,
				R.id.textmode, R.id.textcount, R.id.textbonus, R.id.textPodSkazki};
		for (int i = 0; i < ids.length; i++) assertEquals(expected[i], Play.text(stats, ids[i]));
	}

	@Test
	public void hintMarksTheFirstPairEvenAfterABadPair() {
		IgraActivity a = Play.start(null, 12); // 12 points in 9 columns: 1 bonus
		// The mismatched pair is tapped first so the hint has to work even after a failed pair.
		Play.tap(a, 2, 5);
		shop(a, R.id.textView1);
		GridView g = Play.grid(a);
		int blue = a.getResources().getColor(R.color.blue_color);
		// The hint colours cells 8 and 9, the 9 and 1 that meet across the row break, the first
		// pair in reading order.
		for (int cell : new int[] {8, 9})
			assertEquals(blue, ((ColorDrawable) g.getChildAt(cell).getBackground()).getColor());
		// The single bonus point is spent on the hint.
		assertEquals(": 0", Play.text(a.findViewById(R.id.stats), R.id.textbonus));
	}

	@Test
	public void changingADigitSpendsTwoBonus() {
		IgraActivity a = Play.start(null, 23); // 2 bonus
		shop(a, R.id.textView2);
		Play.tap(a, 0);
		// Tapping a cell opens the digit picker, and textView5 replaces the digit in cell 0 with
		// 5.
		Play.click(ShadowDialog.getLatestDialog().findViewById(R.id.textView5));
		assertEquals("5" + OPENING.substring(1), a.save());
		assertEquals(": 0", Play.text(a.findViewById(R.id.stats), R.id.textbonus));
		shop(a, R.id.textView2);
		// With both bonus points spent, a second attempt to buy is refused with the bonus error
		// toast.
		assertEquals(a.getString(R.string.bonus_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backingOutOfTheDigitPickerReturnsToPlay() {
		IgraActivity a = Play.start(null, 23);
		shop(a, R.id.textView2);
		Play.tap(a, 0);
		Dialog picker = ShadowDialog.getLatestDialog();
		// Backing out of the picker must not change the grid, and the pair that follows still
		// counts as a normal move.
		picker.onBackPressed();
		Play.idle();
		Play.tap(a, 9, 10);
		assertEquals("123456789" + "001213141516171819", a.save());
	}

	@Test
	public void bonusShopRefusesWithoutBonusOrWithoutAPair() {
		IgraActivity a = Play.start(null, 0);
		shop(a, R.id.textView1);
		assertEquals(a.getString(R.string.bonus_error), ShadowToast.getTextOfLatestToast());
		// "12" holds no pair, since 1 and 2 sum to 3, so even with one bonus point the shop
		// reports that there is nothing to hint.
		a = Play.start("12", 12);
		shop(a, R.id.textView1);
		assertEquals(a.getString(R.string.notTips), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pauseAndANewStartKeepTheGameWithItsFirstCellSelected() {
		IgraActivity a = Play.start(FIVES, 0);
		Play.tap(a, 0, 1);
		// A cell is left selected before leaving, so restart has to bring the game back with a
		// selection still pending.
		Play.tap(a, 0);
		a = Play.restart();
		assertEquals("123456789" + "123456789", a.save());
		assertEquals(": 1", score(a));
	}

	@Test
	public void recreationKeepsTheGame() {
		IgraActivity a = Play.start(FIVES, 0);
		Play.tap(a, 0, 1);
		// recreate replaces the activity, so the later checks read from the new instance, not the
		// old one.
		a = Play.game.recreate().get();
		Play.idle();
		assertEquals("123456789" + "123456789", a.save());
		assertEquals(": 1", score(a));
	}

	@Test
	public void topStripShowsTheDigitsScrolledAwayAndIsBlankAtTheTop() {
		StringBuilder grid = new StringBuilder("123456789" + "987000000");
		// Eighteen crossed-out rows make the grid tall enough to scroll.
		for (int i = 0; i < 18; i++) grid.append("000000000");
		IgraActivity a = Play.start(grid.toString(), 0);
		GridView strip = (GridView) a.findViewById(R.id.gridViewLast);
		// An upward drag of 400 pixels scrolls the digit rows off the top, and the strip then
		// shows the expected tiles for them.
		Play.drag(a, -400);
		int[] shown = {R.drawable.u9, R.drawable.u8, R.drawable.u7, R.drawable.u4, R.drawable.u5,
				R.drawable.u6, R.drawable.u7, R.drawable.u8, R.drawable.u9};
		for (int i = 0; i < 9; i++) assertEquals(shown[i], Play.tile(strip, i));
		// Dragging back down to the top leaves nothing scrolled away, so every strip tile is the
		// blank u00.
		Play.drag(a, 500);
		for (int i = 0; i < 9; i++) assertEquals(R.drawable.u00, Play.tile(strip, i));
	}

	@Test
	public void topStripFollowsALandscapeGamesFifteenColumns() {
		IgraActivity a = Play.set(Play.start(null, 0), "listPref", "3");
		Play.click(Play.menu(a, R.id.button1));
		Play.answer(DialogInterface.BUTTON_POSITIVE);
		Play.drag(a, 300);
		GridView strip = (GridView) a.findViewById(R.id.gridViewLast);
		// In a landscape game the strip matches the 15 columns, and its last cell is blank.
		assertEquals(15, strip.getAdapter().getCount());
		assertEquals(R.drawable.u00, Play.tile(strip, 14));
	}

	@Test
	public void rulesAndStoreButtons() {
		IgraActivity a = Play.start(null, 0);
		Play.click(Play.menu(a, R.id.button7));
		AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
		// The menu's rules button shows the rules as an alert with a title and a message.
		assertEquals(a.getText(R.string.rull), shadowOf(rules).getTitle());
		assertEquals(a.getText(R.string.rulls), shadowOf(rules).getMessage());
		// The feedback and full-game buttons of the statistics page open store pages by package
		// id.
		assertEquals("market://details?id=Lorraren.game", started(Play.stats(a, R.id.feedback)));
		assertEquals("market://details?id=Lorraren.game_full", started(Play.stats(a, R.id.full_game)));
	}
}

/*
 * Checks a launch with nothing stored: unlike Play.start it sets no preferences beforehand, so the
 * game shows its first-run dialogs over the opening grid.
 */
package Lorraren.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartShowsTheOpeningGridUnderTheRulesAndWhatsNew() {
		IgraActivity a = Robolectric.buildActivity(IgraActivity.class, Play.LAUNCH).setup().get();
		Play.idle();
		// Page 1 of the pager holds the grid, so a first launch opens on play.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals("123456789" + "111213141516171819", a.save());
		List<CharSequence> titles = new ArrayList<CharSequence>();
		// Only dialogs still showing are kept, so the list gives the open dialogs in the order
		// they were shown: rules first, then what's new.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) titles.add(shadowOf((AlertDialog) d).getTitle());
		assertEquals(List.of(a.getText(R.string.rull), a.getText(R.string.whats_new_title)), titles);
	}
}

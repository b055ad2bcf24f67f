/*
 * Launches the game as the launcher does, with native graphics so the views draw real pixels, and
 * saves a screenshot of the whole screen to target/screen.png to look at by hand. It asserts
 * nothing; it fails only if the launch or the file writing throws.
 */
package Lorraren.game;

import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as the launcher does and writes the whole screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(IgraActivity.class, Play.LAUNCH).setup();
		// Runs the posted work first, so the screenshot shows the screen after layout and drawing.
		ShadowLooper.idleMainLooper();
		Bitmap screen = ShadowInstrumentation.getInstrumentation().getUiAutomation().takeScreenshot();
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
	}
}

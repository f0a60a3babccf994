/*
 * Checks the startup picture dialog that PTPlayer's start runs: its window size, its picture, the
 * download and close buttons, the fallback when no picture is installed and the flag file that
 * keeps it hidden. Each test builds a fresh PTPlayer and finds the dialog by its imgapp view.
 */
package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zxc.renzhe.Launch;
import com.zxc.renzhe.PTPlayer;
import com.zxc.renzhe.R;
import com.zxc.renzhe.UpdateService_Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupDialogTaskTest
{
	private final Application application = RuntimeEnvironment.getApplication();

	@Before
	public void installApps() throws Exception
	{
		// PTPlayer's start also shows the app dialog, which needs an icon and a name in every slot.
		for (int i = 1; i <= 8; i++) {
			Launch.install("app" + i, "txt" + i);
		}
	}

	/**
	 * Returns null when no dialog holding imgapp was shown, which the open flag test relies on.
	 */
	private Dialog start()
	{
		Robolectric.buildActivity(PTPlayer.class).setup();
		return Launch.dialogWith(R.id.imgapp);
	}

	@Test
	public void picturePromotionStartsDownloadOrCloses() throws Exception
	{
		// Three pictures give the task a choice; picIndex records the one it chose.
		Launch.install("pic1", "pic2", "pic3");
		Dialog dialog = start();
		assertTrue(dialog.isShowing());
		WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
		// Half the width and 80 percent of the height, truncated; a 480 by 800 screen gives 240 by
		// 640.
		assertEquals(PTPlayer.screenWidth / 2, size.width);
		assertEquals((int)(PTPlayer.screenHeight * 0.8D), size.height);
		assertNotNull(((ImageView)dialog.findViewById(R.id.imgapp)).getDrawable());

		dialog.findViewById(R.id.buttonapp).performClick();
		Intent sent = shadowOf(this.application).getNextStartedService();
		assertEquals(UpdateService_Start.class.getName(), sent.getComponent().getClassName());
		// fileName follows the chosen index, so it reads pic with that number.
		assertEquals("pic" + DataStore.instance.picIndex, sent.getStringExtra("app_file"));
		assertEquals(R.string.app_name, sent.getIntExtra("titleId", 0));
		assertFalse(dialog.isShowing());

		// A second start shows a new dialog for the close check.
		dialog = start();
		dialog.findViewById(R.id.guan).performClick();
		assertFalse(dialog.isShowing());
		// Closing must not start any download.
		assertNull(shadowOf(this.application).getNextStartedService());
	}

	@Test
	public void missingPictureSendsFallbackApp()
	{
		// With no picture installed, a click on the image still starts a download, with app0 as
		// the file.
		start().findViewById(R.id.imgapp).performClick();
		assertEquals("app0", shadowOf(this.application).getNextStartedService().getStringExtra("app_file"));
	}

	@Test
	public void openFlagOneShowsNothing()
	{
		// open.dat holding 1 keeps the picture dialog from being shown at all.
		DownloadDialog.writeFile("open.dat", "1", this.application);
		assertNull(start());
	}
}

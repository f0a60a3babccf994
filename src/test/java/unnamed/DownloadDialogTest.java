/*
 * Drives DownloadDialog and ExitGameDialog through PTPlayer with eight installed slots and checks
 * what each click does: which download service starts with which extras, the saved download count,
 * the skipping of apps listed in applist.dat, the quit and close buttons, missing icons and the
 * request the service enqueues. Each slot's display name is read from its txt stub so a shown
 * dialog can be traced to its slot.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zxc.renzhe.Launch;
import com.zxc.renzhe.PTPlayer;
import com.zxc.renzhe.R;
import com.zxc.renzhe.UpdateService_Second;
import com.zxc.renzhe.UpdateService_Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest
{
	private final Application application = RuntimeEnvironment.getApplication();
	/**
	 * Indexed 1 to 8 to match the slots; index 0 stays null.
	 */
	private final String[] names = new String[9];

	@Before
	public void installApps() throws Exception
	{
		// Both dialogs keep their state in static instances, as one process would.
		DownloadDialog.instance = null;
		ExitGameDialog.instance = null;
		for (int i = 1; i <= 8; i++) {
			Launch.install("app" + i, "txt" + i);
			// The display name is the text before the first dash, so a file holding Name-rest
			// gives Name.
			this.names[i] = new String(Files.readAllBytes(new File("stubs/ZXC_Renzhe/txt" + i).toPath())).split("-")[0];
		}
	}

	/** The slot whose name the latest app dialog shows. */
	private int shownSlot()
	{
		// The latest dialog holding game_name: the app dialog right after start, the exit dialog
		// after onBackPressed.
		String shown = ((TextView)Launch.dialogWith(R.id.game_name).findViewById(R.id.game_name)).getText().toString();
		for (int i = 1; i <= 8; i++) {
			if (this.names[i].equals(shown)) {
				return i;
			}
		}
		// Fails the test when the shown name matches no slot.
		throw new AssertionError("no slot is named " + shown);
	}

	// On the 1280x720 reference screen the icon is not scaled, so it keeps the pixels of its file.
	@Test
	@Config(qualifiers = "w1280dp-h720dp-mdpi")
	public void downloadAlternatesServicesAndSavesCount()
	{
		// Starts the count at 0 so the click below must leave 1.
		DownloadDialog.writeFile("downfile.dat", "0", this.application);
		Robolectric.buildActivity(PTPlayer.class).setup();
		Dialog dialog = Launch.dialogWith(R.id.game_name);
		int slot = shownSlot();
		ImageView icon = (ImageView)dialog.findViewById(R.id.app_icon);
		int expected = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/ZXC_Renzhe/app" + slot).getPixel(0, 0);
		Bitmap shown = ((BitmapDrawable)icon.getDrawable()).getBitmap();
		assertEquals(expected, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		// A click anywhere on the dialog layout counts as a download.
		dialog.findViewById(R.id.dialog_layout).performClick();
		Intent sent = shadowOf(this.application).getNextStartedService();
		// With the count at 0 the first click goes to UpdateService_Second and raises it to 1; the
		// next click, below, goes to UpdateService_Start.
		assertEquals(UpdateService_Second.class.getName(), sent.getComponent().getClassName());
		assertEquals(this.names[slot], sent.getStringExtra("app_name"));
		assertEquals("app" + slot, sent.getStringExtra("app_file"));
		assertEquals("1", DownloadDialog.readFile("downfile.dat", this.application));
		assertFalse(dialog.isShowing());

		// The dialog is already dismissed, but its views still take performClick.
		dialog.findViewById(R.id.startadimg).performClick();
		assertEquals(UpdateService_Start.class.getName(),
				shadowOf(this.application).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void listedAppIsReplacedByUnlistedSlot()
	{
		// Lists slots 1 to 4, so only slots 5 to 8 may be shown.
		DownloadDialog.writeFile("applist.dat", "app1,app2,app3,app4", this.application);
		Activity player = Robolectric.buildActivity(PTPlayer.class).setup().get();
		// Half of all draws land on a listed slot, so six rounds all miss them with a chance of
		// only 1 in 64.
		for (int i = 0; i < 6; i++) {
			player.onBackPressed();
			int slot = shownSlot();
			assertTrue("slot " + slot + " is listed", slot > 4);
			// The icon also starts a download, and app_file must name the shown slot, not the
			// listed one that was drawn.
			Launch.dialogWith(R.id.game_name).findViewById(R.id.app_icon).performClick();
			assertEquals("app" + slot, shadowOf(this.application).getNextStartedService().getStringExtra("app_file"));
		}
	}

	@Test
	public void continueAndCloseDismissExitFinishes()
	{
		Activity player = Robolectric.buildActivity(PTPlayer.class).setup().get();
		Dialog dialog = Launch.dialogWith(R.id.game_name);
		// start_jixu closes the app dialog without finishing the activity.
		dialog.findViewById(R.id.start_jixu).performClick();
		assertFalse(dialog.isShowing());
		player.onBackPressed();
		dialog = Launch.dialogWith(R.id.game_name);
		assertEquals("退出游戏", ((Button)dialog.findViewById(R.id.start_tuichu)).getText().toString());
		// app_close1 closes the exit dialog; neither a service start nor a finish may follow.
		dialog.findViewById(R.id.app_close1).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(this.application).getNextStartedService());
		assertFalse(player.isFinishing());

		// A fresh player, so start_tuichu is clicked on its own app dialog; here it finishes that
		// player.
		player = Robolectric.buildActivity(PTPlayer.class).setup().get();
		dialog = Launch.dialogWith(R.id.game_name);
		dialog.findViewById(R.id.start_tuichu).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(player.isFinishing());
	}

	@Test
	public void missingIconLeavesBothDialogsWithoutIcon()
	{
		// Empties the shared folder; the txt names stay in the private files.
		for (File icon : new File(Environment.getExternalStorageDirectory(), "ZXC_Renzhe").listFiles()) {
			icon.delete();
		}
		// As on a device, a stream that holds no image decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Activity player = Robolectric.buildActivity(PTPlayer.class).setup().get();
		// A missing icon file leaves the image view without a drawable.
		assertNull(((ImageView)Launch.dialogWith(R.id.game_name).findViewById(R.id.app_icon)).getDrawable());
		player.onBackPressed();
		Dialog dialog = Launch.dialogWith(R.id.game_name);
		assertEquals("退出游戏", ((Button)dialog.findViewById(R.id.start_tuichu)).getText().toString());
		assertNull(((ImageView)dialog.findViewById(R.id.app_icon)).getDrawable());
		// Still resolves a slot, so the name is shown even without an icon.
		shownSlot();
	}

	@Test
	public void serviceEnqueuesApkDownload()
	{
		Robolectric.buildActivity(PTPlayer.class).setup();
		int slot = shownSlot();
		Launch.dialogWith(R.id.game_name).findViewById(R.id.dialog_layout).performClick();
		Intent sent = shadowOf(this.application).getNextStartedService();
		// Replays the dialog's intent into a real service instance with flags 0 and startId 1.
		UpdateService_Second service = Robolectric.buildService(UpdateService_Second.class, sent)
				.create().startCommand(0, 1).get();

		ShadowDownloadManager downloads = shadowOf((DownloadManager)this.application
				.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		// The first request of a test gets id 0.
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
		assertEquals("http://localhost:8080/app" + slot + ".apk", request.getUri().toString());
		// Resolved from titleId, or from app_name when that extra is absent.
		assertEquals("Renzhe", request.getTitle().toString());
		assertEquals(this.names[slot], request.getDescription().toString());
		assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "ZXC_Renzhe/app" + slot + ".apk")),
				request.getDestination());
		// stopSelf was reached after the enqueue.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}

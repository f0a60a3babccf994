/*
 * Checks that the launcher activity hands over to PTPlayer and finishes, and that the exit
 * dialog's quit button shares, restarts login and ends the process. A security manager turns
 * System.exit into an exception the test can catch, after which the started activities are read
 * back from the shadow application.
 */
package com.zxc.renzhe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	/**
	 * getNextStartedActivity takes one start off this shadow, so each call consumes it.
	 */
	private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

	@Test
	public void launcherStartsGameAndFinishes()
	{
		Activity activity = Robolectric.buildActivity(login.class).setup().get();
		assertEquals(PTPlayer.class.getName(), this.application.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitGameSharesRestartsAndExits() throws Exception
	{
		for (int i = 1; i <= 8; i++) {
			// Every slot needs an icon and a name, since the exit dialog may draw any of the
			// eight.
			Launch.install("app" + i, "txt" + i);
		}
		Robolectric.buildActivity(login.class).setup();
		// Consumes login's start of PTPlayer so only the exit button's starts remain for the
		// checks below.
		this.application.getNextStartedActivity();
		Activity player = Robolectric.buildActivity(PTPlayer.class).setup().get();
		player.onBackPressed();
		Dialog dialog = Launch.dialogWith(R.id.game_name);

		SecurityManager old = System.getSecurityManager();
		// Allows every permission except exit, so the JVM keeps running and the test sees the
		// status passed to System.exit.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission permission)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.findViewById(R.id.start_tuichu).performClick();
			// Reached only when the click returned without exiting.
			fail("the exit button did not end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests run without the exit trap.
			System.setSecurityManager(old);
		}

		assertFalse(dialog.isShowing());
		// The latest start comes first.
		assertEquals(login.class.getName(), this.application.getNextStartedActivity().getComponent().getClassName());
		// The share chooser was started before the restart, so it comes second.
		Intent chooser = this.application.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent that login.share built.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("忍者擂台挑战赛"));
		File icon = new File(((Uri)send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(icon)) {
			in.read(head);
		}
		// A PNG file starts with 0x89 followed by PNG, so this proves the icon was written as PNG.
		assertArrayEquals(new byte[] {(byte)0x89, 'P', 'N', 'G'}, head);
	}
}

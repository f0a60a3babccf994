/*
 * Runs the app's start path under Robolectric and offers two helpers to the other tests. install
 * places stub files where the dialogs read them, and dialogWith finds a shown dialog by a view it
 * contains. start builds login, takes the intent it sent, builds PTPlayer from it and prints the
 * texts of every dialog still showing.
 */
package com.zxc.renzhe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as the host: puts stubs/ZXC_Renzhe on the device, starts
 * login as the launcher would, follows it to PTPlayer and prints what shows. Run it with
 * mvn -q test -Dtest=Launch. The tests share its install() and dialogWith().
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	/**
	 * Copies the named stub files where the promotion server puts them: the pictures and icons
	 * onto external storage ZXC_Renzhe/, the txt files into the app's private files.
	 */
	public static void install(String... names) throws IOException
	{
		Context context = RuntimeEnvironment.getApplication();
		File folder = new File(Environment.getExternalStorageDirectory(), "ZXC_Renzhe");
		// mkdirs does nothing when the folder already exists, so repeated installs are harmless.
		folder.mkdirs();
		for (String name : names) {
			// The path is relative, so the tests must run with the project root as working
			// directory.
			byte[] data = Files.readAllBytes(new File("stubs/ZXC_Renzhe", name).toPath());
			// Names starting with txt go to the app's private files, where readFile looks; all
			// others, such as app1 or pic2, go to the shared folder. Either stream is closed by
			// try-with-resources.
			try (FileOutputStream out = name.startsWith("txt")
					? context.openFileOutput(name, Context.MODE_PRIVATE)
					: new FileOutputStream(new File(folder, name))) {
				out.write(data);
			}
		}
	}

	/** The latest shown dialog whose window holds the view id, or null. */
	public static Dialog dialogWith(int id)
	{
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks backward so the last shown dialog with the id wins, for example the exit dialog
		// over the startup app dialog. Dismissed dialogs stay in the list, which the tests rely on
		// when they check isShowing after a click.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).findViewById(id) != null) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	@Test
	public void start() throws IOException
	{
		// list() names every stub file, so all slots and pictures are present.
		install(new File("stubs/ZXC_Renzhe").list());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity first = Robolectric.buildActivity(login.class, launcher).setup().get();
		System.out.println("started " + first.getClass().getSimpleName()
				+ (first.isFinishing() ? " (finished)" : ""));
		// Robolectric does not start the next activity by itself; the intent login sent is taken
		// and built by hand.
		Intent next = shadowOf(first).getNextStartedActivity();
		Activity game = Robolectric.buildActivity(PTPlayer.class, next).setup().get();
		System.out.println("then " + game.getClass().getSimpleName());
		// Only dialogs still showing are printed, since the list also keeps dismissed ones.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				List<String> texts = new ArrayList<>();
				collect(dialog.getWindow().getDecorView(), texts);
				System.out.println("  dialog showing: " + texts);
			}
		}
	}

	/**
	 * Depth-first walk that takes the text of every TextView, buttons included, and skips other
	 * leaves.
	 */
	private static void collect(View view, List<String> texts)
	{
		if (view instanceof TextView) {
			texts.add(((TextView)view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				collect(((ViewGroup)view).getChildAt(i), texts);
			}
		}
	}
}

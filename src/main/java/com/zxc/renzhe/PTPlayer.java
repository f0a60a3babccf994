/*
 * Records the screen size in static fields, runs the startup picture task, then shows the app
 * dialog with one of eight slots drawn at random. Back shows the exit dialog with a fresh draw.
 * Both dialogs live in static instance fields created on first use, so one object serves every
 * later call in the process.
 */
package com.zxc.renzhe;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.Random;

import unnamed.DownloadDialog;
import unnamed.ExitGameDialog;
import unnamed.StartupDialogTask;

/**
 * The game's activity. The game itself is not part of this code: this activity only shows the
 * promotions, the startup picture and the app dialog at start and the exit dialog on Back.
 */
public class PTPlayer extends Activity
{
	/**
	 * Set in onCreate before any dialog is built; the startup picture dialog is sized from these,
	 * which the tests check as half the width and 80 percent of the height.
	 */
	public static int screenWidth;
	public static int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// onCreate already runs on the UI thread, so runOnUiThread runs the task at once, before
		// the app dialog below is shown.
		runOnUiThread(new StartupDialogTask(this));

		// Creates the dialog on first use, as StartupDialogTask does with DataStore.
		if (DownloadDialog.instance == null) {
			DownloadDialog.instance = new DownloadDialog();
		}
		// Slots 1 to 8, the ones showDialog itself draws from.
		int slot = new Random().nextInt(8) + 1;
		DownloadDialog.instance.showDialog(this, "" + slot, "app" + slot);
	}

	@Override
	public void onBackPressed()
	{
		if (ExitGameDialog.instance == null) {
			ExitGameDialog.instance = new ExitGameDialog();
		}
		// nextInt(8) gives 0 to 7, so the slot is 1 to 8; a draw of 5 passes "6" and "app6".
		int slot = new Random().nextInt(8) + 1;
		ExitGameDialog.instance.showDialog(this, "" + slot, "app" + slot);
	}
}

/*
 * Starts PTPlayer from onCreate and finishes at once, keeping the application context in a static
 * field. share() later uses that context to open a chooser from outside any activity.
 */
package com.zxc.renzhe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the sign-in screen, the app's launcher: no sign-in or social service is rebuilt.
 * It keeps the application context for share(), starts the game and finishes.
 */
public class login extends Activity
{
	/**
	 * Set only in onCreate, so share() needs this activity to have been created first in the
	 * process.
	 */
	private static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		startActivity(new Intent(this, PTPlayer.class));
		finish();
	}

	/**
	 * Hands the text and the icon to the platform's share sheet. The icon is written as a PNG
	 * file under ZXC_Renzhe/ on external storage and sent as that file's Uri.
	 */
	public static void share(String text, Bitmap icon) throws IOException
	{
		File file = new File(Environment.getExternalStorageDirectory(), "ZXC_Renzhe/share.png");
		// Creates ZXC_Renzhe/ when missing so the stream can open; an existing share.png is
		// overwritten.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect.
		icon.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// A null title leaves the chooser with its default title.
		Intent chooser = Intent.createChooser(intent, null);
		// Needed because an application context has no activity task to start into.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}

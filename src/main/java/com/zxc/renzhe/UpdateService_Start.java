/*
 * Reads the extras app_file, titleId and app_name from the starting intent, builds one request
 * from them and enqueues it. The service keeps no state between starts.
 */
package com.zxc.renzhe;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * Hands the download of a promoted app to Android's DownloadManager: download_url + app_file +
 * ".apk" into ZXC_Renzhe/ on external storage, typed as a package so that the finished download
 * opens the installer. Then it stops itself.
 */
public class UpdateService_Start extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		// Start-only service; binding is not offered.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String appFile = intent.getStringExtra("app_file");
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(getString(R.string.download_url) + appFile + ".apk"));
		// Falls back to R.string.app_name when the sender adds no titleId extra.
		request.setTitle(getString(intent.getIntExtra("titleId", R.string.app_name)));
		// AppButtonListener adds no app_name extra, so its downloads get no description from it.
		request.setDescription(intent.getStringExtra("app_name"));
		request.setMimeType("application/vnd.android.package-archive");
		// A file Uri, since setDestinationInExternalPublicDir refuses a folder that is not a
		// standard one.
		request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"ZXC_Renzhe/" + appFile + ".apk")));
		((DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		// Stops only for this startId, so a start that arrived meanwhile keeps the service alive;
		// the download itself is already owned by the system.
		stopSelf(startId);
		// Not restarted after being killed, since the request was already handed over.
		return START_NOT_STICKY;
	}
}

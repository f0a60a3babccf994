/*
 * Handles a click on the main area of the download dialog. It starts whichever download service
 * the parity of the owner's download count selects, passing the app name, app file and title
 * resource. It then dismisses the dialog, increments the shared count and persists it in
 * downfile.dat so the next download uses the other service.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zxc.renzhe.R;
import com.zxc.renzhe.UpdateService_Second;
import com.zxc.renzhe.UpdateService_Start;

final class DownloadStartListener implements View.OnClickListener
{
	private final Context context;
	private final Dialog dialog;
	private DownloadDialog owner;

	DownloadStartListener(DownloadDialog owner, Context context, Dialog dialog)
	{
		this.owner = owner;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		// Alternate between the two download services
		if (this.owner.downloadCount % 2 == 0) {
			Intent intent = new Intent(this.context, UpdateService_Second.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("titleId", R.string.app_name);
			intent.putExtra("app_name", this.owner.appName);
			intent.putExtra("app_file", this.owner.appFile);
			this.context.startService(intent);
		} else {
			Intent intent = new Intent(this.context, UpdateService_Start.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("titleId", R.string.app_name);
			intent.putExtra("app_name", this.owner.appName);
			intent.putExtra("app_file", this.owner.appFile);
			this.context.startService(intent);
		}

		// The dialog is closed before the count is updated, and the count is written on every
		// click, so a relaunch continues the alternation. For example, a saved 3 means the next
		// click starts UpdateService_Start.
		this.dialog.dismiss();
		this.owner.downloadCount += 1;
		DownloadDialog.writeFile("downfile.dat", "" + this.owner.downloadCount, this.context);
		Toast.makeText(this.context, "正在下载,请稍后...", Toast.LENGTH_LONG).show();
	}
}

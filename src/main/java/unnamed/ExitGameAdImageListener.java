/*
 * Handles a click on the ad image of the exit-game dialog. The parity of that dialog's download
 * count picks one of two download services, which receives the dialog's app name and file. The
 * dialog is then closed, and the count is incremented and written through ExitGameDialog.writeFile
 * to the same downfile.dat that the download dialog uses.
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

final class ExitGameAdImageListener implements View.OnClickListener
{
	private final Context context;
	private final Dialog dialog;
	private ExitGameDialog owner;

	ExitGameAdImageListener(ExitGameDialog owner, Context context, Dialog dialog)
	{
		this.owner = owner;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		// An even count goes to UpdateService_Second and an odd count to UpdateService_Start; for
		// example, 2 picks Second and leaves 3 behind.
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

		this.dialog.dismiss();
		this.owner.downloadCount += 1;
		// Both dialogs read and write downfile.dat, so clicks in either one advance one shared
		// alternation.
		ExitGameDialog.writeFile("downfile.dat", "" + this.owner.downloadCount, this.context);
		Toast.makeText(this.context, "正在下载,请稍后...", Toast.LENGTH_LONG).show();
	}
}

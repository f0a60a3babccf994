/*
 * Turns a click into a start of UpdateService_Start with the app_name title id and the store's
 * fileName, then closes the dialog and shows a long toast. fileName is read on each click, so a
 * value set after the listener was built is the one sent.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zxc.renzhe.PTPlayer;
import com.zxc.renzhe.R;
import com.zxc.renzhe.UpdateService_Start;

/**
 * Starts the download of the promoted picture's app, read from the DataStore at click time, then
 * dismisses the dialog.
 */
class AppButtonListener implements View.OnClickListener
{
	private final DataStore owner;
	private final PTPlayer player;
	private final Dialog dialog;

	AppButtonListener(DataStore owner, PTPlayer player, Dialog dialog)
	{
		this.owner = owner;
		this.player = player;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(this.player, UpdateService_Start.class);
		intent.putExtra("titleId", R.string.app_name);
		intent.putExtra("app_file", this.owner.fileName);
		this.player.startService(intent);

		this.dialog.dismiss();
		Toast.makeText(this.player, "正在下载,请稍后...", Toast.LENGTH_LONG).show();
	}
}

/*
 * Closes the download dialog from its close image; the owner passed to the constructor is ignored.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
	private final Dialog dialog;

	DialogDismissListener(DownloadDialog owner, Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
	}
}

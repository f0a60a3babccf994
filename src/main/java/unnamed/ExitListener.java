/*
 * Exit button of the download dialog. It dismisses the dialog and finishes the host, so the given
 * Context must be an Activity or the cast throws.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class ExitListener implements View.OnClickListener
{
	private final Context context;
	private final Dialog dialog;

	ExitListener(DownloadDialog owner, Dialog dialog, Context context)
	{
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onClick(View view)
	{
		this.dialog.dismiss();
		((Activity)this.context).finish();
	}
}

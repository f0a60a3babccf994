/*
 * Closes the exit-game dialog from its close image; the owner passed in is ignored.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class ExitGameDismissListener implements View.OnClickListener
{
	private final Dialog dialog;

	ExitGameDismissListener(ExitGameDialog owner, Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
	}
}

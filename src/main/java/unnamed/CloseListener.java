/*
 * Closes the dialog without starting any download, as the guan button does in the startup picture
 * test.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the dialog. The owner is accepted but not kept.
 */
final class CloseListener implements View.OnClickListener
{
	private final Dialog dialog;

	CloseListener(DataStore owner, Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
	}
}

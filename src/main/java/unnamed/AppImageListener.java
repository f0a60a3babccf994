/*
 * Adds nothing to AppButtonListener, so a click on the picture behaves exactly like the button.
 */
package unnamed;

import android.app.Dialog;

import com.zxc.renzhe.PTPlayer;

/**
 * The picture starts the same download as the button.
 */
final class AppImageListener extends AppButtonListener
{
	AppImageListener(DataStore owner, PTPlayer player, Dialog dialog)
	{
		super(owner, player, dialog);
	}
}

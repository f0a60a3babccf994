/*
 * Handles the exit-game button. It tries to share a fixed message with a bundled icon through
 * login.share, then dismisses the dialog, starts the login activity and ends the process with
 * System.exit(0).
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zxc.renzhe.R;
import com.zxc.renzhe.login;

final class ExitGameExitListener implements View.OnClickListener
{
	private final Context context;
	private final Dialog dialog;

	ExitGameExitListener(ExitGameDialog owner, Context context, Dialog dialog)
	{
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		// Any exception from decoding the icon or sharing is swallowed, so exiting still goes
		// ahead.
		try {
			Bitmap icon = BitmapFactory.decodeStream(this.context.getResources()
					.openRawResource(R.drawable.icon150));
			login.share("忍者擂台挑战赛,你能成为最终的获胜者吗？快来和各路忍者PK一下吧！", icon);
		} catch (Exception e) {
		}

		this.dialog.dismiss();
		Intent intent = new Intent(this.context, login.class);
		this.context.startActivity(intent);
		System.exit(0);
	}
}

/*
 * A Runnable that shows a startup promotion dialog on the given PTPlayer unless open.dat holds
 * "1". It creates the shared DataStore singleton if needed and sizes the dialog from the screen
 * dimensions. It then shows a randomly picked picture from external storage. The chosen image
 * view, button, picture index and file name are kept in the DataStore, which is handed to the
 * button, image and close listeners so they act on the same state.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zxc.renzhe.PTPlayer;
import com.zxc.renzhe.R;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Random;

public final class StartupDialogTask implements Runnable
{
	private PTPlayer player;

	public StartupDialogTask(PTPlayer player)
	{
		this.player = player;
	}

	@Override
	public final void run()
	{
		// A lazy singleton: the first run creates it and later runs reuse the same fields.
		if (DataStore.instance == null) {
			DataStore.instance = new DataStore();
		}
		DataStore dataStore = DataStore.instance;
		// Half the width and 80% of the height; a 1280x720 screen gives a 640x576 dialog.
		int dialogWidth = (int)(PTPlayer.screenWidth * 0.5D);
		int dialogHeight = (int)(PTPlayer.screenHeight * 0.8D);

		String openFlag = "0";
		try {
			openFlag = DataStore.readFile("open.dat", this.player);
		} catch (Exception e) {
		}

		// Any value other than "1" shows the dialog; the "0" default stays only if readFile
		// throws.
		if (!openFlag.equals("1")) {
			RelativeLayout dialogLayout = (RelativeLayout)LayoutInflater.from(this.player)
					.inflate(R.layout.dialog1, null);
			Dialog dialog = new AlertDialog.Builder(this.player).create();
			dialog.setCancelable(false);
			dialog.show();
			dialog.getWindow().setContentView(dialogLayout);
			WindowManager.LayoutParams layoutParams =
					dialog.getWindow().getAttributes();
			layoutParams.width = dialogWidth;
			layoutParams.height = dialogHeight;
			dialog.getWindow().setAttributes(layoutParams);

			((RelativeLayout)dialogLayout.findViewById(R.id.dialog_all))
					.setBackgroundColor(Color.argb(80, 0, 0, 0));

			dataStore.adImage = (ImageView)dialogLayout.findViewById(R.id.imgapp);
			dataStore.adButton = (Button)dialogLayout.findViewById(R.id.buttonapp);

			// Picks pic1, pic2 or pic3 from the ZXC_Renzhe folder.
			dataStore.picIndex = new Random().nextInt(3) + 1;
			dataStore.fileName = "pic" + dataStore.picIndex;

			String path = Environment.getExternalStorageDirectory() + "/ZXC_Renzhe/" + dataStore.fileName;
			try {
				// If the file opens but does not decode, the image gets a null bitmap and fileName
				// keeps the pic name.
				dataStore.inputStream = new FileInputStream(path);
				BitmapFactory.Options options = new BitmapFactory.Options();
				Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(dataStore.inputStream), null, options);
				dataStore.adImage.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				// Fall back to the default app entry when the picture is missing
				dataStore.fileName = "app0";
			}

			// The listeners are attached whether or not the picture loaded, so they see either a
			// pic name or "app0".
			dataStore.adButton.setOnClickListener(new AppButtonListener(dataStore, this.player, dialog));

			dataStore.adImage.setOnClickListener(new AppImageListener(dataStore, this.player, dialog));

			((Button)dialogLayout.findViewById(R.id.guan)).setOnClickListener(new CloseListener(dataStore, dialog));
		}
	}
}

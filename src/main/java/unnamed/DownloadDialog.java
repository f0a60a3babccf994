/*
 * Builds and shows a non-cancelable promotion dialog for one numbered app slot. showDialog loads
 * the persisted download counter. It may swap the requested slot for a random one not found in
 * applist.dat, then fills in a name from a private text file and a screen-scaled icon from
 * external storage. The counter, app name and app file stay in package fields that its click
 * listeners read and update. Three listeners start a download service, and the others close the
 * dialog or the activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxc.renzhe.R;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.apache.http.util.EncodingUtils;

public final class DownloadDialog
{
	private Button exitButton;
	public static DownloadDialog instance;
	private FileInputStream inputStream;
	/**
	 * A persisted click counter shared with the listeners; its parity decides which download
	 * service they start.
	 */
	int downloadCount;

	private TextView nameView;
	private Button continueButton;
	String appName;
	String appFile;

	/**
	 * Reads a whole private app file as UTF-8, sizing the buffer from available(). A missing or
	 * unreadable file is printed and yields an empty string instead of throwing.
	 */
	static String readFile(String inFileName, Context mcon) {
		String s = "";
		try {
			FileInputStream fis = mcon.openFileInput(inFileName);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			s = EncodingUtils.getString(buffer, "UTF-8");
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * Replaces the named private file with the string's bytes in the platform default charset;
	 * failures are only printed.
	 */
	public static void writeFile(String fileName, String input, Context mcon) {
		try {
			FileOutputStream fout = mcon.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			byte[] bytes = input.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showDialog(Context mcon, String fileInt, String tempFile)
	{
		try {
			// A missing file reads as empty, so parseInt throws. The file is then reset to "1",
			// while downloadCount keeps its current value, which is 0 on a fresh instance.
			downloadCount = Integer.parseInt(readFile("downfile.dat", mcon));
		} catch (Exception e) {
			writeFile("downfile.dat", "1", mcon);
		}

		String appList = "no";
		try {
			appList = readFile("applist.dat", mcon);
		} catch (Exception e) {
		}

		// If the requested app is already listed, try to pick a random slot that is not
		if (!appList.equals("no")) {
			// This is a substring search, so for example tempFile "app1" also counts as listed
			// when applist.dat contains "app10".
			if (appList.indexOf(tempFile) != -1) {
				boolean isFind = false;
				int forCount = 0;
				while (!isFind) {
					// Draws slots 1 to 8, and a hit switches both fileInt and tempFile to that
					// slot. The break fires once forCount exceeds 20, on the 22nd draw; if nothing
					// was found by then, the requested slot stays.
					int randomInt = new Random().nextInt(8) + 1;
					if (appList.indexOf("app" + randomInt) == -1) {
						fileInt = "" + randomInt;
						tempFile = "app" + randomInt;
						isFind = true;
					}
					if (forCount > 20) {
						break;
					}
					forCount++;
				}
			}
		}
		// appFile is fixed before the listeners are built, so every download click sends this
		// slot.
		appFile = tempFile;
		LinearLayout dialogLayout = (LinearLayout)LayoutInflater.from(mcon)
				.inflate(R.layout.dialog_hpad, null);
		// Not cancelable, so only the dialog's own views close it. The custom layout is set after
		// show() so the AlertDialog's own content setup does not replace it.
		Dialog mydialog = new AlertDialog.Builder(mcon)
				.create();
		mydialog.setCancelable(false);
		mydialog.show();
		mydialog.getWindow().setContentView(dialogLayout);

		WindowManager.LayoutParams wl = mydialog.getWindow().getAttributes();

		mydialog.getWindow().setAttributes(wl);

		nameView = (TextView)dialogLayout.findViewById(R.id.game_name);
		try {
			// The name is the text of file "txt" plus the slot, up to the first '-'. For example,
			// "Foo-bar" shows "Foo", and an empty file gives an empty name.
			appName = readFile("txt" + fileInt, mcon).split("-")[0];
			nameView.setText(appName);
		} catch (Exception e) {
		}

		ImageView appIconImage = (ImageView)dialogLayout.findViewById(R.id.app_icon);
		// The icon file shares its name with appFile, under the ZXC_Renzhe folder of external
		// storage.
		String filename = Environment.getExternalStorageDirectory()
				+ "/ZXC_Renzhe/" + tempFile;
		try {
			inputStream = new FileInputStream(filename);
		} catch (FileNotFoundException e) {
			inputStream = null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap btp = null;
		if (inputStream != null) {
			btp = BitmapFactory
					.decodeStream(new BufferedInputStream(inputStream), null, options);
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		DisplayMetrics dm = mcon.getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;
		int screenH = dm.heightPixels;
		Matrix matrix = new Matrix();
		int referenceWidth = 1280;
		int referenceHeight = 720;
		// Scales against a 1280x720 reference. A 1920x1080 screen gives 1.5 on both axes; a
		// 720x1280 portrait screen gives 0.5625 and about 1.78, which distorts the icon.
		float scaleWidth = (float) screenW / referenceWidth;
		float scaleHeight = (float) screenH / referenceHeight;

		matrix.postScale(scaleWidth, scaleHeight);
		// A missing or unreadable icon file leaves the icon empty.
		if (btp != null) {
			Bitmap bm = Bitmap.createBitmap(btp, 0, 0, btp.getWidth(), btp.getHeight(), matrix, true);
			appIconImage.setImageBitmap(bm);
		}

		LinearLayout appdown = (LinearLayout)dialogLayout.findViewById(R.id.dialog_layout);
		// The download area, the ad image and the app icon all start a download through the same
		// parity logic.
		appdown.setOnClickListener(new DownloadStartListener(this, mcon, mydialog));

		ImageView close1 = (ImageView)dialogLayout.findViewById(R.id.app_close1);
		close1.setOnClickListener(new DialogDismissListener(this, mydialog));

		continueButton = (Button)dialogLayout.findViewById(R.id.start_jixu);
		continueButton.setOnClickListener(new ContinueDismissListener(this, mydialog));

		exitButton = (Button)dialogLayout.findViewById(R.id.start_tuichu);
		// ExitListener casts mcon to Activity, so this exit button needs an Activity context.
		exitButton.setOnClickListener(new ExitListener(this, mydialog, mcon));

		ImageView adImage = (ImageView)dialogLayout.findViewById(R.id.startadimg);
		adImage.setOnClickListener(new AdImageListener(this, mcon, mydialog));

		ImageView appIcon = (ImageView)dialogLayout.findViewById(R.id.app_icon);
		appIcon.setOnClickListener(new AppIconListener(this, mcon, mydialog));
	}
}

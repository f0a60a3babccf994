/*
 * Holds one process-wide instance with the views, picture index and file name of the current
 * promotion; readFile delegates to DownloadDialog so both read alike.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import java.io.FileInputStream;

/**
 * Shared state of the startup picture promotion. StartupDialogTask creates and fills it, and its
 * click listeners read fileName when clicked.
 */
final class DataStore
{
	static DataStore instance;
	ImageView adImage;
	Button adButton;
	/**
	 * The tests expect fileName to be pic followed by this index.
	 */
	int picIndex;
	String fileName;
	FileInputStream inputStream;

	/**
	 * Reads a whole private file as UTF-8, or yields an empty string on any failure.
	 */
	static String readFile(String inFileName, Context mcon)
	{
		return DownloadDialog.readFile(inFileName, mcon);
	}
}

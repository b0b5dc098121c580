package com.renvanix.doko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Robolectric tests of the file features reached from the options screen: mailing the table as
 * HTML, loading and deleting saved files, the about page, and saving after every change. State is
 * built through the same screens and menu ids a user goes through. Results are checked in the main
 * table and in the app's files.
 */
public class FilesTest extends AppTestBase {

	/**
	 * A saved file with one game: version 2, the settings, currency "Eur", four players with no
	 * initial score, then the game where Ann and Bob beat Cid and Dan for 3 points, with -1 in the
	 * unused player slots.
	 */
	static final String[] ONE_GAME = {"2", "0", "0", "0", "0", "0", "0", "0", "1", "22", "18", "0", "1.0", "0",
			"Eur", "4", "Ann", "0", "Bob", "0", "Cid", "0", "Dan", "0",
			"1", "0", "0", "3", "0", "1", "-1", "-1", "2", "3", "-1", "-1"};

	@Test
	public void emailsTheTableAsHtml() throws Exception {
		MainActivity main = OptionsTest.mainWithOneGame();
		OptionsActivity options = openOptions(main);
		// With no external storage, mailing stops at a toast; once storage is mounted, an
		// ACTION_SEND intent carries the HTML file as its stream.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(options, R.string.options_game_email);
		assertEquals(main.getString(R.string.text_email_err_no_file), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(options, R.string.options_game_email);
		Intent mail = shadowOf(options).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String html = new String(Files.readAllBytes(Paths.get(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())));
		assertTrue(html.contains("<th>*Bob</th>"));
		assertTrue(html.contains("<td>1</td><td>&nbsp;</td>  <td><font color='black'>3</font></td>"
				+ "  <td><font color='black'>3</font></td>"));
		// Robolectric now refuses intents that no activity handles, so the third try ends at the
		// no-client toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(options, R.string.options_game_email);
		assertEquals(main.getString(R.string.text_email_err_no_clients), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadsAPickedFile() throws Exception {
		saveFile("2026-01-01-120000.txt", ONE_GAME);
		MainActivity main = launch(MainActivity.class);
		OptionsActivity options = openOptions(main);
		click(options, R.string.options_file_load);
		LoadFileActivity load = next(options, LoadFileActivity.class);
		assertEquals(Arrays.asList("2026-01-01-120000.txt"), shown(load));
		shadowOf(load.getListView()).performItemClick(0);
		// Menu item 10 loads the ticked file after the confirm dialog, and the load screen then
		// closes itself.
		menu(load, 10);
		confirm();
		assertTrue(load.isFinishing());
		back(main, options);
		// The table shows the file's game: 3 points each way, with the star on Bob after one game.
		assertEquals(Arrays.asList("|X|Points|Ann|*Bob|Cid|Dan", "1||3|3|3|-3|-3"), table(main));
	}

	@Test
	public void deletesTickedFilesButNeverDokoTxt() throws Exception {
		MainActivity main = OptionsTest.mainWithOneGame();
		saveFile("old.txt", ONE_GAME);
		OptionsActivity options = openOptions(main);
		click(options, R.string.options_file_delete);
		DeleteFilesActivity delete = next(options, DeleteFilesActivity.class);
		// The list order is not fixed, so sets are compared; doko.txt is not among the entries.
		assertEquals(new TreeSet<String>(Arrays.asList(GlobalData.getGlobalData().getFileName(), "old.txt")),
				new TreeSet<String>(shown(delete)));
		shadowOf(delete.getListView()).performItemClick(0);
		shadowOf(delete.getListView()).performItemClick(1);
		((BaseAdapter) delete.getListAdapter()).notifyDataSetChanged();
		idle();
		menu(delete, 1);
		confirm();
		assertEquals(Arrays.asList("No files"), shown(delete));
		assertEquals(Arrays.asList("doko.txt"), Arrays.asList(main.fileList()));
	}

	@Test
	public void aboutShowsTheHelpPageAndTheVersion() {
		MainActivity main = launch(MainActivity.class);
		OptionsActivity options = openOptions(main);
		// The version summary is "1.2 | 2", and under a German default locale the about screen
		// still loads the English help page.
		assertEquals("1.2 | 2", preference(options, R.string.options_version).getSummary());
		Locale.setDefault(Locale.GERMAN);
		click(options, R.string.options_about);
		AboutActivity about = next(options, AboutActivity.class);
		WebView page = (WebView) views(about, WebView.class).get(0);
		assertEquals("file:///android_asset/Usage-en.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void everyChangeIsSavedAndReadBackAtTheNextStart() throws Exception {
		MainActivity main = OptionsTest.mainWithOneGame();
		GameTest.enterGame(main, "2", "1", 0, 1, 0, 1);
		// A new game is written to doko.txt and to the named save file byte for byte, and a fresh
		// start rebuilds the same table.
		assertArrayEquals(read("doko.txt"),
				read(GlobalData.getGlobalData().getFileName()));
		assertEquals(table(main), relaunched());
	}
}

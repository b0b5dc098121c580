package com.renvanix.doko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import java.util.List;

/**
 * Tests the options that change the main table or the game screen: the money factor, minus-only
 * and plus-only, toggle buttons and font sizes, clearing games, deleting the last game, and
 * starting a new save file. Most tests start from mainWithOneGame, go back to the main screen, and
 * read its table. Several also check that a fresh start reads the same table back from the file.
 */
public class OptionsTest extends AppTestBase {

	/** Four players and one game that Ann and Bob won with 3 points. */
	static MainActivity mainWithOneGame() {
		MainActivity main = launch(MainActivity.class);
		GameTest.addPlayers(main, "Ann", "Bob", "Cid", "Dan");
		GameTest.enterGame(main, "3", "", 0, 0, 1, 1);
		return main;
	}

	@Test
	public void moneyFactorAddsTheDollarRowAndIsSaved() throws Exception {
		MainActivity main = mainWithOneGame();
		OptionsActivity options = openOptions(main);
		// The factor has to be switched on before its row appears; the factor screen takes value,
		// currency and digits in that field order.
		click(options, R.string.options_factor_onoff);
		click(options, R.string.options_factor);
		FactorActivity factor = next(options, FactorActivity.class);
		type(factor, "0.15", "Dollar", "2");
		menu(factor, 2);
		back(main, options);
		List<String> rows = table(main);
		// A separator row stands above the money row.
		assertEquals("-", rows.get(rows.size() - 2));
		// The currency is cut to three letters, and 3 points × 0.15 gives 0.45 per player at two
		// digits.
		assertEquals("$||Dol|0.45|0.45|-0.45|-0.45", rows.get(rows.size() - 1));
		options = openOptions(main);
		click(options, R.string.options_factor);
		factor = next(options, FactorActivity.class);
		((EditText) views(factor, EditText.class).get(1)).setText("EUR");
		menu(factor, 2);
		back(main, options);
		rows = table(main);
		assertEquals("$||EUR|0.45|0.45|-0.45|-0.45", rows.get(rows.size() - 1));
		assertEquals(rows, relaunched());
	}

	@Test
	public void minusOnlyAndPlusOnlyClearEachOtherAndAreSaved() throws Exception {
		MainActivity main = mainWithOneGame();
		OptionsActivity options = openOptions(main);
		click(options, R.string.options_minus_only);
		back(main, options);
		// Minus only blanks the winners' cells and shows the losers' 3 without a sign; plus only
		// does the opposite and unticks minus only.
		assertEquals("1||3|-|-|3|3", table(main).get(1));
		options = openOptions(main);
		click(options, R.string.options_plus_only);
		assertFalse(((CheckBoxPreference) preference(options, R.string.options_minus_only)).isChecked());
		back(main, options);
		assertEquals("1||3|3|3|-|-", table(main).get(1));
		assertEquals(table(main), relaunched());
	}

	@Test
	public void toggleButtonsAndFontSizes() {
		MainActivity main = mainWithOneGame();
		OptionsActivity options = openOptions(main);
		click(options, R.string.options_radio_toggle);
		click(options, R.string.options_font_table);
		// The first table-font choice gives 14, and the second general-font choice gives 16, as
		// the asserts on the main table and the game screen show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(options, R.string.options_font);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Font size of the table: 14", preference(options, R.string.options_font_table).getSummary());
		back(main, options);
		assertEquals(14f, ((TextView) views(main, TextView.class).get(0)).getTextSize(), 0.01);
		menu(main, 10);
		GameActivity game = next(main, GameActivity.class);
		assertEquals(16f, ((TextView) views(game, TextView.class).get(0)).getTextSize(), 0.01);
		// Four players with three toggles each make 12; clicking the third unchecks the first, so
		// each group still allows one choice.
		assertEquals(12, views(game, ToggleButton.class).size());
		RadioGroup first = (RadioGroup) views(game, RadioGroup.class).get(0);
		first.getChildAt(2).performClick();
		assertFalse(((ToggleButton) first.getChildAt(0)).isChecked());
		assertTrue(((ToggleButton) first.getChildAt(2)).isChecked());
	}

	@Test
	public void newGameClearsAllGamesAndKeepsThePlayers() {
		MainActivity main = mainWithOneGame();
		GameTest.enterGame(main, "2", "", 0, 1, 0, 1);
		OptionsActivity options = openOptions(main);
		click(options, R.string.options_game_new);
		assertEquals(main.getString(R.string.text_msg_del_games), dialogText());
		confirm();
		back(main, options);
		// Only the header remains, with the star back on Ann.
		assertEquals(Arrays.asList("|X|Points|*Ann|Bob|Cid|Dan"), table(main));
	}

	@Test
	public void deletesTheLastLine() {
		MainActivity main = mainWithOneGame();
		GameTest.enterGame(main, "2", "", 0, 1, 0, 1);
		OptionsActivity options = openOptions(main);
		click(options, R.string.options_delete_last_line);
		confirm();
		back(main, options);
		// Game 2 is gone, and the star sits on Bob as it did after one game.
		assertEquals(Arrays.asList("|X|Points|Ann|*Bob|Cid|Dan", "1||3|3|3|-3|-3"), table(main));
	}

	@Test
	public void newFileTakesTheSavesThatFollow() throws Exception {
		MainActivity main = mainWithOneGame();
		GlobalData data = GlobalData.getGlobalData();
		String first = data.getFileName();
		Thread.sleep(1000);
		OptionsActivity options = openOptions(main);
		click(options, R.string.options_new_file);
		String name = data.getFileName();
		// The new name differs from the first and appears in the option's summary.
		assertNotEquals(first, name);
		assertEquals("Save to a new file (" + name + ")", preference(options, R.string.options_new_file).getSummary());
		back(main, options);
		GameTest.enterGame(main, "2", "", 0, 1, 0, 1);
		// Later saves go to doko.txt and to the new file alike, and no longer to the first file.
		assertArrayEquals(read("doko.txt"), read(name));
		assertFalse(Arrays.equals(read("doko.txt"), read(first)));
	}
}

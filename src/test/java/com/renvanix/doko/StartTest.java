/*
 * Launches MainActivity under Robolectric and checks what the main screen shows, first with no
 * saved data and then with one saved game in doko.txt.
 */
package com.renvanix.doko;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends AppTestBase {

	@Test
	public void showsTitleAndNoPlayersLine() {
		MainActivity main = launch(MainActivity.class);
		assertEquals("Doko", main.getTitle().toString());
		assertEquals(Arrays.asList(main.getString(R.string.text_main_no_players)), table(main));
	}

	@Test
	public void showsTheTableOfTheSavedData() throws Exception {
		// Saved before launch, so the table the screen shows at start comes from this file.
		saveFile("doko.txt", FilesTest.ONE_GAME);
		MainActivity main = launch(MainActivity.class);
		assertEquals(Arrays.asList("|X|Points|Ann|*Bob|Cid|Dan", "1||3|3|3|-3|-3"), table(main));
	}
}

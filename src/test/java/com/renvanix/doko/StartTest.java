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
		saveFile("doko.txt", "2", "0", "0", "0", "0", "0", "0", "0", "1", "22", "18", "0", "1.0", "0", "Eur",
				"4", "Ann", "0", "Bob", "0", "Cid", "0", "Dan", "0",
				"1", "0", "0", "3", "0", "1", "-1", "-1", "2", "3", "-1", "-1");
		MainActivity main = launch(MainActivity.class);
		assertEquals(Arrays.asList("|X|Points|Ann|*Bob|Cid|Dan", "1||3|3|3|-3|-3"), table(main));
	}
}

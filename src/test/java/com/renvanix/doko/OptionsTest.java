package com.renvanix.doko;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class OptionsTest extends AppTestBase {

	/** Four players and one game that Ann and Bob won with 3 points. */
	static MainActivity mainWithOneGame() {
		MainActivity main = launch(MainActivity.class);
		GameTest.addPlayers(main, "Ann", "Bob", "Cid", "Dan");
		GameTest.enterGame(main, "3", "", 0, 0, 1, 1);
		return main;
	}

	static OptionsActivity openOptions(MainActivity main) {
		menu(main, 11);
		return next(main, OptionsActivity.class);
	}

	@Test
	public void moneyFactorAddsTheDollarRowAndIsSaved() throws Exception {
		MainActivity main = mainWithOneGame();
		OptionsActivity options = openOptions(main);
		click(options, R.string.options_factor_onoff);
		click(options, R.string.options_factor);
		FactorActivity factor = next(options, FactorActivity.class);
		type(factor, "0.5", "Dollar", "2");
		menu(factor, 2);
		back(main, options);
		List<String> rows = table(main);
		assertEquals("-", rows.get(rows.size() - 2));
		assertEquals("$||Dol|1.50|1.50|-1.50|-1.50", rows.get(rows.size() - 1));
		assertEquals(rows, relaunched());
	}
}

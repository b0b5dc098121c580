/*
 * Checks the scoring rules, the display rules and the save format by driving GlobalData directly,
 * then reading the table that a newly launched main screen builds. Games are built with winner and
 * loser slots filled by player index. Each test flips the data's flags in place and reads the next
 * table. The base class's reset runs before start(), so every test gets a fresh GlobalData.
 */
package com.renvanix.doko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules behind the table and the saved file, through GlobalData as the screens call it. */
public class RulesTest extends AppTestBase {

	Context app;
	GlobalData data;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		data = GlobalData.getGlobalData();
	}

	void players(String... names) {
		for (String name : names) {
			data.addPlayer(app, name, 0);
		}
	}

	static int[] of(int... indices) {
		return indices;
	}

	/**
	 * The helper takes points before doubles, while the Game constructor takes doubles before
	 * points; slots with no index given stay -1.
	 */
	void game(int solo, int score, int doubles, int[] winners, int[] losers) {
		Game game = new Game(solo, doubles, score);
		System.arraycopy(winners, 0, game._intWinners, 0, winners.length);
		System.arraycopy(losers, 0, game._intLosers, 0, losers.length);
		data.addGame(app, game);
	}

	/** Saves the settings as the options screen does, then the table as the main screen shows it. */
	List<String> tableShown() {
		data.saveGameData(app);
		return table(launch(MainActivity.class));
	}

	static List<String> column(List<String> rows, int index) {
		List<String> cells = new ArrayList<String>();
		for (String row : rows) {
			// Splitting with limit -1 keeps empty trailing cells so the index stays valid;
			// separator rows are kept as "-".
			cells.add(row.equals("-") ? "-" : row.split("\\|", -1)[index]);
		}
		return cells;
	}

	@Test
	public void scoresOfNormalGamesSolosAndInitialScores() {
		data.addPlayer(app, "A", 10);
		players("B", "C", "D");
		game(0, 2, 0, of(0, 1), of(2, 3));
		// A starts at 10 and wins 2 to reach 12. A's solo won alone takes 1 from each of three
		// players, shown "+1", to reach 15. The lost solo of 2 costs A 6, shown "-2", to end at 9.
		game(1, 1, 0, of(0), of(1, 2, 3));
		game(-1, 2, 0, of(1, 2, 3), of(0));
		assertEquals(Arrays.asList("|X|Points|A|B|C|*D", "Init|||10|0|0|0", "1||2|12|2|-2|-2",
				"2||+1|15|1|-3|-3", "3||-2|9|3|-1|-1"), tableShown());
	}

	@Test
	public void minusOnlyPlusOnlyDisplayEachGameAndAllPlay() {
		players("A", "B", "C", "D", "E");
		game(0, 2, 0, of(0, 1), of(2, 3));
		// E sits out and shows X; displayEachGame shows E as 0 instead.
		assertEquals("1||2|2|2|-2|-2|X", tableShown().get(1));
		data.minusOnly = true;
		assertEquals("1||2|-|-|2|2|X", tableShown().get(1));
		data.minusOnly = false;
		data.plusOnly = true;
		assertEquals("1||2|2|2|-|-|X", tableShown().get(1));
		data.plusOnly = false;
		data.displayEachGame = true;
		assertEquals("1||2|2|2|-2|-2|0", tableShown().get(1));
		data.displayEachGame = false;
		data.games.clear();
		game(0, 1, 0, of(0, 1), of(2, 3, 4));
		// With E as a third loser, E gets 0 unless allPlay is on, in which case E pays 1 as well.
		assertEquals("1||1|1|1|-1|-1|0", tableShown().get(1));
		data.allPlay = true;
		assertEquals("1||1|1|1|-1|-1|-1", tableShown().get(1));
	}

	@Test
	public void doublesColumnRowsToPlayAndMoneyRow() {
		players("A", "B", "C", "D");
		game(0, 1, 1, of(0, 1), of(2, 3));
		game(0, 1, 1, of(0, 2), of(1, 3));
		// Each game's double marks the next four rows. Game 1's rows and game 2's rows overlap,
		// giving X, XX, XX, XX, X. With appendDoubles, the second block follows the first instead,
		// giving eight single X rows.
		assertEquals(Arrays.asList("X", "", "X", "XX", "XX", "XX", "X"), column(tableShown(), 1));
		data.appendDoubles = true;
		assertEquals(Arrays.asList("X", "", "X", "X", "X", "X", "X", "X", "X", "X"), column(tableShown(), 1));
		data.appendDoubles = false;
		data.manualDoubles = true;
		game(0, 5, 6, of(0, 3), of(1, 2));
		data.factorOnOff = true;
		data.factorValue = 0.05;
		data.factorDigits = 2;
		List<String> rows = tableShown();
		assertEquals(Arrays.asList("X", "X", "X", "6X", "-", ""), column(rows, 1));
		// With manualDoubles the column shows each game's own doubles, with six shown as "6X". The
		// money row matches games worth 1, 1 and 5: A wins all three, 7 × 0.05 = 0.35.
		assertEquals("$||Eur|0.35|-0.25|-0.25|0.15", rows.get(rows.size() - 1));
	}

	@Test
	public void dealerAndRoundLineWithAndWithoutSoloRepeats() {
		players("A", "B", "C", "D");
		game(0, 1, 0, of(0, 1), of(2, 3));
		game(1, 1, 0, of(0), of(1, 2, 3));
		for (int i = 0; i < 3; i++) {
			game(0, 1, 0, of(0, 1), of(2, 3));
		}
		List<String> rows = tableShown();
		assertEquals("|X|Points|A|*B|C|D", rows.get(0));
		// Every game moves the star one seat, so five games leave it on B, and the round line
		// follows game 4. With soloRepeats the solo doesn't move the star, so it is back on A and
		// the line follows game 5.
		assertEquals(Arrays.asList("", "1", "2", "3", "4", "-", "5"), column(rows, 0));
		data.soloRepeats = true;
		rows = tableShown();
		assertEquals("|X|Points|*A|B|C|D", rows.get(0));
		assertEquals(Arrays.asList("", "1", "2", "3", "4", "5", "-"), column(rows, 0));
	}

	@Test
	public void savedFileHoldsPlayersGamesAndSettingsAndReadsBack() throws Exception {
		players("Ann");
		data.addPlayer(app, "Bob", 25);
		players("Cid", "Dan", "Eve");
		game(1, 4, 2, of(3), of(0, 1, 2));
		data.soloRepeats = data.minusOnly = data.displayEachGame = data.allPlay = true;
		data.appendDoubles = data.manualDoubles = data.factorOnOff = true;
		data.useRadioButtons = false;
		data.fontSize = 16;
		data.fontSizeTable = 14;
		data.factorValue = 0.25;
		data.factorDigits = 2;
		data.factorCurrency = "Dollar";
		data.saveGameData(app);
		byte[] saved = read("doko.txt");
		// One value per line: the version, the flags and sizes, the factor, the currency cut to
		// "Dol", the players with initial scores, then the game with one winner slot and one loser
		// slot per player.
		assertEquals(String.join("\n", "2", "1", "1", "0", "1", "1", "1", "1", "0", "16", "14", "1", "0.25", "2",
				"Dol", "5", "Ann", "0", "Bob", "25", "Cid", "0", "Dan", "0", "Eve", "0", "1", "1", "2", "4",
				"3", "-1", "-1", "-1", "-1", "0", "1", "2", "-1", "-1", ""), new String(saved));
		resetData();
		data = GlobalData.getGlobalData();
		data.readGameData(app);
		data.saveGameData(app);
		// Reading the file and saving it again gives the same bytes.
		assertArrayEquals(saved, read("doko.txt"));
	}

	@Test
	public void fileOfAnUnknownVersionLoadsNothing() throws Exception {
		String[] lines = FilesTest.ONE_GAME.clone();
		lines[0] = "3";
		saveFile("doko.txt", lines);
		MainActivity main = launch(MainActivity.class);
		assertEquals("Exception reading data.", dialogText());
		assertEquals(Arrays.asList(main.getString(R.string.text_main_no_players)), table(main));
	}

	@Test
	public void onlyTheLastPlayerInNoGameMayBeDeletedOnceThereAreGames() {
		players("A", "B", "C", "D", "E");
		assertTrue(data.mayDeletePlayer(data.players.get(2)));
		game(0, 1, 0, of(0, 1), of(2, 3));
		// Before any game, any player may be deleted. After one game only E, who has played in
		// none, may be deleted, and E too is blocked after playing.
		assertFalse(data.mayDeletePlayer(data.players.get(2)));
		assertTrue(data.mayDeletePlayer(data.players.get(4)));
		game(0, 1, 0, of(0, 4), of(1, 2));
		assertFalse(data.mayDeletePlayer(data.players.get(4)));
	}

	@Test
	public void gamesFollowTheirPlayersWhenMoved() {
		players("A", "B", "C", "D");
		game(0, 1, 0, of(0, 1), of(2, 3));
		data.movePlayerUp(app, data.players.get(2));
		data.movePlayerDown(app, data.players.get(0));
		Game game = data.games.get(0);
		assertEquals("C,A,B,D", data.players.get(0) + "," + data.players.get(1) + "," + data.players.get(2) + ","
				+ data.players.get(3));
		// The order becomes C, A, B, D; winners A and B move from 0, 1 to 1, 2, and losers C and D
		// move from 2, 3 to 0, 3.
		assertArrayEquals(of(1, 2, -1, -1, -1, -1, -1), game._intWinners);
		assertArrayEquals(of(0, 3, -1, -1, -1, -1, -1), game._intLosers);
	}
}

package com.renvanix.doko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Tests game entry from the main screen: how many players are needed, the checks on a new game,
 * the limit on stored games, and editing a stored game. enterGame drives the real path: menu 10,
 * the game screen, then menu 2 to save. It hands the result back only when the game screen closed,
 * so a refused game leaves that screen open with its error dialog.
 */
public class GameTest extends AppTestBase {

	static void addPlayers(MainActivity main, String... names) {
		for (String name : names) {
			// Adds players through GlobalData directly, without going through the players screens.
			GlobalData.getGlobalData().addPlayer(main, name, 0);
		}
	}

	/** Ticks win (0), lose (1) or skip (2) for each player, in the order of the screen. */
	static void mark(GameActivity game, int... segments) {
		List<? extends View> groups = views(game, RadioGroup.class);
		for (int i = 0; i < segments.length; i++) {
			((RadioGroup) groups.get(i)).getChildAt(segments[i]).performClick();
		}
	}

	/** Main menu "new game", the values typed in, then save. */
	static GameActivity enterGame(MainActivity main, String points, String doubles, int... segments) {
		menu(main, 10);
		GameActivity game = next(main, GameActivity.class);
		// Fields are filled in screen order, so points go in the first field and doubles in the
		// second.
		type(game, points, doubles);
		mark(game, segments);
		menu(game, 2);
		if (game.isFinishing()) {
			back(main, game);
		}
		return game;
	}

	@Test
	public void entersGamesAfterFourPlayers() {
		MainActivity main = launch(MainActivity.class);
		menu(main, 10);
		assertEquals(main.getString(R.string.text_main_no_players), ShadowToast.getTextOfLatestToast());
		addPlayers(main, "Ann", "Bob", "Cid");
		menu(main, 10);
		assertEquals(main.getString(R.string.text_main_not_enough_players), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		addPlayers(main, "Dan");
		// Game 1 at 2 points gives Ann and Bob +2 and Cid and Dan -2. Game 2 at 3 has Ann alone
		// against three: it shows "+3", Ann gains 9 to reach 11, and each of the others loses 3.
		enterGame(main, "2", "", 0, 0, 1, 1);
		enterGame(main, "3", "", 0, 1, 1, 1);
		assertEquals(Arrays.asList("|X|Points|Ann|Bob|*Cid|Dan", "1||2|2|2|-2|-2", "2||+3|11|-1|-5|-5"), table(main));
		main.deleteFile("doko.txt");
		// A directory in place of doko.txt makes the save fail; the dialog reports it, yet the
		// third game still shows in the table and the star moves to Dan.
		main.getFileStreamPath("doko.txt").mkdir();
		enterGame(main, "1", "", 0, 0, 1, 1);
		assertEquals("Exception writing data.", dialogText());
		assertEquals(Arrays.asList("|X|Points|Ann|Bob|Cid|*Dan", "1||2|2|2|-2|-2", "2||+3|11|-1|-5|-5", "3||1|12|0|-6|-6"),
				table(main));
	}

	@Test
	public void refusesWhatCheckDataRejects() {
		MainActivity main = launch(MainActivity.class);
		addPlayers(main, "Ann", "Bob", "Cid", "Dan", "Eve");
		// With five players, one winner against two losers is refused, and so are four winners
		// with no loser; points above 2000 and doubles above 20 get their own messages.
		GameActivity game = enterGame(main, "2", "", 0, 1, 1, 2, 2);
		assertEquals(main.getString(R.string.text_game_check_winlose), dialogText());
		game = enterGame(main, "2", "", 0, 0, 0, 0, 2);
		assertEquals(main.getString(R.string.text_game_check_winlose), dialogText());
		game = enterGame(main, "2001", "", 0, 1, 1, 1, 2);
		assertEquals("Points must be between 0 and 2000.", dialogText());
		game = enterGame(main, "20", "21", 0, 1, 1, 1, 2);
		assertEquals("Doubles must be between 0 and 20.", dialogText());
		assertFalse(game.isFinishing());
		assertEquals(0, GlobalData.getGlobalData().games.size());
	}

	@Test
	public void liteLimitOfTenGames() {
		MainActivity main = launch(MainActivity.class);
		addPlayers(main, "Ann", "Bob", "Cid", "Dan");
		for (int i = 0; i < 10; i++) {
			enterGame(main, "1", "", 0, 0, 1, 1);
		}
		// After ten games, menu 10 shows the lite message instead of opening the game screen.
		menu(main, 10);
		assertEquals(main.getString(R.string.text_msg_lite), dialogText());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(10, GlobalData.getGlobalData().games.size());
	}

	@Test
	public void editsTheTappedGame() {
		MainActivity main = launch(MainActivity.class);
		addPlayers(main, "Ann", "Bob", "Cid", "Dan");
		enterGame(main, "2", "", 0, 0, 1, 1);
		enterGame(main, "3", "1", 0, 1, 1, 1);
		// The first view with id 0 is taken as game 1's row; tapping it opens the game screen
		// filled with that game's values.
		views(main, View.class).stream().filter(v -> v.getId() == 0).findFirst().get().performClick();
		GameActivity game = next(main, GameActivity.class);
		List<? extends View> texts = views(game, TextView.class);
		assertEquals("Edit game 1", ((TextView) texts.get(0)).getText().toString());
		assertEquals("2", ((EditText) views(game, EditText.class).get(0)).getText().toString());
		RadioGroup third = (RadioGroup) views(game, RadioGroup.class).get(2);
		assertTrue(((CompoundButton) third.getChildAt(1)).isChecked());
		// Only the points field is retyped, so Ann and Dan now win 5. Game 2, which had one double
		// typed in, shows as "2." and still counts 3 per loser: Ann -5 + 9 = 4 and Dan -5 - 3 =
		// -8.
		type(game, "5");
		mark(game, 1, 0, 0, 1);
		menu(game, 2);
		back(main, game);
		assertEquals(Arrays.asList("1||5|-5|5|5|-5", "2.||+3|4|2|2|-8"), table(main).subList(1, 3));
		// Editing replaces the game instead of adding a new one.
		assertEquals(2, GlobalData.getGlobalData().games.size());
	}
}

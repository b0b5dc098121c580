package com.renvanix.doko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;
import java.util.List;

/**
 * Tests the players screens reached through Options: adding, editing, deleting and reordering
 * players, and how the stored games and the main table follow. Each step goes through the same
 * menus and result hand-backs the real screens use.
 */
public class PlayersTest extends AppTestBase {

	/** Main screen, Options, Players, as a user gets there. */
	static PlayersActivity openPlayers(MainActivity main) {
		OptionsActivity options = openOptions(main);
		click(options, R.string.options_players);
		return next(options, PlayersActivity.class);
	}

	static void addPlayer(PlayersActivity players, String... nameAndInitialScore) {
		// Menu 10 on the players screen opens an empty player screen, and menu 2 saves it.
		menu(players, 10);
		PlayerActivity player = next(players, PlayerActivity.class);
		type(player, nameAndInitialScore);
		menu(player, 2);
		back(players, player);
	}

	@Test
	public void addsPlayersCutsNamesAndRefusesAnEighth() throws Exception {
		MainActivity main = launch(MainActivity.class);
		PlayersActivity players = openPlayers(main);
		addPlayer(players, "Maximiliane Mustermann");
		addPlayer(players, "");
		addPlayer(players, "Cid", "5");
		// A long name is cut to ten letters, an empty name becomes "Player2" from its place in the
		// list, and the initial score of 5 adds an "Init" row to the table.
		assertEquals(Arrays.asList("Maximilian", "Player2", "Cid"), shown(players));
		assertEquals("Init|||0|0|5", relaunched().get(1));
		// relaunched cleared the data and read the file back, so this list starts from the three
		// saved players; four more make seven, and the eighth is refused.
		main = launch(MainActivity.class);
		players = openPlayers(main);
		for (String name : new String[] {"D", "E", "F", "G"}) {
			addPlayer(players, name);
		}
		menu(players, 10);
		assertEquals("At most 7 players are allowed.", dialogText());
		assertNull(shadowOf(players).getNextStartedActivity());
		assertEquals(7, GlobalData.getGlobalData().players.size());
	}

	@Test
	public void editsNameAndInitialScore() {
		MainActivity main = launch(MainActivity.class);
		GlobalData data = GlobalData.getGlobalData();
		for (String name : new String[] {"Ann", "Bob", "Cid", "Dan"}) {
			data.addPlayer(main, name, 0);
		}
		PlayersActivity players = openPlayers(main);
		shadowOf(players.getListView()).performItemClick(1);
		PlayerActivity player = next(players, PlayerActivity.class);
		// The player screen's second text view shows the tapped player's name.
		assertEquals("Bob", ((TextView) views(player, TextView.class).get(1)).getText().toString());
		type(player, "Bert", "7");
		menu(player, 2);
		back(players, player);
		// The reopened list shows each name with its initial score, and a new main screen on the
		// same data has 7 in its Init row.
		assertEquals(Arrays.asList("Ann (0)", "Bert (7)", "Cid (0)", "Dan (0)"), shown(openPlayers(main)));
		main = launch(MainActivity.class);
		assertEquals("Init|||0|7|0|0", table(main).get(1));
	}

	@Test
	public void deletesTickedPlayersOnlyWhileThereAreNoGames() {
		MainActivity main = launch(MainActivity.class);
		GameTest.addPlayers(main, "Ann", "Bob", "Cid", "Dan", "Eve", "Fay");
		PlayersActivity players = openPlayers(main);
		menu(players, Menu.FIRST);
		DeletePlayersActivity delete = next(players, DeletePlayersActivity.class);
		shadowOf(delete.getListView()).performItemClick(0);
		shadowOf(delete.getListView()).performItemClick(2);
		menu(delete, 1);
		// Ticking rows 0 and 2 and confirming removes Ann and Cid.
		assertEquals(main.getString(R.string.text_msg_del_players_confirm), dialogText());
		confirm();
		assertEquals(Arrays.asList("Bob", "Dan", "Eve", "Fay"), shown(delete));
		GameTest.enterGame(main, "1", "", 0, 0, 1, 1);
		RoboMenu offered = new RoboMenu(players);
		players.onCreateOptionsMenu(offered);
		// Once a game exists, the players screen no longer offers the delete entry.
		assertNull(offered.findItem(Menu.FIRST));
	}

	@Test
	public void movesPlayersAndTheirGamesFollow() {
		MainActivity main = launch(MainActivity.class);
		GameTest.addPlayers(main, "Ann", "Bob", "Cid", "Dan");
		GameTest.enterGame(main, "2", "", 0, 1, 0, 1);
		PlayersActivity players = openPlayers(main);
		menu(players, 11);
		MovePlayersActivity move = next(players, MovePlayersActivity.class);
		ListView list = (ListView) move.findViewById(R.id.move_players_activity_list);
		// Ann moves down past Bob and Dan moves up past Cid. Each game result follows its player,
		// while the star stays on the second column, now Ann's.
		list.getChildAt(0).findViewById(R.id.move_players_activity_cmd_down).performClick();
		list.getChildAt(3).findViewById(R.id.move_players_activity_cmd_up).performClick();
		back(main, players);
		assertEquals(Arrays.asList("|X|Points|Bob|*Ann|Dan|Cid", "1||2|-2|2|-2|2"), table(main));
	}
}

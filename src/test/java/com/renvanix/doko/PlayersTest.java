package com.renvanix.doko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayersTest extends AppTestBase {

	/** Main screen, Options, Players, as a user gets there. */
	static PlayersActivity openPlayers(MainActivity main) {
		menu(main, 11);
		OptionsActivity options = next(main, OptionsActivity.class);
		click(options, R.string.options_players);
		return next(options, PlayersActivity.class);
	}

	static List<String> shown(ListActivity screen) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < screen.getListAdapter().getCount(); i++) {
			rows.add(((TextView) screen.getListAdapter().getView(i, null, screen.getListView())).getText().toString());
		}
		return rows;
	}

	static void addPlayer(PlayersActivity players, String name) {
		menu(players, 10);
		PlayerActivity player = next(players, PlayerActivity.class);
		type(player, name);
		menu(player, 2);
		back(players, player);
	}

	@Test
	public void addsPlayersCutsNamesAndRefusesAnEighth() {
		MainActivity main = launch(MainActivity.class);
		PlayersActivity players = openPlayers(main);
		addPlayer(players, "Maximiliane Mustermann");
		addPlayer(players, "");
		addPlayer(players, "Cid");
		assertEquals(Arrays.asList("Maximilian", "Player2", "Cid"), shown(players));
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
		assertEquals("Bob", ((TextView) views(player, TextView.class).get(1)).getText().toString());
		type(player, "Bert", "7");
		menu(player, 2);
		back(players, player);
		assertEquals(Arrays.asList("Ann (0)", "Bert (7)", "Cid (0)", "Dan (0)"), shown(openPlayers(main)));
		main = launch(MainActivity.class);
		assertEquals("Init|||0|7|0|0", table(main).get(1));
	}
}

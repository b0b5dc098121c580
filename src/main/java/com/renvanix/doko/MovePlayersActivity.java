/*
 * Shows _data.players in the layout's list through a MovePlayersAdapter, and redraws that list
 * when an activity started from here returns RESULT_OK.
 */
package com.renvanix.doko;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class MovePlayersActivity extends CommonActivityData {

	private ListView _listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.move_players_activity);
		_listView = (ListView) findViewById(R.id.move_players_activity_list);
		MovePlayersAdapter personAdapter = new MovePlayersAdapter(this, _data.players);
		_listView.setAdapter(personAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
	 	}
	}

}

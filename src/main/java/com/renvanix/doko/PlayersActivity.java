/*
 * Shows the shared player list and opens other screens to add, edit, delete or reorder players.
 * onCreate wraps _data.players in a PlayersAdapter. The options menu offers add and move, and
 * offers delete only while no games are recorded. Adding goes through playerNewClicked, which
 * enforces the player limit, and tapping a row opens PlayerActivity in edit mode for that
 * position. Whenever any of these screens returns, onActivityResult redraws the list and sets
 * RESULT_OK for this screen's own caller.
 */
package com.renvanix.doko;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class PlayersActivity extends CommonListActivityData {
	 /**
	  * These ids differ from MENU_ITEM_DELETE, which the delete item uses.
	  */
	 final int MENU_ITEM_PLAYER_NEW = 10;
	 final int MENU_ITEM_PLAYERS_MOVE = 11;
	 
	@Override
    	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	   		// The adapter keeps the same list object, so changes made by the other screens appear
	   		// after notifyDataSetChanged without building a new adapter.
	   		PlayersAdapter playersAdapter = new PlayersAdapter(this, _data.players);
	   		
	   	    setListAdapter(playersAdapter);
	    }

		@Override public boolean onCreateOptionsMenu(Menu menu) {
		     	 MenuItem menuItem = menu.add(0, MENU_ITEM_PLAYER_NEW, 0, R.string.menu_item_players_new);
				 menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				 menuItem.setIcon(android.R.drawable.ic_input_add);
			
			// Delete is offered only while _data.games is empty.
			if ( 0==_data.games.size() ) {
				 menu.add(0, GlobalData.MENU_ITEM_DELETE, 0, R.string.menu_item_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}
			
			menu.add(0, MENU_ITEM_PLAYERS_MOVE, 0, R.string.menu_item_players_move).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		    return true;
		  }
		  
		  /**
		   * Neue Spieler anlegen
		   */
		  private void playerNewClicked() {
			  // At most MAX_PLAYERS players are allowed. The same limit is passed to the message as its
			  // argument.
			  if (_data.players.size() >= GlobalData.MAX_PLAYERS) {
				  showOkDialog(R.string.text_msg_players_max, GlobalData.MAX_PLAYERS);

			  } else {
				  Intent myIntent = new Intent(PlayersActivity.this, PlayerActivity.class);
				  // No EXTRA_INTEGER is put here, which PlayerActivity ignores in add mode.
				  myIntent.putExtra(GlobalData.REQUEST_CODE, R.id.Request_Add);
		          startActivityForResult(myIntent, R.id.Request_Add);
			  }
		  }
		  
          @Override public boolean onOptionsItemSelected(MenuItem item) {
   	    
   		  Log.d(GlobalData.LOG_TAG_VIEW,"Selected Item: " + item.getItemId() + "," + item.getTitle());
   		
   	    switch (item.getItemId()) {
   	    case MENU_ITEM_PLAYER_NEW:
   	    	playerNewClicked();
   	    	break;

   	    case GlobalData.MENU_ITEM_DELETE:
			  {
				// The delete and move screens get no extras; they work on the shared data
				// directly.
				Intent myIntent = new Intent(PlayersActivity.this, DeletePlayersActivity.class);
		          startActivityForResult(myIntent, R.id.Request_DeletePlayers);				  
			  }
   	    	break;
   	    case MENU_ITEM_PLAYERS_MOVE:
			  {
				Intent myIntent = new Intent(PlayersActivity.this, MovePlayersActivity.class);
		          startActivityForResult(myIntent, R.id.Request_MovePlayers);				  
			  }
   	    	break;   	    	
   	    }
   	    return true;
   	  }   
          
  		/**
  		 * Spieler editieren
  		 */
  	      public void onListItemClick(ListView l, View v, int position, long id) {	    		
  				Intent intent = new Intent(PlayersActivity.this, PlayerActivity.class);
  				// The row position equals the index in _data.players, because PlayersAdapter maps
  				// rows straight onto that list.
  				intent.putExtra(GlobalData.EXTRA_INTEGER, position);
  				intent.putExtra(GlobalData.REQUEST_CODE, R.id.Request_Edit);
  				startActivityForResult(intent, R.id.Request_Edit);
  	      }    
	    /**
	     * Neither requestCode nor resultCode is checked, so the list is redrawn and RESULT_OK is
	     * set after every return, including a cancelled one.
	     */
	    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
	    	((BaseAdapter)getListView().getAdapter()).notifyDataSetChanged();
	    	// onContentChanged is called after the adapter notification so the list view is
	    	// updated with the new data.
	    	this.onContentChanged();
	    	setResult(RESULT_OK);

	    }
}

/*
 * Lets the user type a player's name and initial score, then saves them into the shared player
 * list. The player is either added as a new one or written over the one at a given position.
 * onCreate reads the mode and the position from the intent extras and builds a two-row table of
 * label and text field in code. In edit mode it fills both fields from the existing player.
 * Choosing the save item reads both fields, falls back to a numbered default name when the name is
 * empty, and passes the values to addPlayer or updatePlayer. It then returns RESULT_OK and closes
 * the screen.
 */
package com.renvanix.doko;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvanix.util.IntHolder;
import com.renvanix.util.Util;

/**
 * Screen for adding a new player or editing an existing one. The REQUEST_CODE extra picks the
 * mode, and EXTRA_INTEGER gives the position of the player being edited.
 */
public class PlayerActivity  extends CommonActivityData {
	private TableLayout _tableLayout;
	private EditText  _txtName;
	private EditText  _txtInitialScore;
	/**
	 * Holds R.id.Request_Edit for editing; any other value is treated as adding. It decides
	 * whether onCreate prefills the fields and whether save updates or adds.
	 */
	private int _request;
	/**
	 * Position in _data.players of the player being edited; only edit-mode code reads it.
	 */
	private int _index;	
	  
	 @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // The item id must match the case handled in onOptionsItemSelected, which is the only
	    // place saving happens.
	    MenuItem menuItem = menu.add(Menu.NONE, GlobalData.MENU_ITEM_SAVE, Menu.NONE, R.string.menu_item_save);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    return true;
	  }
	  
	  @Override 
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case GlobalData.MENU_ITEM_SAVE:
	    		// Both modes store the typed initial score; an empty field gives 0.
	    		if (_request == R.id.Request_Edit) {
		    			String name = _txtName.getText().toString();
		    			// The name is cut with Util.subString before the emptiness check, so the
		    			// check sees the name as it will be stored.
		    			name = Util.subString(name, 0, 10);
		    			
		    			if ( name.length() == 0 ) {
		    				String prefix = getResources().getString(R.string.text_player);
		    				
		    				// The default number is one more than the current player count; for
		    				// example, with 3 players the name becomes the text_player string
		    				// followed by 4. In edit mode the count includes the player being
		    				// edited.
		    				int n = _data.players.size() + 1;    				
		    				name = prefix + n;	
		    			}	    
		    								
		    			// Bestimme Anfangspunkte				
		  	       		  String strInitialScore = _txtInitialScore.getText().toString();
		  	             IntHolder intHolder = new IntHolder();
			  	       	 Util.tryParse(strInitialScore, intHolder);		  	        			
		    			// Replaces the player at _index instead of adding one, so the list length
		    			// stays the same.
		    			_data.updatePlayer(this, _index, name, intHolder.intValue);
	    	     } else {
	    			 String name = _txtName.getText().toString();
	    			 name = Util.subString(name, 0, 10);
	    			 			
	    			if (name.length() == 0) {
		    			String prefix = getResources().getString(R.string.text_player);
		    			int n = _data.players.size() + 1;
		    			name = prefix + n;
		    		}
		    		
		    		IntHolder intHolder = new IntHolder();
		    		Util.tryParse(_txtInitialScore.getText().toString(), intHolder);
		    		_data.addPlayer(this, name,  intHolder.intValue);
	    	     }
	    		
	    	     // The caller refreshes its list when this screen returns; PlayersActivity does so
	    	     // in onActivityResult.
	    	     setResult(RESULT_OK);
	    		 finish(); 
	            break;
	    }
	    return true;
	  }
	  
	    @Override 
	    public void onCreate(Bundle savedInstanceState) {
	        
	        super.onCreate(savedInstanceState);
	        
		    Bundle extras = getIntent().getExtras();
		    // getExtras is used without a null check, so the starting intent must carry extras;
		    // both places in PlayersActivity that start this screen put REQUEST_CODE.
		    _request = extras.getInt(GlobalData.REQUEST_CODE);

		    // The add path puts no EXTRA_INTEGER, so Bundle.getInt yields its default 0 here,
		    // which add mode never reads.
		    _index = extras.getInt(GlobalData.EXTRA_INTEGER);		
	        
		    _tableLayout = new TableLayout(this);

		    TableRow tableRow = new TableRow(this);

		  	TextView textview = new TextView(this);
		    textview.setLines(1);
		    textview.setText(R.string.text_name);
		    tableRow.addView(textview);

		    _txtName = new EditText(this);		    
		    _txtName.setInputType(InputType.TYPE_CLASS_TEXT);
		    _txtName.setEms(12);		    
		    // Asks for the soft keyboard to be shown as soon as the screen opens, so typing can
		    // start at once.
		    this.getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);    		    
		    if (_request == R.id.Request_Edit) {
			    _txtName.setText(_data.players.get(_index).getName());
		    } else {
			    _txtName.setHint(R.string.text_enter_new_name);
		    }
		    tableRow.addView(_txtName);
		    _tableLayout.addView(tableRow);

		    
		    // Anfangspunkte
		    tableRow = new TableRow(this);

		    textview = new TextView(this);
		    textview.setLines(1);
		    textview.setText(R.string.text_player_initialScore);
		    tableRow.addView(textview);
		    
		    _txtInitialScore = new EditText(this);
		    _txtInitialScore.setInputType(InputType.TYPE_CLASS_NUMBER);
		    _txtInitialScore.setEms(12);

		    if (_request == R.id.Request_Edit) { 
		    	// The stored score is turned into text so the number field can show it for
		    	// editing.
		    	String s =  Util.convertToString(_data.players.get(_index).getInitialScore());
		    	
			    _txtInitialScore.setText(s);
		    } else {
			    // This is only a hint, so the field itself stays empty until the user types.
			    _txtInitialScore.setHint("0");
		    }
            tableRow.addView(_txtInitialScore);
		    _tableLayout.addView(tableRow);
		    setContentView(_tableLayout);
	    }    
}

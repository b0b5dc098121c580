/*
 * Presents the shared player list as one-line list rows. The constructor scans the players once
 * and sets a flag if any of them has a nonzero initial score. While that flag is set, every row
 * shows the score in parentheses after the name, for example a name followed by " (5)"; otherwise
 * rows show the name only.
 */
package com.renvanix.doko;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PlayersAdapter extends BaseAdapter {
	 /**
	  * Set only in the constructor and not recomputed by notifyDataSetChanged, so it reflects the
	  * scores as they were when the adapter was built.
	  */
	 private boolean  _anyPlayerHasInitialScore;
	  private ArrayList<Person> _players;
      private Context _context;
	    
	  public PlayersAdapter(Context context, ArrayList<Person> items) {
	        _context = context;
	        _players= items;
	    		        	
	        _anyPlayerHasInitialScore=false;
	        for (int i=0; i<_players.size();++i) {
	        	if ( _players.get(i).getInitialScore() != 0 ) {
	        		_anyPlayerHasInitialScore = true;
	        		break;
	        	}
	        	
	        }	    		        	
	    }	
	    
		  @Override public View getView(int position, View convertView, ViewGroup parent) {
		   View view = convertView;
		   if (null == view) {
			   final LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			   // The root of simple_list_item_1 is itself a TextView, which makes the cast below
			   // valid for new and recycled rows alike.
			   view = inflater.inflate(android.R.layout.simple_list_item_1, null);
		   }
		   Person player = (Person)getItem(position);
		   TextView textView = (TextView)view;
		   String text;
		   if ( _anyPlayerHasInitialScore == false ) {
		      text = player.getName();
           } else {
   		      text = player.getName() + " (" + player.getInitialScore() + ")";
           }		   
		   textView.setText(text);
		   return view;
		  }
		  
		  @Override public int getCount() {
		    return _players.size();
		  }
		  
		  @Override public Object getItem(int position) {
		    return _players.get(position);
		  }
		  
		  @Override public long getItemId(int position) {
		    // indexOf returns the first entry that is equal, so when two entries are equal both
		    // rows get the lower index as their id.
		    return _players.indexOf(getItem(position));
		  }
}

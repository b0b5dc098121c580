/*
 * Shows a list view one checkable row per player, read straight from the list passed in. Each
 * row's tick mirrors that player's selected flag, and the constructor clears every flag before the
 * first row is drawn.
 */
package com.renvanix.doko;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Shows the players as check rows for DeletePlayersActivity, on the shared players list.
 */
public class DeletePlayersAdapter extends BaseAdapter
{
  private Context _context;
  private ArrayList<Person> _players;

  public DeletePlayersAdapter(Context context, ArrayList<Person> players)
  {
    _context = context;
    _players = players;
    // The players outlive the screen, so a selection left from an earlier visit is cleared.
    for (int i = 0; i<_players.size(); i++)
    {
      _players.get(i).setSelected(false);
    }
  }

  /**
   * Reuses a recycled row when the list hands one in and inflates the platform multiple-choice row
   * otherwise; that row is itself a CheckedTextView, so the cast below holds.
   */
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, null);
    }
    Person player = (Person)getItem(position);
    CheckedTextView control = (CheckedTextView)convertView;
    control.setText(player.getName());
    // The tick is set from the flag on every call, so a recycled row never keeps the state of the
    // player it showed before.
    control.setChecked(player.isSelected());
    return convertView;
  }

  @Override
  public int getCount()
  {
    return _players.size();
  }

  @Override
  public Object getItem(int position)
  {
    return _players.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position serves as the id.
    return position;
  }
}

/*
 * Lists the shared players with checkboxes and removes the checked ones after confirmation. Clicks
 * copy each row's check state into its Person. The delete action keeps only the players that
 * GlobalData.mayDeletePlayer allows, removes them through GlobalData.removePlayers, and then
 * refreshes the list.
 */
package com.renvanix.doko;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.renvanix.games.common.CommonActivity;

import java.util.ArrayList;

public class DeletePlayersActivity extends CommonListActivityData
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

    // The adapter is given the shared player list itself, so removing players from GlobalData
    // changes what the list shows.
    DeletePlayersAdapter adapter = new DeletePlayersAdapter(this,
        _data.players);
    setListAdapter(adapter);
  }

  @Override
  public void onListItemClick(ListView listView, View view, int position, long id)
  {
    CheckedTextView chkText = (CheckedTextView)view;
    boolean isChecked = chkText.isChecked();
    // The list position is used as the index into the shared players, so the rows must be in the
    // same order.
    Person player = _data.players.get(position);
    player.setSelected(isChecked);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuItem menuItem;
    menuItem = menu.add(Menu.NONE, GlobalData.MENU_ITEM_DELETE, Menu.NONE, R.string.menu_item_delete);
    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  private void deleteSelectedPlayers()
  {
    // Players to delete are first collected in a separate list, so the shared list is not changed
    // while this loop walks it.
    ArrayList<Person> list = new ArrayList<Person>();
    for (int i = 0; i<_data.players.size(); i++)
    {
      if (_data.players.get(i).isSelected())
      {
        Person person = _data.players.get(i);
        // A selected player that mayDeletePlayer rejects stays in the list without any message.
        if (_data.mayDeletePlayer(person))
        {
          list.add(_data.players.get(i));
        }
      }
    }
    _data.removePlayers(this, list);
    ((BaseAdapter)getListView().getAdapter()).notifyDataSetChanged();
    // Redraws the list after the removal so that deleted rows disappear.
    onContentChanged();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch(item.getItemId())
    {
      case GlobalData.MENU_ITEM_DELETE:
        Runnable okFunction = new Runnable()
        {
          public void run()
          {
            deleteSelectedPlayers();
          }
        };
        CommonActivity.showOkCancelDialog(this, getString(R.string.text_msg_del_players_confirm), okFunction, null);
        break;
    }
    return true;
  }
}

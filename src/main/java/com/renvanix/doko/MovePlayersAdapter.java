/*
 * Feeds a ListView with one row per Person, each showing the name with an up and a down button.
 * getView inflates a row or reuses one and stores the row's Person in both button tags. The click
 * listeners read that tag, ask GlobalData to move the player, then call notifyDataSetChanged so
 * the list redraws from the players list.
 */
package com.renvanix.doko;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class MovePlayersAdapter extends BaseAdapter
	{
	Context context;
	/**
	 * Held by reference, not copied, so getCount and getItem read whatever the caller's list holds
	 * at draw time.
	 */
	ArrayList<Person> players;

	public MovePlayersAdapter(Context context, ArrayList<Person> items)
		{
		this.context = context;
		this.players = items;
		}

	/*private view holder class*/
	private class ViewHolder
		{
		protected TextView txtTitle;
		protected Button cmdUp;
		protected Button cmdDown;
		}

	public View getView(int position, View convertView, ViewGroup parent)
		// Called each time a row is drawn in the list
		{
		final ViewHolder holder;
		View vi = convertView;

		// Only a new view gets inflated and wired with listeners; a recycled view already carries
		// its ViewHolder in its tag.
		if (convertView == null) // If view is not recycled, initialize new view
			{
			LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.move_players_activity_list_item, null);

			holder = new ViewHolder();
			holder.txtTitle = (TextView) vi.findViewById(R.id.move_players_activity_title);
			holder.cmdUp = (Button) vi.findViewById(R.id.move_players_activity_cmd_up);
			holder.cmdUp.setText(R.string.text_up);
			holder.cmdUp.setOnClickListener(
				new View.OnClickListener()
				{
				@Override
				public void onClick(View view)
					{
					// The tag is read at click time, not captured when the row was made, so a
					// recycled row moves the player it currently shows.
					Person element = (Person)holder.cmdUp.getTag();
					moveUp(element);
					notifyDataSetChanged();
					}
				});  

			holder.cmdDown = (Button) vi.findViewById(R.id.move_players_activity_cmd_down);
			holder.cmdDown.setText(R.string.text_down);
			holder.cmdDown.setOnClickListener(
				new View.OnClickListener()
				{
				@Override
				public void onClick(View view)
					{
					Person element = (Person)holder.cmdDown.getTag();
					moveDown(element);
					notifyDataSetChanged();
					}
				});  

			vi.setTag(holder);
			
			holder.cmdUp.setTag(players.get(position));
			holder.cmdDown.setTag(players.get(position));
			}
		
		else
			{
			holder = (ViewHolder) vi.getTag();
			// Tags are set again on this path because a recycled row may now show a different
			// player than when it was inflated.
			holder.cmdUp.setTag(players.get(position));
			holder.cmdDown.setTag(players.get(position));
			}
		
		Person rowItem = (Person) getItem(position);
		
		holder.txtTitle.setText(rowItem.getName());
		
		return vi;
		
		}

	private void moveUp(Person player)
		{
		GlobalData.getGlobalData().movePlayerUp(context, player);
		}

	private void moveDown(Person player)
		{
		GlobalData.getGlobalData().movePlayerDown(context, player);
		}

	public int getCount()
		{
		return players.size();
		}

	public Object getItem(int position)
		{
		return players.get(position);
		}

	public long getItemId(int position)
		{
		// Returns the index of the first entry equal to this item; since Person keeps Object
		// equality, the same instance listed twice yields the earlier index.
		return players.indexOf(getItem(position));
		}
	}

/*
 * Adapter that shows the shared list of FileEntry objects. Row 0 uses a plain one-line layout when
 * it is the dummy entry, and every other row uses a checkable layout. Each row's FileEntry takes
 * its selected flag from the list's check state whenever the row is drawn, and an empty list is
 * refilled from storage when the row count is asked for.
 */
package com.renvanix.doko;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.renvanix.games.common.FileEntry;

import java.util.ArrayList;

public class DeleteFilesAdapter extends BaseAdapter
{

  private Context _context;
  private ArrayList<FileEntry> _fileEntries;

  public DeleteFilesAdapter(Context context,
                            ArrayList<FileEntry> fileEntries)
  {
    _context = context;
    // The list is kept by reference, so its owner can add and remove entries and this adapter sees
    // the changes.
    _fileEntries = fileEntries;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    boolean isDummy = false;
    if (position == 0 && _fileEntries.get(0).isDummyEntry())
      isDummy = true;

    // Liste füllen
    if (convertView == null)
    {
      LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (isDummy)
        convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
      else
        convertView = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, null);
    }

    // View objekt an Objekte unserer Datei-Liste binden
    FileEntry rowItem = (FileEntry)getItem(position);

    // The entry follows the check mark that the list keeps for this row.
    rowItem.setSelected(((AbsListView)parent).isItemChecked(position));

    if (isDummy)
    {
      TextView control = (TextView)convertView;
      control.setText(rowItem.getFileName());
    }
    else
    {
      CheckedTextView control = (CheckedTextView)convertView;
      control.setText(rowItem.getFileName());
      control.setChecked(rowItem.isSelected());
    }
    return convertView;
  }

  @Override
  public int getCount()
  {
    // An empty list is refilled through GlobalData.getFiles, so the count reflects the stored
    // files rather than zero.
    if (_fileEntries.size() == 0)
    {
      GlobalData.getFiles(_context, _fileEntries);
    }
    // Now we added the files or got them from storage
    return _fileEntries.size();
  }

  @Override
  public Object getItem(int position)
  {
    return _fileEntries.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // Returns the index found by indexOf for the item at this position.
    return _fileEntries.indexOf(getItem(position));
  }
}

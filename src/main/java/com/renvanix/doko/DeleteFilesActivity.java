/*
 * Lists stored files with checkboxes and deletes the checked ones after a confirmation dialog.
 * Clicks mirror each row's check state into its FileEntry, and the delete action removes the
 * chosen files from storage and from the list that the adapter shares. A dummy entry at position 0
 * is never toggled or deleted, and the default file is always kept.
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
import com.renvanix.games.common.CommonListActivity;
import com.renvanix.games.common.FileEntry;

import java.util.ArrayList;

public class DeleteFilesActivity extends CommonListActivity
{
  /**
   * This same list object is handed to the adapter, so removals here show up in the list view
   * after notifyDataSetChanged.
   */
  private ArrayList<FileEntry> _fileEntries = new ArrayList<FileEntry>();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
    GlobalData.getFiles(this, _fileEntries);
    DeleteFilesAdapter adapter = new DeleteFilesAdapter(this, _fileEntries);
    setListAdapter(adapter);
  }

  @Override
  public void onListItemClick(ListView listView, View view, int position, long id)
  {
    boolean isDummy = false;
    // Only row 0 can hold the dummy entry, so other positions skip the check.
    if (position == 0 && _fileEntries.get(0).isDummyEntry())
      isDummy = true;
    
    if (!isDummy)
    {
      CheckedTextView chkText = (CheckedTextView)view;
      boolean isChecked = chkText.isChecked();    
      FileEntry fileEntry = _fileEntries.get(position);
      fileEntry.setSelected(isChecked);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuItem actionItem = menu.add(Menu.NONE, GlobalData.MENU_ITEM_DELETE, Menu.NONE, R.string.menu_item_delete);
    actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  private void deleteSelectedFiles()
  {
    // After each removal the scan restarts from index 0, because removing an element shifts later
    // indices. The outer loop ends after a full pass deletes nothing; the default file stays
    // selected but is skipped, so it does not keep the loop going.
    while (true)
    {
      boolean fileDeleted = false;
      for (int i = 0; i<_fileEntries.size(); i++)
      {
        FileEntry fileEntry = _fileEntries.get(i); 
        if (!fileEntry.isDummyEntry() && fileEntry.isSelected())
        {
          String fileName = fileEntry.getFileName();
          // The default file doko.txt is never deleted, even when it is selected.
          if (!GlobalData.DEFAULT_FILENAME.equals(fileName))
          {
            deleteFile(fileName);
            _fileEntries.remove(fileEntry);
            fileDeleted = true;
            break;
          }
        }
      }
      if (!fileDeleted)
        break;
    }
    
    ((BaseAdapter)getListView().getAdapter()).notifyDataSetChanged();
    // Refreshes the activity's views after the adapter has been told that the data changed.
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
            deleteSelectedFiles();
          }
        };
        boolean isDummy = false;
        // When the only entry is the dummy there is nothing to delete, so no confirmation dialog
        // is shown.
        if (_fileEntries.size() == 1 && _fileEntries.get(0).isDummyEntry())
          isDummy = true;
        if (!isDummy)
          CommonActivity.showOkCancelDialog(this, getString(R.string.text_msg_del_files_confirm), okFunction, null);
        break;      
    }
    return true;
  }
}

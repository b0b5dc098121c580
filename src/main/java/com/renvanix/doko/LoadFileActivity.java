/*
 * Lists saved game files in a single-choice list and, on the load menu item, asks for confirmation
 * before reading the chosen file into _data. The activity and its adapter share one ArrayList
 * filled by GlobalData.getFiles. A row tap only records its position; loading reads the file,
 * saves the data through saveGameData and closes with RESULT_OK.
 */
package com.renvanix.doko;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.renvanix.games.common.CommonActivity;
import com.renvanix.games.common.FileEntry;
import com.renvanix.util.DebugHelper;

import java.util.ArrayList;

public class LoadFileActivity extends CommonListActivityData {

	private static final int MENU_ITEM_LOAD_FILE_LOAD = 10;

	private ArrayList<FileEntry> _fileEntries = new ArrayList<FileEntry>();
	/**
	 * Position of the tapped row, or -1 until a non-dummy row is tapped.
	 */
	private int _selectedIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		GlobalData.getFiles(this, _fileEntries);
		LoadFileAdapter fileAdapter = new LoadFileAdapter(this, _fileEntries);
		setListAdapter(fileAdapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
        // Only position 0 is tested for a dummy entry; tapping it keeps the previous selection.
        boolean isDummy = false;
        if (position == 0) {
            FileEntry fileEntry = _fileEntries.get(0);
        	isDummy = fileEntry.isDummyEntry();
        }
        if (!isDummy) {
        	_selectedIndex = position;
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, MENU_ITEM_LOAD_FILE_LOAD, Menu.NONE, R.string.menu_item_load_file_load);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	private void loadSelectedFile() {
		if (_selectedIndex >= 0 && _selectedIndex < _fileEntries.size()) {
			FileEntry selectedFile = _fileEntries.get(_selectedIndex);
			if (!selectedFile.isDummyEntry()) {
                // Loading is deferred to the OK action of the confirmation dialog.
                Runnable okFunction = new Runnable() {
					@Override
					public void run() {
						loadSelectedFileExec();
					}
				};
				CommonActivity.showOkCancelDialog(this, getString(R.string.text_msg_confirm_load_game), okFunction, null);
			}
		}
	}

	private boolean loadSelectedFileExec() {
		boolean fileLoaded = false;
		DebugHelper.LogInfo(GlobalData.LOG_TAG_DATA, "selected position=" + _selectedIndex);
		// Bounds and dummy are checked again because this runs later, from the dialog.
		if (_selectedIndex >= 0 && _selectedIndex < _fileEntries.size()) {
			FileEntry selectedFile = _fileEntries.get(_selectedIndex);
			if (!selectedFile.isDummyEntry()) {
				String fileName = selectedFile.getFileName();
				_data.readGameData(this, fileName);
				fileLoaded = true;
			}
		}
		// The data is saved and the screen closed only after a file was actually read.
		if (fileLoaded) {
			_data.saveGameData(this);
			setResult(RESULT_OK);
			finish();
		}
		return fileLoaded;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case MENU_ITEM_LOAD_FILE_LOAD:
			loadSelectedFile();
			break;
		default:
		}
		return true;
	}
}

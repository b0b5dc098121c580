/*
 * Adapts the shared list of file entries for a ListView: position 0 may be a dummy entry shown as
 * a plain text row, and other entries are single-choice rows showing their file name. getCount
 * refills the list through GlobalData.getFiles while it is empty, and since it is the same list
 * object LoadFileActivity holds, the refill is visible to the activity too.
 */
package com.renvanix.doko;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.renvanix.games.common.FileEntry;

import java.util.ArrayList;

public class LoadFileAdapter extends BaseAdapter  {

    private Context _context;
    private ArrayList<FileEntry> _fileEntries;

	public LoadFileAdapter(Context context, ArrayList<FileEntry> fileEntries) {
        _context = context;
        _fileEntries = fileEntries;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only position 0 is tested for a dummy; the row layout is chosen only when a new view is
        // inflated, and a recycled view is reused as it is.
        boolean isDummy = false;
        if (position == 0) {
            FileEntry fileEntry = _fileEntries.get(0);
        	isDummy = fileEntry.isDummyEntry();
        }
        View row;
        if (convertView == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (isDummy) {
            	row = inflater.inflate(android.R.layout.simple_list_item_1, null);
            }
            else {
            	row = inflater.inflate(android.R.layout.simple_list_item_single_choice, null);
            }
        }
        else {
            row = convertView;
        }
        FileEntry rowItem = (FileEntry) getItem(position);
        rowItem.setSelected(false);
        if (isDummy) {
            TextView txtTitle = (TextView) row;
            txtTitle.setText(rowItem.getFileName());
        }
        else {
            CheckedTextView fileTextView = (CheckedTextView) row; 
            fileTextView.setText(rowItem.getFileName());
            fileTextView.setChecked(rowItem.isSelected());
        }
        return row;
    }

    @Override
    public int getCount() {
    	// An empty list is refilled in place on each count request; if getFiles adds nothing the
    	// count stays 0.
    	if (_fileEntries.size() == 0) {
    		GlobalData.getFiles(_context, _fileEntries);    		
    	}
        return _fileEntries.size();
    }

    @Override
    public Object getItem(int i) {
       return _fileEntries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // indexOf returns the first equal entry, so the id equals i unless an earlier entry is
        // equal to this one.
        return _fileEntries.indexOf(getItem(i));
    }
}

/*
 * Builds the on-screen score table as Android views, driven by the calls of IDataVisitor.
 * initialize clears the scores in _data and empties both table layouts. headerStart and headerEnd
 * put one row into the separate header layout, while rowStart or rowStartClickable followed by
 * rowEnd add a row to the body layout. Each writeTable call adds one equally weighted cell to the
 * current row held in tableRow, so a row must be started before cells are written into it.
 * Clickable rows carry their game index as their view id and open that game through
 * MainActivity.editGame when tapped. writeLine inserts a thin black separator row.
 */
package com.renvanix.doko.Visitors;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.renvanix.doko.GlobalData;
import com.renvanix.doko.MainActivity;
import com.renvanix.doko.TableTextView;

public class ActivityVisitor implements IDataVisitor{

	/**
	 * The row currently being filled; every start method and writeLine replace it.
	 */
	TableRow tableRow;
	private OnClickListener tableRowOnClickListener = new OnClickListener() {
        public void onClick(View v) {
	        int indexGame = v.getId();
			
			// Negative ids are ignored, so only rows with a valid game index open a game.
			if ( indexGame >= 0 ) {
				_context.editGame(indexGame);
			}
		}
	};

	private TableLayout _tableLayoutHeader;
	private TableLayout _tableLayout;	
	MainActivity _context;
	GlobalData _data;
	
	public ActivityVisitor(GlobalData data, MainActivity context, TableLayout tableLayoutHeader, TableLayout tableLayout) {
		_data = data;
		_context = context;
        _tableLayoutHeader = tableLayoutHeader;
        _tableLayout = tableLayout;
	}
	
	private LayoutParams createTableRowLayoutParams(int margin)  {
		 // A width of 0 with weight 1 splits the row width evenly, so each of 5 cells gets a fifth
		 // of it.
		 LayoutParams trp = new LayoutParams(0, LayoutParams.MATCH_PARENT); 
		 // Any positive value gives a 1-pixel margin on every side; the number itself only
		 // switches the margin on.
		 if (margin > 0 ) trp.setMargins(1,1,1,1);
		 trp.weight = 1;
		 return trp;	
	}
	
	private TextView createTextView(boolean large, int color) {       
	    // A border of 0 makes TableTextView skip its frame and draw only the text.
	    TextView textView = new TableTextView(_context,0, color);
		textView.setGravity(Gravity.CENTER);            
    	textView.setTextColor(Color.BLACK);
    	textView.setBackgroundColor(color);
    	textView.setTextSize(_data.fontSizeTable);           
        // Both callers pass false, so cells are never bold.
        if (large) textView.setTypeface(null, Typeface.BOLD);
       
        return textView;
	}
	private TextView createTextViewHeader() {            
		return createTextView(false, Color.GRAY);
	}
	private TextView createTextViewRow() {
    	return createTextView(false, Color.WHITE);
	}
	
    private TableRow createRowLine() {
    	TableRow tableRow = new TableRow(_context);
    	tableRow.setClickable(false);
    	tableRow.setBackgroundColor(Color.BLACK);
    	LayoutParams trp = new LayoutParams(0, LayoutParams.MATCH_PARENT); 
	    trp.height = 2;
	    
    	View view = new View(_context);
    	// The only child is 2 pixels tall, so the row becomes a thin strip whose black background
    	// forms the line.
    	tableRow.addView(view, trp);
    	
    	return tableRow;
    }
	
	@Override
	public void initialize() {
		    	   
		// Both visitors clear the scores in _data here, before any table output.
		_data.clearScore();
		
		_tableLayoutHeader.removeAllViews();
		_tableLayout.removeAllViews();		
	}

	@Override
	public void start() {
		// not needed
	}
	
	@Override
	public void stop() {
		// not needed
	}

	boolean inHeader;
	
	@Override
	public void headerStart() {
		inHeader = true;
		// Header rows are built with rowStart, so they are never clickable.
		rowStart();
	}
	
	@Override
	public void headerEnd() {
		inHeader = false;
		// The header row goes into the header layout instead of the body, and rowEnd is not called
		// for it.
		_tableLayoutHeader.addView(tableRow);			
	}
	
	@Override
	public void rowStartClickable(int indexGame) {
		tableRow = new TableRow(_context);
		tableRow.setId(indexGame);			
		tableRow.setClickable(true);	
		tableRow.setOnClickListener(tableRowOnClickListener);		
	}

	@Override
	public void rowStart() {
		tableRow = new TableRow(_context);
		tableRow.setClickable(false);					
	}

	@Override
	public void rowEnd() {
		_tableLayout.addView(tableRow);
	}
	
	@Override
	public void writeTableDataHeader(String text) {
		LayoutParams trp = createTableRowLayoutParams(1);  
        TextView textView = createTextViewHeader();
		textView.setText(text);            
		tableRow.addView(textView, trp);            
	}

	@Override
	public void writeTableData(String text) {
		LayoutParams trp = createTableRowLayoutParams(1); 	          
        TextView textView = createTextViewRow(); 
        textView.setText(text);           
        tableRow.addView(textView, trp); 
		
	}
	
	@Override
	public void writeTableData(String text, int color) {
		LayoutParams trp = createTableRowLayoutParams(1); 	          
        TextView textView = createTextViewRow(); 
		textView.setTextColor(color);
        textView.setText(text);           
        tableRow.addView(textView, trp); 
	}
	
	@Override
	public void writeLine(int numberColumns) {
		// numberColumns is ignored here; the separator row is added at once and needs no rowEnd.
		tableRow = createRowLine();
		_tableLayout.addView(tableRow);
	}
	
}

/*
 * Writes the score table as an HTML page to a BufferedWriter, following the same visitor calls as
 * the screen table. start writes the page head and an intro paragraph, then opens the table.
 * Header and row calls write tr elements, cell calls write th or td, and stop closes the table and
 * the document. IOExceptions from the writer are rethrown unchecked, so the interface methods need
 * no throws clause.
 */
package com.renvanix.doko.Visitors;

import android.content.Context;
import android.graphics.Color;

import com.renvanix.doko.GlobalData;
import com.renvanix.doko.R;
import com.renvanix.util.Util;

import java.io.BufferedWriter;
import java.io.IOException;

public class HtmlVisitor  implements IDataVisitor {

	GlobalData _data;
	Context _context;
	BufferedWriter _writer;

	public HtmlVisitor(Context context, GlobalData data, BufferedWriter writer) {
		_context = context;
		_data = data;
		_writer = writer;
	}
	
	private void write(String text) {
		try {
			_writer.write(text);
		} catch (IOException e) {
			// The caller catches this and reports that no file was written.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Unlike write, this ends with BufferedWriter.newLine, which puts one line break per tag line
	 * into the output.
	 */
	private void writeLine(String text) {
		try {
			_writer.write(text);
			_writer.newLine();
		} catch (IOException e) {
			// The caller catches this and reports that no file was written.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void initialize() {
		_data.clearScore();
	}

	@Override
	public void start() {
		writeLine("<html>");
		writeLine("<head>");
		writeLine("<title>Doko</title>");
		writeLine("<meta name=\"author\" content=\"Jane Doe\"/>");
		writeLine("<meta name=\"copyright\" content=\"Jane Doe\"/>");
		writeLine("<meta name=\"keywords\" content=\"Spiel,Kartenspiel,Doko,Doppelkopf,game,score\"/>");
		writeLine("</head>");
		writeLine("<body>");
		writeLine("<p>");
		
		writeLine(_context.getString(R.string.text_html_1));
		// No line break follows this text, so it shares one line with the space and the credit
		// line written next.
		write(_context.getString(R.string.text_html_2));
		write(" ");

		writeLine("Doko(c) 2016-2017 www.doko.example \nVersion 1.2 - Feb 2017");
			
		writeLine("</p>");
		
		writeLine("<table border='1' cellspacing='0' cellpadding='5'>");
	}

	@Override
	public void stop() {
		writeLine("</table>");
		writeLine("</body>");
		writeLine("</html>");
	}
	
	
	@Override
	public void headerStart() {
		writeLine("<tr align='center'>");
	}
	
	@Override
	public void headerEnd() {
		writeLine("</tr>");
	}
	
	@Override
	public void rowStartClickable(int indexGame) {
		// The game index is not used in HTML; clickable rows are only centred.
		writeLine("<tr align='center'>");
	}

	@Override
	public void rowStart() {
		writeLine("<tr>");
	}

	@Override
	public void rowEnd() {
		writeLine("</tr>");
	}
	
	
	@Override
	public void writeTableDataHeader(String text) {
		write("<th>");
		
		// An empty cell gets &nbsp; so browsers still draw its border.
		if ( text.length() == 0 ) {
			write("&nbsp;");
		} else {
			write(text);
		}
		
		writeLine("</th>");
	}

	@Override
	public void writeTableData(String text) {
		write("<td>");
		
		// This follows the same empty-cell rule as writeTableDataHeader, but ends with no line
		// break, so the cells of a row share one line.
		if ( text.length() == 0 ) {
			write("&nbsp;");
		} else {
			write(text);
		}
		write("</td>");
	}

	@Override
	public void writeTableData(String text, int color) {
		write("  <td><font color='");
		// Only the exact Color.RED and Color.BLUE values get a name; any other color is written as
		// black. Empty text gets no &nbsp; in this variant.
		switch ( color ) {
		case Color.RED		: write("red"); break;
		case Color.BLUE		: write("blue"); break;
		
		default:
			write("black");
		}
		write("'>");
		write(text);
		write("</font></td>");
	}
	
	@Override
	public void writeLine(int numberColumns) {
		write("<tr>");
		write(" <td colspan='");
		
		// The cell spans numberColumns columns so the rule crosses the whole table; for example, 5
		// gives colspan='5'.
		write(Util.convertToString(numberColumns));
		write("'><hr /></td>");
		writeLine("</tr>");
	}

	
}

/*
 * Callbacks that drive a table output. Both implementations expect initialize and start first,
 * cells only inside a started row, and stop last.
 */
package com.renvanix.doko.Visitors;

public interface IDataVisitor {
	void initialize();
	void start();
	void stop();
	
	void headerStart();
	void headerEnd();
	void rowStartClickable(int indexGame);
	void rowStart();
	void rowEnd();
	void writeTableDataHeader(String text);
	void writeTableData(String text);
	void writeTableData(String text, int color);	
	void writeLine(int columns);
}

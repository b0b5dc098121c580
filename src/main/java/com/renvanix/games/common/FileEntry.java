/*
 * Mutable record of a file name plus selected and dummy flags, both starting false; toString
 * returns the name, so string conversion shows just the file name.
 */
package com.renvanix.games.common;

public class FileEntry
{
	private String fileName = null;
	private boolean isSelected = false;
	private boolean isDummyEntry = false;

	public FileEntry(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Replaces the name in place, so getFileName and toString then return the new value.
	 */
	public void setName(String fileName)
	{
		this.fileName = fileName;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	public boolean isDummyEntry()
	{
		return isDummyEntry;
	}

	public void setDummyEntry(boolean aIsDummyEntry)
	{
		isDummyEntry = aIsDummyEntry;
	}


	@Override
	public String toString()
	{
		// Returns null if the entry was built or renamed with null.
		return fileName;
	}


}

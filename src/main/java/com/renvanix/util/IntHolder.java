/*
 * Mutable int box, starting at 0, that lets a method return an int through its argument.
 */
package com.renvanix.util;

public class IntHolder {
	public int intValue = 0;
	
	public IntHolder() {
		
	}
}

/*
 * Checked exception that carries only a message string.
 */
package com.renvanix.exceptions;

public class InvalidDataException extends Exception {

	private static final long serialVersionUID = 1241142954078251996L;

	public InvalidDataException(String msg) {
		super(msg);
	}
}

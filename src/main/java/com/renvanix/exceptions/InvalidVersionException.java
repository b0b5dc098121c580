/*
 * Checked exception that carries only a message string, with the same serialVersionUID value as
 * InvalidDataException.
 */
package com.renvanix.exceptions;

public class InvalidVersionException extends Exception {

	private static final long serialVersionUID = 1241142954078251996L;

	public InvalidVersionException(String msg) {
		super(msg);
	}
}

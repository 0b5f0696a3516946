package com.avast.exception;

/**
 * Stand-in for the maker's shared exception, which is not served: a lookup found no such element.
 */
public class ElementNotFoundException extends Exception {
	public ElementNotFoundException(String message) {
		super(message);
	}
}

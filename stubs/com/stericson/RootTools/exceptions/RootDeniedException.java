/*
 * Stand-in for the RootTools library (not served by the reachable registries): thrown when a root
 * shell cannot be had.
 */
package com.stericson.RootTools.exceptions;

public class RootDeniedException extends Exception {

	public RootDeniedException(String message) {
		super(message);
	}
}

/*
 * Stand-in for the RootTools library (not served by the reachable registries): one shell command
 * and the output it printed once RootTools.runShellCommand has run it.
 */
package com.stericson.RootTools.execution;

public class CommandCapture {

	final int id;
	final String command;
	final StringBuilder output = new StringBuilder();

	public CommandCapture(int id, String command) {
		this.id = id;
		this.command = command;
	}

	@Override
	public String toString() {
		return output.toString();
	}
}

/*
 * Stand-in for the RootTools library (not served by the reachable registries): opens a real shell
 * (su for root) and runs commands in it, waiting for each to finish and keeping what it printed.
 */
package com.stericson.RootTools;

import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;
import com.stericson.RootTools.execution.Shell;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class RootTools {

	private static final long TIMEOUT_MILLIS = 20000;

	public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
		if (!root)
			return new Shell("sh");
		Shell shell;
		CommandCapture id = new CommandCapture(0, "id -u");
		try {
			shell = new Shell("su");
			runShellCommand(shell, id);
		} catch (IOException e) {
			throw new RootDeniedException("su could not be run: " + e.getMessage());
		}
		if (!id.toString().trim().equals("0")) {
			shell.close();
			throw new RootDeniedException("su did not give root: " + id);
		}
		return shell;
	}

	public static void runShellCommand(Shell shell, CommandCapture command) throws IOException, TimeoutException {
		shell.run(command, TIMEOUT_MILLIS);
	}
}

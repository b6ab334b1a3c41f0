/*
 * Stand-in for the RootTools library (not served by the reachable registries): a running shell
 * process that takes commands one at a time and collects what each prints.
 */
package com.stericson.RootTools.execution;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class Shell {

	// Printed by the shell after each command; END is queued when the shell's output closes.
	private static final String DONE = "--command finished--";
	private static final String END = new String("end of shell output");

	private final Process process;
	private final Writer input;
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	public Shell(String program) throws IOException {
		process = new ProcessBuilder(program).redirectErrorStream(true).start();
		input = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
					String line;
					while ((line = output.readLine()) != null)
						lines.add(line);
				} catch (IOException e) {
					// The shell is gone; END below tells the waiting command.
				}
				lines.add(END);
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** Runs the command and waits until it has finished, keeping its output in the command. */
	public void run(CommandCapture command, long timeoutMillis) throws IOException, TimeoutException {
		input.write(command.command + "\necho '" + DONE + "'\n");
		input.flush();
		long deadline = System.currentTimeMillis() + timeoutMillis;
		try {
			while (true) {
				String line = lines.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
				if (line == null)
					throw new TimeoutException("command " + command.id + " did not finish: " + command.command);
				if (line == END)
					throw new IOException("the shell exited during command " + command.id);
				int done = line.indexOf(DONE);
				command.output.append(line, 0, done < 0 ? line.length() : done);
				if (done >= 0)
					return;
				command.output.append('\n');
			}
		} catch (InterruptedException e) {
			throw new InterruptedIOException("interrupted during command " + command.id);
		}
	}

	public void close() {
		process.destroy();
	}
}

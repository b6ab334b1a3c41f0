/*
 * Runs commands through a root shell from the RootTools library. On one shell, AddAPN runs three
 * commands in order: an sqlite3 UPDATE that clears current for rows matched by the given WHERE
 * clause, then the given INSERT, then radiooptions 6 0. AfterRunBootAPN starts the APN settings
 * screen. Both return false when root is denied or the shell fails or times out, and true
 * otherwise; neither reads any command output.
 */
package com.RenvoTro;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;
import com.stericson.RootTools.execution.Shell;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class AddAPNRoot {
	
	public static boolean AfterRunBootAPN(){
		
		try {
			Shell rootShell = RootTools.getShell(true);
			
		 	String RunCommand="su 0 am start -a android.settings.APN_SETTINGS";
		 	
			CommandCapture command = new CommandCapture(0,RunCommand);

			RootTools.runShellCommand(rootShell, command);
			
		} catch (RootDeniedException e) {
			return false;
		} catch (IOException e) {
			return false;
		} catch (TimeoutException e) {
			return false;
		}
		return true;
	}
	
	
	public static boolean AddAPN(String insertStatment,String WhereStatement){
		
		try {
			Shell rootShell = RootTools.getShell(true);
			
		 	// Clearing current before the INSERT lets a row inserted afterwards with current=1
		 	// keep that mark.
		 	String RunCommand="sqlite3 /data/data/com.android.providers.telephony/databases/telephony.db \"UPDATE carriers SET current=0 "+EscapeForShell(WhereStatement)+"\"";
		 	
			CommandCapture command = new CommandCapture(0,RunCommand);

			RootTools.runShellCommand(rootShell, command);
			
			RunCommand="sqlite3 /data/data/com.android.providers.telephony/databases/telephony.db \""+EscapeForShell(insertStatment)+"\"";

			CommandCapture command1 = new CommandCapture(0,RunCommand);
			RootTools.runShellCommand(rootShell, command1);

			CommandCapture command2 = new CommandCapture(0,"radiooptions 6 0");
			RootTools.runShellCommand(rootShell, command2);
			
		} catch (RootDeniedException e) {
			return false;
		} catch (IOException e) {
			return false;
		} catch (TimeoutException e) {
			return false;
		}
		return true;
	}
	
	// Escapes the characters the shell still interprets inside double quotes
	private static String EscapeForShell(String value){
		// Backslashes are doubled first so the backslashes added before ", $ and ` are not doubled
		// again; e.g. a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`");
	}

}

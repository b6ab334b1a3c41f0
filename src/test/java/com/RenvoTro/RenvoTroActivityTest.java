/*
 * Robolectric tests for the main screen and its APN check. startWithSim sets the shadowed
 * TelephonyManager's SIM operator code, name and number before the activity is set up, because the
 * screen reads them while it starts. check then clicks the check button and drains the main
 * looper. The outcome is read from the latest showing dialog or from the next started activity.
 */
package com.RenvoTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Jobs 1 and 2: the main screen and the APN check for the SIM. */
@RunWith(RobolectricTestRunner.class)
public class RenvoTroActivityTest {

	/**
	 * The operator code is the MCC digits followed by the MNC digits: "23415" shows as country
	 * code 234 and carrier code 15.
	 */
	private static RenvoTroActivity startWithSim(String operator, String name) {
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimOperator(operator);
		shadowOf(tm).setSimOperatorName(name);
		shadowOf(tm).setLine1Number("+447700900123");
		return Robolectric.setupActivity(RenvoTroActivity.class);
	}

	private static RenvoTroActivity check(String operator, String name) {
		RenvoTroActivity activity = startWithSim(operator, name);
		activity.findViewById(R.id.btnCheckSettings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(RenvoTroActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String dialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that was created but is not showing counts as no dialog, giving null.
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle().toString() : null;
	}

	private static Intent okToList(RenvoTroActivity activity) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void mainScreenShowsSimAndCountry() {
		RenvoTroActivity activity = startWithSim("23415", "Vodafone UK");
		assertEquals("Vodafone UK", text(activity, R.id.simcarrier));
		assertEquals("234", text(activity, R.id.simcountrycode));
		assertEquals("15", text(activity, R.id.simcarriercode));
		assertEquals("+447700900123", text(activity, R.id.simphonenumber));
		// The country name is derived from MCC 234.
		assertEquals("United Kingdom", text(activity, R.id.simcountryname));
		assertNull(dialogTitle());
	}

	@Test
	public void noSimShowsDialogAndCheckFindsNothing() {
		// With an empty SIM, a no-SIM dialog appears at start, and a later check still ends in the
		// no-APN-found dialog.
		RenvoTroActivity activity = startWithSim("", "");
		assertEquals(activityString(R.string.msgNoSIMlbl), dialogTitle());
		activity.findViewById(R.id.btnCheckSettings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activityString(R.string.msgNoAPNFound), dialogTitle());
	}

	@Test
	public void oneMatchOpensApnView() {
		RenvoTroActivity activity = check("23415", "Vodafone UK");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(APNView.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("apnresult").startsWith("<apn carrier=\"Vodafone UK\" mcc=\"234\" mnc=\"15\""));
	}

	@Test
	public void matchInOtherMncFormOpensApnView() {
		// The SIM reports MNC 30, but the matched entry has mnc="030", so a two-digit MNC must
		// also match its three-digit form.
		RenvoTroActivity activity = check("31030", "ATT");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertTrue(started.getStringExtra("apnresult").contains("carrier=\"ATT Broadband\" mcc=\"310\" mnc=\"030\""));
	}

	@Test
	public void severalMatchesAskThenOpenList() {
		// Code 23410 matches two entries: a dialog asks first, and only its OK button starts
		// OpenList with both entries in the shared list.
		RenvoTroActivity activity = check("23410", "O2 - UK");
		assertEquals(activityString(R.string.msgMoreThanOne), dialogTitle());
		assertEquals(OpenList.class.getName(), okToList(activity).getComponent().getClassName());
		assertEquals(2, Globals.APNListToChooseFrom.size());
	}

	@Test
	public void operatorNameInCountryIsTheFallback() {
		// No entry matches 27207 by code, so the SIM's operator name is looked up among country
		// 272's entries. The single hit still goes through a dialog and OpenList, not straight to
		// APNView.
		RenvoTroActivity activity = check("27207", "eir");
		assertEquals(activityString(R.string.msgNoExactMatch), dialogTitle());
		assertEquals(OpenList.class.getName(), okToList(activity).getComponent().getClassName());
		assertEquals(1, Globals.APNListToChooseFrom.size());
		assertTrue(Globals.APNListToChooseFrom.get(0).contains("carrier=\"eir\""));
	}

	@Test
	public void nothingFoundShowsDialogEvenAfterAnEarlierList() {
		// A list left from an earlier run must not be opened when the new check finds nothing.
		Globals.APNListToChooseFrom = Arrays.asList("<apn carrier=\"Earlier\" mcc=\"234\" mnc=\"10\" />");
		RenvoTroActivity activity = check("61202", "Moov");
		assertEquals(activityString(R.string.msgNoAPNFound), dialogTitle());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private static String activityString(int id) {
		// The helper is static and has no activity at hand, so strings come from the application.
		return RuntimeEnvironment.getApplication().getString(id);
	}
}

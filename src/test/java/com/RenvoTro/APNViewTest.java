/*
 * Robolectric tests for APNView, which is always opened with one apn entry string in the
 * "apnresult" extra. The helpers build the activity, click its buttons, drain the main looper so
 * any dialog a click posts is created, then read the newest dialog. The `answer` helper chains two
 * steps: the add button's confirm dialog, then that dialog's Yes or No button. The tests check the
 * boxes filled from the entry's attributes, the clipboard, the info dialog and the settings
 * intent. They also check the rows written through the telephony provider and the integer text
 * that getAuthType gives.
 */
package com.RenvoTro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.android.providers.telephony.TelephonyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 5 to 10: view, copy, auth type info, system APN settings, add without and with root. */
@RunWith(RobolectricTestRunner.class)
public class APNViewTest {

	/**
	 * Every attribute is filled, so each box in the first test is checked against a distinct
	 * non-empty value.
	 */
	static final String VODAFONE = "<apn carrier=\"Vodafone UK\" mcc=\"234\" mnc=\"15\" apn=\"wap.vodafone.co.uk\" user=\"wap\""
			+ " password=\"wap\" server=\"*\" proxy=\"212.183.137.12\" port=\"8799\" mmsc=\"http://mms.vodafone.co.uk/servlets/mms\""
			+ " mmsproxy=\"212.183.137.13\" mmsport=\"8080\" authtype=\"1\" type=\"default,supl,mms\" />";

	/**
	 * setup() runs the activity through create, start and resume, so the boxes are filled and any
	 * dialog shown at start exists before the test reads anything.
	 */
	private static APNView open(String entry) {
		Intent intent = new Intent().putExtra("apnresult", entry);
		return Robolectric.buildActivity(APNView.class, intent).setup().get();
	}

	private static String box(APNView activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static AlertDialog click(APNView activity, int button) {
		activity.findViewById(button).performClick();
		// Without idling, dialogs posted by the click are not yet built, and the latest dialog
		// could still be the one shown at start.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks the confirm dialog's Yes or No and returns the dialog that answers it. */
	private static AlertDialog answer(APNView activity, int addButton, int which) {
		// The confirm dialog returned by click is answered, and the looper is drained again so the
		// dialog that reports the outcome becomes the latest.
		click(activity, addButton).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void boxesShowTheEntryAndIcsWarningShows() {
		APNView activity = open(VODAFONE);
		int[] ids = { R.id.apnnamebox, R.id.mmcbox, R.id.mncbox, R.id.apnbox, R.id.usernamebox, R.id.passwordbox,
				R.id.serverbox, R.id.proxybox, R.id.portbox, R.id.mmscbox, R.id.mmsproxybox, R.id.mmsportbox,
				R.id.apntypebox, R.id.authtypebox };
		String[] values = { "Vodafone UK", "234", "15", "wap.vodafone.co.uk", "wap", "wap", "*", "212.183.137.12",
				"8799", "http://mms.vodafone.co.uk/servlets/mms", "212.183.137.13", "8080", "default,supl,mms", "1" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(values[i], box(activity, ids[i]));
		// No button has been clicked, so the latest dialog is the one the activity shows while it
		// starts.
		assertEquals(activity.getString(R.string.msgICSWarning), title(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void copyButtonPutsItsBoxOnTheClipboard() {
		APNView activity = open(VODAFONE);
		// The MMS proxy's value (.13) differs from the proxy's (.12), so the check also proves the
		// button copies its own box and not its neighbour.
		activity.findViewById(R.id.btnmmsproxy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("212.183.137.13", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void authTypeInfoShowsDialog() {
		APNView activity = open(VODAFONE);
		assertEquals(activity.getString(R.string.msgAuthTypeSettings), title(click(activity, R.id.btnauthtype)));
	}

	@Test
	public void goToSettingsStartsApnSettings() {
		APNView activity = open(VODAFONE);
		activity.findViewById(R.id.btngotosettings).performClick();
		assertEquals(Settings.ACTION_APN_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void addWithoutRootInsertsRowAndPrefersIt() {
		// The provider is registered under authority "telephony" before the activity opens, so the
		// insert and the preferred-APN update reach it.
		TelephonyProvider provider = Robolectric.setupContentProvider(TelephonyProvider.class, "telephony");
		// Only carrier, mcc, mnc and apn are given, so every other column comes from absent
		// attributes.
		APNView activity = open("<apn carrier=\"EE Internet\" mcc=\"234\" mnc=\"30\" apn=\"everywhere\" />");
		AlertDialog result = answer(activity, R.id.btnaddsettings, AlertDialog.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.msgAPNSetMsg), shadowOf(result).getMessage().toString());
		assertEquals(Settings.ACTION_APN_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// The preferapn row's first column holds the inserted carrier's _id, which is then used to
		// read that row back by URI.
		Cursor prefer = provider.query(Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null);
		prefer.moveToFirst();
		Cursor row = provider.query(Uri.parse("content://telephony/carriers/" + prefer.getLong(0)), null, null, null, null);
		row.moveToFirst();
		// numeric is mcc followed by mnc: "234" + "30" gives "23430".
		assertEquals("23430", row.getString(row.getColumnIndex("numeric")));
		assertEquals("everywhere", row.getString(row.getColumnIndex("apn")));
		// An absent attribute is stored as SQL null, not as an empty string.
		assertEquals(null, row.getString(row.getColumnIndex("user")));
		prefer.close();
		row.close();
	}

	@Test
	public void addWithoutRootReportsRefusedInsertAndNo() {
		APNView activity = open(VODAFONE);
		// No provider is registered in this test, so answering Yes ends in the error dialog; the
		// same activity is then asked again and No gives the nothing-done dialog.
		AlertDialog refused = answer(activity, R.id.btnaddsettings, AlertDialog.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.msgErrorAPNTitle), title(refused));
		AlertDialog no = answer(activity, R.id.btnaddsettings, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.msgNothingDone), title(no));
	}

	@Test
	public void addWithRootRunsShellThenOffersSettings() {
		APNView activity = open(VODAFONE);
		AlertDialog result = answer(activity, R.id.btnapnnameroot, AlertDialog.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.msgAPNSetMsgRoot), shadowOf(result).getMessage().toString());
		// Its positive button is clicked, but nothing is asserted afterwards, so this step only
		// has to finish without throwing.
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog no = answer(activity, R.id.btnapnnameroot, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.msgNothingDone), title(no));
	}

	@Test
	public void authTypeForSqlIsAnIntegerOrMinusOne() {
		APNView activity = open(VODAFONE);
		// Blank input and non-numeric text give "-1", while surrounding spaces and leading zeros
		// are dropped: " 2 " and "02" both give "2".
		assertEquals("-1", activity.getAuthType(""));
		assertEquals("-1", activity.getAuthType(" "));
		assertEquals("2", activity.getAuthType("02"));
		assertEquals("2", activity.getAuthType(" 2 "));
		assertEquals("-1", activity.getAuthType("pap"));
	}
}

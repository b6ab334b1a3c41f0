/*
 * Robolectric tests for browsing APN entries by country and choosing a carrier from a list.
 * CountryList fills the static Globals.APNListToChooseFrom and starts OpenList, which reads that
 * same list, so the list is state shared between the two screens and between tests. The pick
 * helper clicks a row by its text and returns the activity it started.
 */
package com.RenvoTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Jobs 3 and 4: browse by country, choose a carrier. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * Every row whose text equals the given name is clicked; when none matches, nothing is clicked
	 * and the result is null unless an earlier start is still queued.
	 */
	private static Intent pick(ListActivity activity, String row) {
		ListAdapter adapter = activity.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i).equals(row))
				activity.getListView().performItemClick(null, i, adapter.getItemId(i));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void countryListCollectsSortedApnsOfAllItsMccs() {
		RenvoTroActivity main = Robolectric.setupActivity(RenvoTroActivity.class);
		main.findViewById(R.id.btnBrowse).performClick();
		assertEquals(CountryList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		CountryList activity = Robolectric.setupActivity(CountryList.class);
		// The country list has exactly six rows.
		assertEquals(6, activity.getListAdapter().getCount());
		Intent started = pick(activity, "United States");
		assertEquals(OpenList.class.getName(), started.getComponent().getClassName());
		// Picking a country fills the shared list before OpenList starts: here four entries, with
		// ATT Broadband first and an mcc 311 entry last.
		assertEquals(4, Globals.APNListToChooseFrom.size());
		assertTrue(Globals.APNListToChooseFrom.get(0).contains("ATT Broadband"));
		assertTrue(Globals.APNListToChooseFrom.get(3).contains("mcc=\"311\""));
	}

	@Test
	public void countryWithoutApnsShowsDialog() {
		CountryList activity = Robolectric.setupActivity(CountryList.class);
		// Côte d'Ivoire has no entries, so no list opens and the no-entries message is shown
		// instead.
		pick(activity, "Côte d'Ivoire");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.msgNoInCountry), shadowOf(dialog).getMessage().toString());
		// Niger's name is part of Nigeria's, whose APNs stay out
		assertNull(pick(activity, "Niger"));
		assertEquals(activity.getString(R.string.msgNoInCountry), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void openListShowsCarriersAndOpensTheChosenOne() {
		String o2 = "<apn carrier=\"O2 Contract\" mcc=\"234\" mnc=\"10\" apn=\"mobile.o2.co.uk\" />";
		String payg = "<apn mcc=\"234\" mnc=\"10\" user=\"\" carrier=\"O2 Pay and Go\" apn=\"payandgo.o2.co.uk\" />";
		// Setting the shared list directly lets OpenList be tested without CountryList. The second
		// entry puts carrier after mnc and user, so the row label must come from the carrier
		// attribute wherever it stands.
		Globals.APNListToChooseFrom = Arrays.asList(o2, payg);
		OpenList activity = Robolectric.setupActivity(OpenList.class);
		assertEquals("O2 Contract", activity.getListAdapter().getItem(0));
		Intent started = pick(activity, "O2 Pay and Go");
		assertEquals(APNView.class.getName(), started.getComponent().getClassName());
		// The extra is the whole entry string, unchanged.
		assertEquals(payg, started.getStringExtra("apnresult"));
		// With filter text typed, the remaining row still opens its own entry
		activity.getListView().setFilterText("Pay");
		// The adapter filters asynchronously; the looper must be drained before the count reflects
		// the filter text.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.getListAdapter().getCount());
		// After filtering, "O2 Pay and Go" sits at position 0, where "O2 Contract" sat before, so
		// this checks that a click maps to the filtered row.
		assertEquals(payg, pick(activity, "O2 Pay and Go").getStringExtra("apnresult"));
	}
}

package com.RenvoTro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.telephony.TelephonyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The start: Robolectric hosts the app. This does the host's part only: a stand-in SIM from the
 * properties sim.operator, sim.name and sim.number, the stand-in APN provider, then
 * RenvoTroActivity, and prints every text on the screen and a showing dialog's title and message.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		ShadowTelephonyManager sim = shadowOf(tm);
		sim.setSimOperator(System.getProperty("sim.operator", "23415"));
		sim.setSimOperatorName(System.getProperty("sim.name", "Vodafone UK"));
		sim.setLine1Number(System.getProperty("sim.number", "+447700900123"));
		Robolectric.setupContentProvider(TelephonyProvider.class, "telephony");

		RenvoTroActivity activity = Robolectric.setupActivity(RenvoTroActivity.class);
		print(activity.getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
	}

	private static void print(View view) {
		if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}

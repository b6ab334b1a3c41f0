/*
 * Shows the SIM operator name, country and network codes, phone number and country name, then
 * looks up APN entries on request. onCreate splits the SIM operator string into mcountryCode and
 * mcarrierCode, and RunAPNCheck builds its search strings from them. A single match opens APNView
 * directly. Several matches lead through a dialog to the chooser list, passed through
 * Globals.APNListToChooseFrom. With no match on the codes, lines with the country code and
 * operator name are tried before a not-found dialog.
 */
package com.RenvoTro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RenvoTroActivity extends Activity {
// Without a SIM onCreate leaves these values, so a lookup finds nothing.
String mcountryCode = "";
String mcarrierCode = "";
/**
 * Set to N/A when the phone returns no number.
 */
String mPhoneNumber;
/**
 * Also used as the second search term in the fallback lookup, so when the name is empty or unread
 * the search looks for the text N/A.
 */
String msimOperatorName = "N/A";
Activity mcallingActivity;
/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
       mcallingActivity = this;
       try {
      // Any exception in this block, from the telephony calls or from cutting up the operator
      // string, skips the rest of the setup and shows the no-SIM dialog instead.
      TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        TextView tsimcarrier = findViewById(R.id.simcarrier);
        TextView tsimcountrycode = findViewById(R.id.simcountrycode);
        TextView tsimcarriercode = findViewById(R.id.simcarriercode);
        TextView tsimcountryname = findViewById(R.id.simcountryname);
        TextView tsimphonenumber = findViewById(R.id.simphonenumber);
        String network = tm.getSimOperator();
       // The operator string is the MCC followed by the MNC, so 23455 gives country 234 and
       // carrier 55. A string shorter than three characters makes substring throw and lands in the
       // catch.
       mcountryCode = network.substring(0,3);
       mcarrierCode = network.substring(3);
        TelephonyManager tMgr =(TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneNumber = tMgr.getLine1Number();
        if(mPhoneNumber == null)
          mPhoneNumber = "N/A";
       msimOperatorName = tm.getSimOperatorName();
       if("".equals(msimOperatorName))
         msimOperatorName = "N/A";
              tsimcarrier.setText(msimOperatorName);
              tsimcountrycode.setText(mcountryCode);
              tsimcarriercode.setText(mcarrierCode);
              tsimphonenumber.setText(mPhoneNumber);
           // Looks up the first line of apncountrycode.txt that contains the country code.
           String countryname = Globals.getCountryNameFromCode(getApplicationContext(), mcountryCode);
              tsimcountryname.setText(countryname);
       }
       catch(Exception e)
      {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setButton("OK", Globals.dialogOkListener);
        alertDialog.setTitle(getResources().getText(R.string.msgNoSIMlbl));
        alertDialog.setMessage(getResources().getText(R.string.msgNoSIMmsg));
        alertDialog.show();
      } 
    }

    /**
     * Takes a View so it can serve as a click handler. It relies on the codes that onCreate set.
     */
    public void RunAPNCheck(View view)
    {
        String countrysearchstring = Globals.GetCountrySearchString(mcountryCode);
        String simsearchstring = countrysearchstring + " mnc=\"" + mcarrierCode + "\""; //apns-conf search string e.g. mcc="310" mnc="260"

      List<String> apnresult = new ArrayList<String>();
      Globals.GetAPNList(getApplicationContext(), apnresult, simsearchstring);
          
          //Check if the mnc code needs adding zero's
           if(mcarrierCode.length() == 2)
          {
            String lcarrierCode = "0" + mcarrierCode;
            simsearchstring = countrysearchstring + " mnc=\"" + lcarrierCode + "\""; //apns-conf search string e.g. mcc="310" mnc="260"
            Globals.GetAPNList(getApplicationContext(), apnresult, simsearchstring);
          }
          else
            if(mcarrierCode.length() ==3 && mcarrierCode.substring(0,1).equals("0"))
            {
              String lcarrierCode = mcarrierCode.substring(1,3);
            simsearchstring = countrysearchstring + " mnc=\"" + lcarrierCode + "\""; //apns-conf search string e.g. mcc="310" mnc="260"
            Globals.GetAPNList(getApplicationContext(), apnresult, simsearchstring);
            }
         
          // The raw apns-conf line is passed on for APNView to read.
          if(apnresult.size() == 1)
          {
            Intent myIntent = new Intent(this, APNView.class);
            myIntent.putExtra("apnresult", apnresult.get(0));
            startActivity(myIntent);
          }
          else
          {
            // The chooser reads Globals.APNListToChooseFrom, so that list is assigned before each
            // show call below.
            DialogInterface.OnClickListener dialogOkGoToList = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            Intent myIntent = new Intent(mcallingActivity, OpenList.class);
            mcallingActivity.startActivity(myIntent);
            }
            };
            AlertDialog alertGotoDialog = new AlertDialog.Builder(this).create();
            alertGotoDialog.setButton(getResources().getText(R.string.msgOK), dialogOkGoToList);
            
            if(apnresult.size()>0)
            {
            Globals.APNListToChooseFrom = apnresult;
            alertGotoDialog.setTitle(getResources().getText(R.string.msgMoreThanOne));
                       if(Locale.getDefault().getISO3Language().equals("zho")) //Chinese
              alertGotoDialog.setMessage("为您的SIM卡代码 "+ mcountryCode + mcarrierCode + "已找到多于一家电信公司。 请选择您SIM卡运营商 \"" + msimOperatorName + "\" 的电信公司名称");
              else
            alertGotoDialog.setMessage("More than one carrier has been found for SIM code "+ mcountryCode + mcarrierCode + ". Please select the carrier name for SIM operator \"" + msimOperatorName + "\"");
            alertGotoDialog.show();
            }
            else
            {
              // Fallback when the codes match nothing: lines with the country code that also
              // contain the SIM operator name anywhere, such as mcc="234" plus the name text.
              Globals.GetAPNList(getApplicationContext(), apnresult, countrysearchstring, msimOperatorName);
              if(apnresult.size()>0)
              {
                Globals.APNListToChooseFrom = apnresult;
                alertGotoDialog.setTitle(getResources().getText(R.string.msgNoExactMatch));
                alertGotoDialog.setMessage(getResources().getText(R.string.msgNoexactMatchFound));
                alertGotoDialog.show();
              }
            }
        // Reached only when neither the code searches nor the name fallback found a line.
        if(apnresult.size() == 0)
        {
        AlertDialog alertDialog1 = new AlertDialog.Builder(this).create();
              alertDialog1.setButton("OK", Globals.dialogOkListener);
        alertDialog1.setTitle(getResources().getText(R.string.msgNoAPNFound));
        alertDialog1.setMessage(getResources().getText(R.string.msgSorryNoAPN));
        alertDialog1.show();
        }
          }
    }
    
    /**
     * Uses mcallingActivity, which onCreate sets before any click can arrive.
     */
    public void ShowCountryList(View view)
    {
      Intent myIntent = new Intent(mcallingActivity, CountryList.class);
            mcallingActivity.startActivity(myIntent);
    }
    
     @Override
     protected void onResume() {
       super.onResume();
   }
}

/*
 * Shows one APN's settings in text boxes and offers ways to copy or install them. The settings
 * arrive as a single string extra. fillTextBoxesWithValues splits it into name=value entries and
 * routes each entry to a box through the name-to-id table in getTextBoxInt. Per-field click
 * handlers copy a box's text to the clipboard. Installing asks for confirmation first. It then
 * either gathers the boxes into the shared Globals.values for Globals.InsertNewAPN, or builds SQL
 * text that AddAPNRoot runs through a root shell; both paths read the boxes as they are at that
 * moment.
 */
package com.RenvoTro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

public class APNView extends Activity{


	/**
	 * Raw settings string from the launching intent's "apnresult" extra; getStringExtra gives null
	 * when the extra is absent.
	 */
	String				m_apnresult;
	/**
	 * Keeps a reference to this activity so the anonymous dialog listeners can build dialogs on
	 * it.
	 */
	Activity			callingActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		callingActivity=this;
		Intent i = getIntent();
		m_apnresult=i.getStringExtra("apnresult");
		
		// The layout must be set before fillTextBoxesWithValues runs, because that method finds
		// the boxes by id in this layout.
		setContentView(R.layout.apn_view);
		
		fillTextBoxesWithValues();
		
		// Show a warning on ICS and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			String ICSMessage=getResources().getText(R.string.msgICSWarningMsg).toString();
			AlertDialog alertDialog1 = new AlertDialog.Builder(callingActivity).create();
	
			alertDialog1.setButton(getResources().getText(R.string.msgOK), Globals.dialogOkListener);
			alertDialog1.setTitle(getResources().getText(R.string.msgICSWarning));
			alertDialog1.setMessage(ICSMessage);
			alertDialog1.show();	
		}
	
	}
	
	/**
	 * Opens the system APN settings screen in its own task. It is called after a successful
	 * non-root insert and from goToAPNSettings.
	 */
	public void APNSettingsSwitch() {
		
		Intent myIntent = new Intent(Settings.ACTION_APN_SETTINGS);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		startActivity(myIntent);

		
	}
	
	/**
	 * Takes a View so it fits the click-handler signature; the view is ignored.
	 */
	public void goToAPNSettings(View view){
		APNSettingsSwitch();
	}
	

	
	/**
	 * Splits each entry on "=", trims the name and keeps the value as it is. For example, "
	 * apn=internet" puts "internet" in apnbox. "apn=" splits to one part and is skipped, which
	 * leaves the box unchanged. "apn=a=b" puts only "a", and a name that getTextBoxInt does not
	 * know is dropped by setTextBox.
	 */
	public void fillTextBoxesWithValues(){
		
		String[] apnsettings = Globals.SplitAPNSettings(m_apnresult);

		
		for(int x = 0; x < apnsettings.length; x++){
			String[] nameandsetting = apnsettings[x].split("=");
			String paramName = nameandsetting[0].trim();
			if(nameandsetting.length>1){
				String paramsetting = nameandsetting[1];
    			setTextBox(paramName, paramsetting);
			}
		}
	}
	

	/**
	 * The name must be one that getTextBoxInt maps to a box.
	 */
	public String  getTextBox(String boxName) {
		  TextView t = this.findViewById(getTextBoxInt(boxName));
		  return t.getText().toString();
		}
	
	/**
	 * An empty or single-space box becomes "-1". Anything else is trimmed and parsed as a decimal
	 * integer, e.g. "02" or " 2" gives "2", and a box that doesn't parse, such as "x", gives "-1".
	 */
	public String getAuthType(String pAuthType){
		String s="";
		Integer lVal;
		
		if (pAuthType.isEmpty()||pAuthType.equals(" ")){
			s="-1";
		}
		else{
			try{
				lVal=Integer.parseInt(pAuthType.trim());
				s=lVal.toString();
			}
			catch(NumberFormatException e){
				s="-1";
			}
		}
		
		return s;
	}
	
	/**
	 * Reads the box with the given resource id; newText is not used.
	 */
	public String getTextBox(int textint,String newText){
		TextView t = this.findViewById(textint);
		
		return t.getText().toString();
	}

	/**
	 * Compares names case-sensitively; any other name gives 0, which setTextBox treats as no box.
	 * apnprotocolbox has no name here, so only getAPNprotocol touches it.
	 */
	public int getTextBoxInt(String textBoxName){
		if (textBoxName.equals("name"))
			return R.id.apnnamebox;
		if (textBoxName.equals("mcc"))
			return R.id.mmcbox;	
		if (textBoxName.equals("mnc"))
			return R.id.mncbox;	
		if (textBoxName.equals("apn"))
			return R.id.apnbox;	
		if (textBoxName.equals("user"))
			return R.id.usernamebox;	
		if (textBoxName.equals("server"))
			return R.id.serverbox;	
		if (textBoxName.equals("password"))		
			return R.id.passwordbox;	
		if (textBoxName.equals("proxy"))
			return R.id.proxybox;	
		if (textBoxName.equals("port"))
			return R.id.portbox;	
		if (textBoxName.equals("mmsproxy"))
			return R.id.mmsproxybox;	
		if (textBoxName.equals("mmsport"))
			return R.id.mmsportbox;	
		if (textBoxName.equals("mmsc"))
			return R.id.mmscbox;	
		if (textBoxName.equals("type"))
			return R.id.apntypebox;	
		if (textBoxName.equals("authtype"))
			return R.id.authtypebox;	
		return 0;	
	}
	
	/**
	 * Writes only when the id is positive, so names from the settings string that have no box are
	 * dropped.
	 */
	public void setTextBox(String boxName,String newText){

		int lTextBoxint;

		lTextBoxint = getTextBoxInt(boxName);
		if (lTextBoxint>0){
			TextView t = this.findViewById(lTextBoxint);
			t.setText(newText);
		}	
	}
	
	/**
	 * Each of these click handlers copies the current text of one box to the clipboard through
	 * sendToClipBoard.
	 */
	public void getAPNName(View view) {
		TextView t = this.findViewById(R.id.apnnamebox);
		sendToClipBoard(t.getText().toString());
	}	
	
	public void getAPN(View view) {
		TextView t = this.findViewById(R.id.apnbox);
		sendToClipBoard(t.getText().toString());
	}
	
	public void getProxy(View view) {
		TextView t = this.findViewById(R.id.proxybox);
		sendToClipBoard(t.getText().toString());
	}
	
	public void getPort(View view) {
		TextView t = this.findViewById(R.id.portbox);
		sendToClipBoard(t.getText().toString());
	}
	
	public void getUsername(View view) {
		TextView t = this.findViewById(R.id.usernamebox);
		sendToClipBoard(t.getText().toString());
	}
	
	public void getPassword(View view) {
		TextView t = this.findViewById(R.id.passwordbox);
		sendToClipBoard(t.getText().toString());
	}
	
	public void getServer(View view) {
		TextView t = this.findViewById(R.id.serverbox);
		sendToClipBoard(t.getText().toString());
	}
	
	public void getMMSC(View view) {
		TextView t = this.findViewById(R.id.mmscbox);
		sendToClipBoard(t.getText().toString());
	}
	
	public void getMMSproxy(View view) {
		TextView t = this.findViewById(R.id.mmsproxybox);
		sendToClipBoard(t.getText().toString());
	}
	
	public void getMMSport(View view) {
		TextView t = this.findViewById(R.id.mmsportbox);
		sendToClipBoard(t.getText().toString());
	}
	
	public void getMMC(View view) {
		TextView t = this.findViewById(R.id.mmcbox);
		sendToClipBoard(t.getText().toString());
	}
	
	public void getMNC(View view) {
		TextView t = this.findViewById(R.id.mncbox);
		sendToClipBoard(t.getText().toString());
	}
	
	/**
	 * Shows a fixed explanation of the auth type values; the button label here is the literal
	 * "OK", not a string resource.
	 */
	public void viewauthtypeinfo(View view) {
				
		AlertDialog alertDialog1 = new AlertDialog.Builder(callingActivity).create();

		alertDialog1.setButton("OK",Globals.dialogOkListener);
		alertDialog1.setTitle(getResources().getText(R.string.msgAuthTypeSettings));
		alertDialog1.setMessage(getResources().getText(R.string.msgAuthTypeSettingsMsg));
		alertDialog1.show();				
	}
	
	public void getAPNtype(View view) {
		TextView t = this.findViewById(R.id.apntypebox);
		sendToClipBoard(t.getText().toString());
	}
	
	public void getAPNprotocol(View view) {
		TextView t = this.findViewById(R.id.apnprotocolbox);
		sendToClipBoard(t.getText().toString());
	}
	
	/**
	 * Uses the android.text ClipboardManager, which holds plain text.
	 */
	public void sendToClipBoard(String textToCopy){
		
			  ClipboardManager clipboard = (ClipboardManager)this.getSystemService(CLIPBOARD_SERVICE);
			  clipboard.setText(textToCopy);
		
	}
	
	/**
	 * Non-root install path. On Yes it rebuilds Globals.values from the boxes and calls
	 * Globals.InsertNewAPN. On success it shows a notice and opens APN settings; on failure or No
	 * it shows a notice only.
	 */
	public void addAPNSettings(View view){

		//Ask for confirmation 
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {

		    	// A fresh result dialog is built for each click; its title and message depend on
		    	// which button was pressed.
		    	AlertDialog alertDialog1 = new AlertDialog.Builder(callingActivity).create();

				alertDialog1.setButton("OK", Globals.dialogOkListener);
		    	
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
			       	   //Yes button clicked
		        	GatherAPNValues();

		        	// GatherAPNValues has just run, so Globals.values holds the current boxes when
		        	// InsertNewAPN is called.
		        	if ( Globals.InsertNewAPN(callingActivity) ){
		        		alertDialog1.setTitle(getResources().getText(R.string.msgAPNSetTitle));
		        		alertDialog1.setMessage(getResources().getText(R.string.msgAPNSetMsg));
		        		alertDialog1.show();
		    			// show() does not block, so the settings screen is started right after the
		    			// notice appears.
		    			APNSettingsSwitch();  
						        	}
		        	else{
		        		alertDialog1.setTitle(getResources().getText(R.string.msgErrorAPNTitle));
		        		alertDialog1.setMessage(getResources().getText(R.string.msgErrorAPNMsg));
		        		alertDialog1.show();	
		        	}
		        	
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		        	
		        	      alertDialog1.setTitle(getResources().getText(R.string.msgNothingDone));
		        	      alertDialog1.setMessage(getResources().getText(R.string.msgActioncanceled));
		        	      alertDialog1.show();
		            //No button clicked
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message="";
		// Below API 15 the plain question is asked; from API 15 on, the ICS-specific wording is
		// used instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			message = getResources().getText(R.string.msgAddSettingsQuestion).toString();
		else
			message = getResources().getText(R.string.msgICSAreYouSureAdd).toString();
		builder.setMessage(message).setPositiveButton(getResources().getText(R.string.msgYes), dialogClickListener)
		    .setNegativeButton(getResources().getText(R.string.msgNo), dialogClickListener).show();
	 	
	}
	
	/**
	 * Root install path. It builds an INSERT into the carriers table from the boxes and passes it,
	 * together with a WHERE clause, to AddAPNRoot.AddAPN.
	 */
	public void addAPNSettingsRoot(View view){

		//Ask for confirmation 
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {

		    	AlertDialog alertDialog1 = new AlertDialog.Builder(callingActivity).create();

		    	
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
			       	   //Yes button clicked
		        	String numeric="";
		        	// EscapeValue doubles single quotes so the values fit inside SQL string
		        	// literals, e.g. it's becomes it''s.
		        	String lMCC = EscapeValue(getTextBox("mcc"));
		        	String lMNC = EscapeValue(getTextBox("mnc"));
		        	
		        	// numeric is the MCC followed by the MNC, e.g. mcc 310 and mnc 260 give
		        	// 310260.
		        	numeric+=lMCC;
		        	numeric+=lMNC;
		        	
		        	// protocol and roaming_protocol are fixed to IP. authtype is written unquoted
		        	// from getAuthType, so a blank or non-numeric box becomes -1. current and
		        	// carrier_enabled are 1, bearer is 0, and both mvno columns are empty.
		        	String InsertStatment="INSERT INTO carriers "+
		        			"(numeric,protocol,roaming_protocol,name,mcc,mnc,apn,user,server,password," +
		        			"proxy,port,mmsproxy,mmsport,mmsc,authtype,current," +
		        			"carrier_enabled,bearer,mvno_type,mvno_match_data,type)"+
		        			"VALUES "+
		        			"('"+numeric+"'," +
		        			"'IP'," +
		        			"'IP'," +
		        			"'"+EscapeValue(getTextBox("name"))+"'," +
		        			"'"+lMCC+"'," +
		        			"'"+EscapeValue(getTextBox("mnc"))+"'," +
		        			"'"+EscapeValue(getTextBox("apn"))+"'," +
		        			"'"+EscapeValue(getTextBox("user"))+"'," +
		        			"'"+EscapeValue(getTextBox("server"))+"'," +
		        			"'"+EscapeValue(getTextBox("password"))+"'," +
		        			"'"+EscapeValue(getTextBox("proxy"))+"'," +
		        			"'"+EscapeValue(getTextBox("port"))+"'," +
		        			"'"+EscapeValue(getTextBox("mmsproxy"))+"'," +
		        			"'"+EscapeValue(getTextBox("mmsport"))+"'," +
		        			"'"+EscapeValue(getTextBox("mmsc"))+"'," +
		        			getAuthType(getTextBox("authtype"))+"," +
		        			"1," +
		        			"1," +
		        			"0," +
		        			"'',"+
		        			"''," +
		        			"'"+EscapeValue(getTextBox("type"))+"')";
		        	
		        	// Existing non-MMS APNs of this operator are no longer marked as current
		        	String WhereStatement="WHERE type !='mms' AND mcc='"+lMCC+"' AND mnc='"+lMNC+"'";
		        	
		        	// On success, the OK button runs dialogOkListenerOpenSettings, which opens APN
		        	// settings through the root shell. Failure uses the shared
		        	// Globals.dialogOkListener instead.
		        	if (AddAPNRoot.AddAPN(InsertStatment,WhereStatement)){
		        		alertDialog1.setButton("OK",dialogOkListenerOpenSettings);
		        		alertDialog1.setTitle(getResources().getText(R.string.msgAPNSetTitle));
		        		alertDialog1.setMessage(getResources().getText(R.string.msgAPNSetMsgRoot));
		        		alertDialog1.show();
		        		
		        	}
		        	else{
		        		alertDialog1.setButton("OK",Globals.dialogOkListener);
		        		alertDialog1.setTitle(getResources().getText(R.string.msgErrorAPNTitle));
		        		alertDialog1.setMessage(getResources().getText(R.string.msgErrorAPNMsg));
		        		alertDialog1.show();	
		        	}
		        	
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		        	
		        	      alertDialog1.setButton("OK",Globals.dialogOkListener);
		        	      alertDialog1.setTitle(getResources().getText(R.string.msgNothingDone));
		        	      alertDialog1.setMessage(getResources().getText(R.string.msgActioncanceled));
		        	      alertDialog1.show();
		            //No button clicked
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = getResources().getText(R.string.msgAddSettingsQuestion).toString();
		
		builder.setMessage(message).setPositiveButton(getResources().getText(R.string.msgYes), dialogClickListener)
		    .setNegativeButton(getResources().getText(R.string.msgNo), dialogClickListener).show();
	 	
	}
	
	/**
	 * OK handler for the notice shown after a root insert succeeds; it ignores the result of
	 * AfterRunBootAPN.
	 */
	DialogInterface.OnClickListener dialogOkListenerOpenSettings =new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			AddAPNRoot.AfterRunBootAPN();
		}
	};
		
	DialogInterface.OnClickListener dialogOkICSListener =new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	};
	/**
	 * Doubles each single quote. The pattern is a regex, but ' has no special meaning in one.
	 */
	protected String EscapeValue(String  val) {
		return val.replaceAll("'", "''");
	}
	/**
	 * The box name also serves as the ContentValues key.
	 */
	protected void insertValue(ContentValues values,String box) {
	    String newValue=getTextBox(box);
	    
	    // Only store boxes that have a value, skip empty ones
	    if (!newValue.equals("")) 
	    	values.put(box, newValue);
	}
	
	/**
	 * Replaces Globals.values with a new set. numeric is the raw MCC+MNC text, and each other box
	 * is added under its own name unless empty. authtype is stored as typed, without the -1
	 * mapping that getAuthType applies.
	 */
	protected void GatherAPNValues(){

		
		Globals.values = new ContentValues();
		Globals.values.put("numeric", getTextBox("mcc")+getTextBox("mnc"));
		insertValue (Globals.values, "name");
		insertValue (Globals.values, "mcc");
		insertValue (Globals.values, "mnc");
		insertValue (Globals.values, "apn");
		insertValue (Globals.values, "user");
		insertValue (Globals.values, "server");
		insertValue (Globals.values, "password");
		insertValue (Globals.values, "proxy");
		insertValue (Globals.values, "port");
		insertValue (Globals.values, "mmsproxy");
		insertValue (Globals.values, "mmsport");
		insertValue (Globals.values, "mmsc");
		insertValue (Globals.values, "authtype");
		insertValue (Globals.values, "type");
		
	}

}

/*
 * Lists country names read from the apncountrycode.txt asset, taking each line from index 7 on and
 * dropping repeats. Tapping a name turns it into APN search strings, fills the shared
 * Globals.APNListToChooseFrom and sorts it case-insensitively. It then starts OpenList, or shows a
 * notice when nothing is found. The shared list is filled and sorted before OpenList starts.
 */
package com.RenvoTro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryList extends ListActivity{


	List<String> 	mCountryNameList = new ArrayList<String>();
	Activity		callingActivity;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callingActivity=this;
        BufferedReader br=null;
        
        try {
        	br = new BufferedReader(new InputStreamReader(getAssets().open("apncountrycode.txt")));
        	 
        	String countyfileline;
        	 // Lines need at least 7 characters, because substring(7) throws on shorter ones.
        	 // Names already listed are skipped, so the list keeps the first-seen order without
        	 // repeats.
        	 while ((countyfileline = br.readLine()) != null) {
        		if (!Globals.ListContainsString(mCountryNameList, countyfileline.substring(7)))
        			mCountryNameList.add(countyfileline.substring(7));
        	}
         
		} catch (IOException e) {
			e.printStackTrace();
		}
       finally{
    	   
    		try {
    			br.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
       }
      
       // The names are shown in file order, not sorted.
       setListAdapter(new ArrayAdapter<String>(this,
    	        R.layout.list_item, mCountryNameList));
       
       ListView lv = getListView();
       // Text filtering lets typed characters narrow the visible list.
       lv.setTextFilterEnabled(true);

       lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
       {
    	   public void onItemClick(AdapterView<?> parent, View view, 
    			    int position, long id) { 
    			//Get the item on the position
    			//Convert the position index to string we can read
		       	String lCountryName=getListView().getItemAtPosition((int) id).toString();
		       	// The country's search strings feed GetAPNList, and its result replaces the shared
		       	// list for this tap.
		       	List<String> lAPNSearchStrings = Globals.GetAllAPNSearchStringsForCountry(getApplicationContext(), lCountryName);
		       	
		       	Globals.APNListToChooseFrom = Globals.GetAPNList(getApplicationContext(),lAPNSearchStrings);
		       	
		       	
		       	if (Globals.APNListToChooseFrom.size()>0){
		            
		            // Case is ignored when sorting, so "beta" sorts before "Gamma".
		            Collections.sort(Globals.APNListToChooseFrom, new Comparator<String>(){
		            	public int compare(String s1, String s2) {
		                    return s1.compareToIgnoreCase(s2);
		                }
		            	
		            });
		            
		            Intent myIntent = new Intent(callingActivity, OpenList.class);
		            callingActivity.startActivity(myIntent);
		       	}
		       	else{
	                // When no APN is found, a notice is shown and the user stays on this list.
	                AlertDialog alertDialog1 = new AlertDialog.Builder(callingActivity).create();
	                alertDialog1.setButton("OK", Globals.dialogOkListener);
	                alertDialog1.setTitle(getResources().getText(R.string.msgNoAPNFound));
	                alertDialog1.setMessage(getResources().getText(R.string.msgNoInCountry));
	                alertDialog1.show();
		       	}
   			  }
   			}); 
    }
    
    protected void onResume(){
    
    	super.onResume();
    }
   
}

package com.RenvoTro;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the carrier name of each entry in Globals.APNListToChooseFrom and opens the chosen one in
 * APNView.
 */
public class OpenList extends ListActivity {

Activity callingActivity;

@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callingActivity = this;
        List<String> Carriers = new ArrayList<String>();
        // Throws if the shared list was never set.
        for(String apnsetting : Globals.APNListToChooseFrom)
        {
         String[] apnsettings = Globals.SplitAPNSettings(apnsetting);
       //GetName
       for(int x = 0; x<apnsettings.length; x++)
        {
          // Each setting line needs an "=". The limit -1 keeps an empty value, as in "user=".
          // Only the first name entry per APN is added.
          String[] nameandsetting = apnsettings[x].split("=", -1);
          String paramName = nameandsetting[0].trim();
          String paramsetting = nameandsetting[1];
          if(paramName.equals("name"))
            {
              Carriers.add(paramsetting);
              break;
            }
          }
        }
        setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, Carriers));

        ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
             Intent myIntent = new Intent(callingActivity, APNView.class);
            // With filter text the row id counts only the rows shown, so the clicked row's own
            // string is looked up in Carriers. Its index is used in the shared list, so each entry
            // is expected to add exactly one row, in the same order.
            int row = 0;
            while (Carriers.get(row) != parent.getItemAtPosition(position))
              row++;
            myIntent.putExtra("apnresult", Globals.APNListToChooseFrom.get(row));
            callingActivity.startActivity(myIntent);
          }
        });
}

@Override
protected void onResume() {
  super.onResume();
  
}
}

/*
 * Finds APN entries in bundled assets and applies a chosen one to the device. apns-conf.xml is
 * scanned line by line for lines that contain search text such as mcc="..." mnc="...".
 * apncountrycode.txt maps the three characters at the start of each line to the name that starts
 * at character 7. FormatAPNString and SplitAPNSettings turn one matched line into name=value
 * lines. InsertNewAPN writes the static values to the carrier provider, so values must be filled
 * before that call.
 */
package com.RenvoTro;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Globals {

/**
 * The main activity sets this to the matching apns-conf lines before it offers the chooser list.
 * It stays null until then, and the list screen indexes into it by row.
 */
public static List<String> APNListToChooseFrom = null;

public static DialogInterface.OnClickListener dialogOkListener = new DialogInterface.OnClickListener() {
  public void onClick(DialogInterface dialog, int which) {
  
  
  }
  };



public static boolean ListContainsString(List<String> pSearchList, String pSearch)
{
  boolean bResult = false;
  for(String lSearch : pSearchList)
   if(lSearch.equals(pSearch))
   {
     bResult = true;
     break;
   }
  return bResult;
}

/**
 * Makes one full pass over apns-conf.xml for each search string and appends in order, so a line
 * that matches two search strings appears twice.
 */
public static List<String> GetAPNList(Context pContext, List<String> pSearchList)
{
 List<String> lStringList = new ArrayList<String>();
 for(String lSearch : pSearchList)
  GetAPNList(pContext, lStringList, lSearch);
 return lStringList;
}

public static void GetAPNList(Context pContext, List<String> apnList, String pSearch1)
{
 GetAPNList(pContext, apnList, pSearch1, "");
}

public static void GetAPNList(Context pContext, List<String> apnList, String pSearch1, String pSearch2)
{
  BufferedReader br = null;
  try
  {
     br = new BufferedReader(new InputStreamReader(pContext.getAssets().open("apns-conf.xml"), "UTF-8"));
   String apnline = "";
   while ((apnline = br.readLine()) != null) {
   // When called through the three-argument overload, only pSearch1 must appear. Matching is a
   // plain substring search on each raw line, not XML parsing.
   if(apnline.indexOf(pSearch1, 0) > -1 && (pSearch2 == "" || apnline.indexOf(pSearch2, 0) > -1))
     apnList.add(apnline);
   }
   }
   catch(Exception e)
   {
    e.printStackTrace();
   }
   finally{
    try
    {
      br.close();
    }
       catch(Exception e)
   {
    e.printStackTrace();
   } 
   }
  
}

protected static String GetCountrySearchString(String pCountryCode)
{
  return "mcc=\"" + pCountryCode + "\"";
}

protected static List<String> GetAllAPNSearchStringsForCountry(Context pContext, String pCountry)
{
  List<String> lCountryCodeList = new ArrayList<String>();
  BufferedReader br = null;
  try
  {
     br = new BufferedReader(new InputStreamReader(pContext.getAssets().open("apncountrycode.txt")));
   String countyfileline = "";
   while ((countyfileline = br.readLine()) != null) {
   // A line matches when its name, after the 7-character code prefix, is the whole country name.
   // The first three characters of each matching line are taken as the country code.
   if(countyfileline.substring(7).equals(pCountry))
     lCountryCodeList.add(GetCountrySearchString(countyfileline.substring(0,3)));
   }
   }
   catch(IOException e)
   {
    // On a read error the localized error message is added as a list element, so callers receive
    // it alongside, or in place of, search strings.
    lCountryCodeList.add(pContext.getResources().getText(R.string.msgErrorCountryName).toString());
    e.printStackTrace();
   }
   finally{
    try
    {
      br.close();
    }
       catch(IOException e)
   {
    e.printStackTrace();
   }
   }
  return lCountryCodeList;
}

/**
 * Returns the text from character 7 of the first line that contains code anywhere, which could
 * also be inside the name. Returns empty when no line matches, or the error text on a read error.
 */
protected static String getCountryNameFromCode(Context pContext, String code)
{
  BufferedReader br = null;
  String countryname = "";
  try
  {
     br = new BufferedReader(new InputStreamReader(pContext.getAssets().open("apncountrycode.txt"), "UTF-8"));
     String countyfileline = "";
     while ((countyfileline = br.readLine()) != null)
     if(countyfileline.indexOf(code, 0)>-1)
     {
       countryname = countyfileline.substring(7);
       break;
     }
   }
   catch(IOException e)
   {
    countryname = pContext.getResources().getText(R.string.msgErrorCountryName).toString();
    e.printStackTrace();
   }
   finally{
    try
    {
      br.close();
    }
       catch(IOException e)
   {
    e.printStackTrace();
   }
   }
  return countryname;
}

protected static String[] SplitAPNSettings(String apnstring)
{
String [] results = FormatAPNString(apnstring).split("\r\n");
return results;
}

/**
 * Example: <apn mcc="234" mnc="55" carrier="X" /> loses "<apn " and the closing text, giving
 * mcc=234" mnc=55" carrier=X. Each quote-space then becomes CRLF and carrier becomes name, giving
 * three lines.
 */
protected static String FormatAPNString(String apnstring)
{

//<apn mmsproxy="..." mmsc="..." mmsport="3128" type="mms" mcc="234" mnc="55" apn="..." user="..." password="..." carrier="..." />
String lresult = apnstring.replaceFirst("<apn ", "");
// This must run before the quote-space replacement, because the closing text starts with a quote
// and space and would otherwise leave a line break followed by />.
lresult = lresult.replaceFirst("\" />", "");
lresult = lresult.replaceAll("=\"", "=");
lresult = lresult.replaceAll("\" ", "\r\n");
lresult = lresult.replaceAll("carrier", "name");
return lresult;
}

static final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");
static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

public static ContentValues values = new ContentValues();

/**
 * Inserts the contents of the static values as a new APN, then makes its _id the preferred APN.
 * Returns false if either step throws or the insert gives no row.
 */
public static boolean InsertNewAPN(Activity pActivity)
{
  ContentResolver resolver = pActivity.getContentResolver();
  Short id = -1;
  try {
          Uri newRow = resolver.insert(APN_TABLE_URI, values);
          if (newRow != null) {
              Cursor c = resolver.query(newRow, null, null, null, null);
              try {
                  int idIndex = c.getColumnIndex("_id");
                  c.moveToFirst();
                  id = c.getShort(idIndex);
              } finally {
                  c.close();
              }
          }
          else
              return false;
      } catch (Exception e) {
         return false;
      }

      // This replaces the shared values, so after a successful insert it holds only apn_id and
      // callers must refill it before inserting another APN. The update points the preferred APN
      // at the new row.
      values = new ContentValues();
      values.put("apn_id", id);

      try {
          resolver.update(PREFERRED_APN_URI, values, null, null);
      } catch (Exception e) {
         return false;
      }
      return true;
}

}

package com.pelnedor.dico_eng_fra;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * One dictionary, read from assets/<name>.txt: a line an entry, "headword%part, part%part",
 * sorted by headword ignoring case.
 */
public class Dictionary {
	private final ArrayList<String> entries = new ArrayList<String>() ;
	private boolean found ;
	
	public Dictionary(Context context, String name){
		try {
			// The file is read as UTF-8 whatever the platform default, so accented headwords such
			// as "école" compare as written.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name + ".txt"), "UTF-8")) ;
			for (String line = reader.readLine() ; line != null ; line = reader.readLine())
				entries.add(line) ;
			reader.close() ;
		} catch (IOException e) {
			// A missing or unreadable asset fails the constructor with an unchecked exception.
			throw new RuntimeException(e) ;
		}
	}
	
	private String getHeadword(int index){
		String entry = entries.get(index) ;
		int end = entry.indexOf('%') ;
		// An entry without '%' is all headword.
		return end == -1 ? entry : entry.substring(0, end) ;
	}
	
	/**
	 * Binary search for the first entry whose headword is not before the text (the last entry
	 * when all are). isFound() then tells whether that headword starts with the text.
	 */
	public int findIndex(String text){
		int low = 0, high = entries.size() ;
		while (low < high){
			// The unsigned shift keeps the midpoint right even if low + high passes
			// Integer.MAX_VALUE.
			int middle = (low + high) >>> 1 ;
			if (getHeadword(middle).compareToIgnoreCase(text) < 0)
				low = middle + 1 ;
			else
				high = middle ;
		}
		// Text past every headword stops at size(). Step back to the last entry. This needs at
		// least one entry.
		if (low == entries.size())
			low-- ;
		// This is a case-insensitive prefix test. Empty text always matches, and text longer than
		// the headword never does.
		found = getHeadword(low).regionMatches(true, 0, text, 0, text.length()) ;
		return low ;
	}
	
	public boolean isFound(){
		return found ;
	}
	
	public String getEntry(int index){
		return entries.get(index) ;
	}
	
	public int getCount(){
		return entries.size() ;
	}
}

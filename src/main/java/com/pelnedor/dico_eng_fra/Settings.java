package com.pelnedor.dico_eng_fra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** App settings, kept in the default preferences that PreferencesActivity edits. */
public class Settings {
	private final SharedPreferences preferences ;
	private boolean dictionaryA, suggestionsOn, autoSwitch ;
	private int launchCount, backgroundColor, displayMode, itemClickMode ;
	private String language ;
	
	public Settings(Context context){
		preferences = PreferenceManager.getDefaultSharedPreferences(context) ;
		load() ;
	}
	
	/** Reads every value again from the preferences. List preferences hold strings. */
	public void load(){
		// Defaults here apply until the settings screen first stores a value.
		dictionaryA = preferences.getBoolean("dictionaryA", true) ;
		launchCount = preferences.getInt("launchCount", 0) ;
		// List preferences store strings, so these are parsed. A non-numeric value throws
		// NumberFormatException.
		backgroundColor = Integer.parseInt(preferences.getString("backgroundColor", "0")) ;
		// The display mode is kept under the key "fontSize". "1" means medium.
		displayMode = Integer.parseInt(preferences.getString("fontSize", "1")) ;
		language = preferences.getString("locale", "") ;
		itemClickMode = Integer.parseInt(preferences.getString("contextMenuClick", "0")) ;
		suggestionsOn = preferences.getBoolean("suggestions", true) ;
		autoSwitch = preferences.getBoolean("autoSwitch", true) ;
	}
	
	public boolean isDictionaryA(){
		return dictionaryA ;
	}
	
	public void setDictionaryA(boolean dictionaryA){
		this.dictionaryA = dictionaryA ;
		// The field is set first, so getters see the change at once while apply() writes in the
		// background.
		preferences.edit().putBoolean("dictionaryA", dictionaryA).apply() ;
	}
	
	public int getLaunchCount(){
		return launchCount ;
	}
	
	public void setLaunchCount(int launchCount){
		this.launchCount = launchCount ;
		preferences.edit().putInt("launchCount", launchCount).apply() ;
	}
	
	/** The background setting: 0 dark, 1 white. */
	public int getBackgroundColor(){
		return backgroundColor ;
	}
	
	/** The list's text size: 0 small, 1 medium, 2 large. */
	public int getDisplayMode(){
		return displayMode ;
	}
	
	/** "" for the system's language, else "en" or "fr". */
	public String getLanguage(){
		return language ;
	}
	
	/** 0 opens the entry menu on a tap, 1 on a long press. */
	public int getItemClickMode(){
		return itemClickMode ;
	}
	
	public void storeItemClickMode(int itemClickMode){
		this.itemClickMode = itemClickMode ;
		// This is stored as a string because load() reads this key with getString. An int stored
		// here would make that read throw ClassCastException.
		preferences.edit().putString("contextMenuClick", String.valueOf(itemClickMode)).apply() ;
	}
	
	public boolean isSuggestionsOn(){
		return suggestionsOn ;
	}
	
	public void storeSuggestionsOn(boolean suggestionsOn){
		this.suggestionsOn = suggestionsOn ;
		preferences.edit().putBoolean("suggestions", suggestionsOn).apply() ;
	}
	
	public boolean isAutoSwitch(){
		return autoSwitch ;
	}
}

/*
 * Preference screen loaded from R.xml.preferences. While resumed it listens for changes and keeps
 * the summaries of four list preferences showing their chosen entries. A change to the locale or
 * background sets restartNeeded, and Back then shows a non-cancelable dialog whose OK button is
 * handled by DialogOkListener. When the click-mode preference has no entry, onCreate stores the
 * current values from Settings and updates the suggestion and click-mode widgets to match.
 */
package com.pelnedor.dico_eng_fra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

public class PreferencesActivity extends PreferenceActivity 
	implements SharedPreferences.OnSharedPreferenceChangeListener {
	private ListPreference fontSizePref, localePref, backgroundPref, contextMenuPref ;
	/**
	 * Reset in onCreate; set only by a locale or background change.
	 */
	private boolean restartNeeded ;
	PreferencesActivity activity ;
	
	@Override
	public void onBackPressed() {
	   // When a restart is needed, Back shows dialog 0 instead of closing the screen.
	   if (restartNeeded)
		   showDialog(0) ;
	   else
		   super.onBackPressed() ;
	}
	
	/**
	 * Called when the activity is first created. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);
		restartNeeded = false ;
		activity = this ;
		
		fontSizePref = (ListPreference) findPreference("fontSize"); 
		localePref = (ListPreference) findPreference("locale"); 
		backgroundPref = (ListPreference) findPreference("backgroundColor"); 
		contextMenuPref = (ListPreference) findPreference("contextMenuClick") ;
		
		// getEntry is null when the stored value matches none of the list entries, so the values
		// are written through Settings and the widgets are updated to show them.
		if (contextMenuPref.getEntry() == null){
 		    // store the current values when the click mode preference has no entry yet
 		    Settings settings = new Settings(this) ;	 		
 			settings.storeSuggestionsOn(settings.isSuggestionsOn());
 			settings.storeItemClickMode(settings.getItemClickMode());
 			((CheckBoxPreference) findPreference("suggestions")).setChecked(settings.isSuggestionsOn()) ;
 			// ListPreference stores its value as a string, so the int click mode is converted with
 			// String.valueOf.
 			contextMenuPref.setValue(String.valueOf(settings.getItemClickMode())) ;
		}
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog ;
    	switch(id) {
    		case 0:
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // setCancelable(false) keeps Back from dismissing the dialog, so the OK button is
                // the only way to close it.
                dialog = builder.setIcon(R.drawable.ic_dialog_menu_generic)
                        .setTitle(getResources().getString(R.string.pref_dialog_title))
                        .setMessage(getResources().getString(R.string.pref_dialog_message))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.pref_dialog_ok), new DialogOkListener(this))
                        .create();
    		break ;
    		default:
    			// Unknown dialog ids get no dialog.
    			dialog = null ;
    	}	    
        return dialog ;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the register call in onResume, so no change callbacks arrive while the
        // screen is paused.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
     
        // Summaries are refreshed here because any change made while unregistered did not update
        // them.
        fontSizePref.setSummary(fontSizePref.getEntry()); 
        localePref.setSummary(localePref.getEntry()); 
        backgroundPref.setSummary(backgroundPref.getEntry());
        contextMenuPref.setSummary(getResources().getString(R.string.pref_context_menu_click_summary) + " " + contextMenuPref.getEntry()) ;
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Font size and click mode only refresh their summaries; DICoActivity applies them in
        // onActivityResult without a restart.
        if (key.equals("fontSize")) {
        	fontSizePref.setSummary(fontSizePref.getEntry());
        }
        if (key.equals("locale")) {
        	localePref.setSummary(localePref.getEntry());
        	restartNeeded = true ;
        }
        if (key.equals("backgroundColor")) {
        	backgroundPref.setSummary(backgroundPref.getEntry());
        	restartNeeded = true ;
        }
        if (key.equals("contextMenuClick")) {
        	contextMenuPref.setSummary(getResources().getString(R.string.pref_context_menu_click_summary) + " " + contextMenuPref.getEntry()) ;
        }
    } 
}

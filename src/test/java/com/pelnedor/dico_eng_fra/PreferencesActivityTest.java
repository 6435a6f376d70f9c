/*
 * Checks the settings screen under Robolectric: list summaries follow the chosen values, back
 * leaves at once after ordinary changes, and a change of language or background first shows a
 * restart dialog whose OK closes the screen. Values are read back through Settings, the class the
 * main screen uses.
 */
package com.pelnedor.dico_eng_fra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {
	
	private PreferencesActivity start(){
		return Robolectric.buildActivity(PreferencesActivity.class).setup().get() ;
	}
	
	private ListPreference list(PreferencesActivity activity, String key){
		return (ListPreference) activity.findPreference(key) ;
	}
	
	@Test
	public void summariesFollowChangesAndBackLeavesAtOnce(){
		PreferencesActivity activity = start() ;
		// Summaries show the default entries before any change and the new entry's label right
		// after setValue.
		assertEquals("Medium", list(activity, "fontSize").getSummary()) ;
		assertEquals("Entry menu opens with: Tap", list(activity, "contextMenuClick").getSummary()) ;
		list(activity, "fontSize").setValue("2") ;
		list(activity, "contextMenuClick").setValue("1") ;
		assertEquals("Large", list(activity, "fontSize").getSummary()) ;
		assertEquals("Entry menu opens with: Long press", list(activity, "contextMenuClick").getSummary()) ;
		activity.onBackPressed() ;
		assertTrue(activity.isFinishing()) ;
		// No dialog was shown in this test, so none is latest.
		assertNull(ShadowAlertDialog.getLatestDialog()) ;
		// A fresh Settings reads the stored string '1' as mode 1.
		assertEquals(1, new Settings(activity).getItemClickMode()) ;
	}
	
	@Test
	public void languageOrBackgroundChangesAskForARestartBeforeLeaving(){
		for (String key : new String[] {"locale", "backgroundColor"}){
			PreferencesActivity activity = start() ;
			list(activity, key).setValue(key.equals("locale") ? "fr" : "1") ;
			activity.onBackPressed() ;
			// The first back only opens the dialog; the OK click then finishes the screen.
			assertFalse(activity.isFinishing()) ;
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog() ;
			assertEquals("Restart needed", shadowOf(dialog).getTitle()) ;
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick() ;
			shadowOf(Looper.getMainLooper()).idle() ;
			assertTrue(activity.isFinishing()) ;
		}
	}
}

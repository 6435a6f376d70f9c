/*
 * Drives the main screen under Robolectric through its widgets, menus and stored preferences,
 * checking search, dictionary switching, the entry menu and how settings take effect. Each test
 * starts an activity, acts on it, then runs the main looper's queued work before reading the list
 * selection, the field's background, the clipboard or the preferences. The checks rely on the
 * bundled dictionaries, such as 'apple%pomme' first in dictionary A and 'ami%friend' first in the
 * other.
 */
package com.pelnedor.dico_eng_fra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DICoActivityTest {
	
	/**
	 * The default preferences Settings reads, so tests can preset values before start() or check
	 * what the activity stored.
	 */
	private SharedPreferences preferences(){
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()) ;
	}
	
	private DICoActivity start(){
		return Robolectric.buildActivity(DICoActivity.class).setup().get() ;
	}
	
	private ListView list(DICoActivity activity){
		return (ListView) activity.findViewById(R.id.listView1) ;
	}
	
	/** Types the text and returns the selected entry. */
	private Object type(DICoActivity activity, String text){
		activity.editText.setText(text) ;
		// Runs work queued on the main thread by the text change, so the selection read next
		// reflects the typed text.
		shadowOf(Looper.getMainLooper()).idle() ;
		return list(activity).getSelectedItem() ;
	}
	
	private boolean shows(View view, int drawable){
		// Drawables of the same resource share a constant state, so this tells which resource the
		// background came from.
		return view.getBackground().getConstantState() == view.getResources().getDrawable(drawable).getConstantState() ;
	}
	
	private void assertDictionaryA(DICoActivity activity, boolean a){
		// Checks the list, the flag image and the stored choice together, so a switch that misses
		// one of them fails.
		assertEquals(a ? "apple%pomme" : "ami%friend", list(activity).getItemAtPosition(0)) ;
		assertTrue(shows(activity.findViewById(R.id.flag_button), a ? R.drawable.flag1 : R.drawable.flag2)) ;
		assertEquals(a, preferences().getBoolean("dictionaryA", true)) ;
	}
	
	@Test
	public void startShowsDictionaryAAndCountsFreshStartsOnly(){
		ActivityController<DICoActivity> controller = Robolectric.buildActivity(DICoActivity.class).setup() ;
		DICoActivity activity = controller.get() ;
		assertDictionaryA(activity, true) ;
		assertEquals("", activity.editText.getText().toString()) ;
		assertEquals(1, preferences().getInt("launchCount", 0)) ;
		controller.pause().stop().destroy() ;
		// Recreating from a saved Bundle is not a fresh start, so the count stays 1; the plain
		// start after it makes 2.
		Robolectric.buildActivity(DICoActivity.class).setup(new Bundle()) ;
		assertEquals(1, preferences().getInt("launchCount", 0)) ;
		start() ;
		assertEquals(2, preferences().getInt("launchCount", 0)) ;
	}
	
	@Test
	public void typingSelectsTheClosestEntryAndMarksMisses(){
		DICoActivity activity = start() ;
		// Case is ignored: 'BAN' is a prefix of 'bank', so the field keeps its normal background.
		assertEquals("bank%banque%rive, berge", type(activity, "BAN")) ;
		assertTrue(shows(activity.editText, R.drawable.edit_text)) ;
		// 'cas' sorts just before 'cat', which is selected as the nearest entry but marked a miss
		// since 'cat' does not start with 'cas'.
		assertEquals("cat%chat", type(activity, "cas")) ;
		assertTrue(shows(activity.editText, R.drawable.edit_text_error)) ;
		// A text after every headword selects the last entry, and the dictionary stays A.
		assertEquals("year%an, année", type(activity, "zzz")) ;
		assertDictionaryA(activity, true) ;
		// The empty text is a prefix of every headword, so the first entry is selected and not
		// marked.
		assertEquals("apple%pomme", type(activity, "")) ;
		assertTrue(shows(activity.editText, R.drawable.edit_text)) ;
	}
	
	@Test
	public void aWordOfTheOtherDictionarySwitchesToItWhenAutoSwitchIsOn(){
		DICoActivity activity = start() ;
		// 'éco' misses in A, so the activity moves to the other dictionary, where it is found.
		assertEquals("école%school", type(activity, "éco")) ;
		assertDictionaryA(activity, false) ;
		assertTrue(shows(activity.editText, R.drawable.edit_text)) ;
		
		// The previous start stored dictionaryA false, so this activity opens on the other
		// dictionary, and with autoSwitch off 'cat' stays a miss there.
		preferences().edit().putBoolean("autoSwitch", false).commit() ;
		activity = start() ;
		type(activity, "cat") ;
		assertDictionaryA(activity, false) ;
		assertTrue(shows(activity.editText, R.drawable.edit_text_error)) ;
	}
	
	@Test
	public void flagAndMenuSwitchTheDictionaryAndTheChoiceHolds(){
		DICoActivity activity = start() ;
		type(activity, "table") ;
		// The flag switches and searches the typed text again, selecting the same word in the new
		// list.
		activity.findViewById(R.id.flag_button).performClick() ;
		assertDictionaryA(activity, false) ;
		assertEquals("table%table", list(activity).getSelectedItem()) ;
		// A fresh activity reads the stored choice.
		assertDictionaryA(start(), false) ;
		shadowOf(activity).clickMenuItem(R.id.switch_cat) ;
		assertDictionaryA(activity, true) ;
		assertEquals("table%table", list(activity).getSelectedItem()) ;
	}
	
	@Test
	public void touchingTheFieldClearsIt(){
		DICoActivity activity = start() ;
		type(activity, "sun") ;
		// ACTION_DOWN at (1, 1); the listener clears the field, and the empty text then selects
		// row 0.
		activity.editText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)) ;
		shadowOf(Looper.getMainLooper()).idle() ;
		assertEquals("", activity.editText.getText().toString()) ;
		assertEquals(0, list(activity).getSelectedItemPosition()) ;
	}
	
	private AlertDialog openedMenu(){
		// Runs queued work before taking the most recently shown dialog, which is null when none
		// was shown in this test.
		shadowOf(Looper.getMainLooper()).idle() ;
		return (AlertDialog) ShadowAlertDialog.getLatestDialog() ;
	}
	
	private CharSequence clipboard(){
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText() ;
	}
	
	@Test
	public void tappingARowOffersItsPartsToCopy(){
		DICoActivity activity = start() ;
		ListView list = list(activity) ;
		// Row 1 is 'bank%banque%rive, berge': its three parts become the items, and item 2 copies
		// 'berge'.
		list.performItemClick(null, 1, 1) ;
		AlertDialog menu = openedMenu() ;
		assertEquals(3, menu.getListView().getCount()) ;
		assertEquals("rive", menu.getListView().getItemAtPosition(1)) ;
		shadowOf(menu).clickOnItem(2) ;
		assertEquals("berge", clipboard().toString()) ;
		list.performItemClick(null, 1, 1) ;
		// The button copies every part joined by ', '.
		openedMenu().getButton(AlertDialog.BUTTON_POSITIVE).performClick() ;
		shadowOf(Looper.getMainLooper()).idle() ;
		assertEquals("banque, rive, berge", clipboard().toString()) ;
		
		// 'apple%pomme' has a single part, so the menu holds one item and the copy-all button is
		// hidden.
		list.performItemClick(null, 0, 0) ;
		menu = openedMenu() ;
		assertEquals(1, menu.getListView().getCount()) ;
		assertEquals("pomme", menu.getListView().getItemAtPosition(0)) ;
		assertEquals(View.GONE, menu.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility()) ;
	}
	
	@Test
	public void withClickMode1OnlyALongPressOpensTheMenu(){
		preferences().edit().putString("contextMenuClick", "1").commit() ;
		DICoActivity activity = start() ;
		ListView list = list(activity) ;
		// With mode 1 no tap listener is set, so performItemClick reports no handler and no dialog
		// opens.
		assertFalse(list.performItemClick(null, 0, 0)) ;
		assertNull(openedMenu()) ;
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0) ;
		assertEquals("pomme", openedMenu().getListView().getItemAtPosition(0)) ;
	}
	
	@Test
	public void settingsChangedOnTheSettingsScreenApplyOnReturn(){
		DICoActivity activity = start() ;
		shadowOf(activity).clickMenuItem(R.id.preferences_cat) ;
		// The settings screen is started for a result; writing the preferences directly and then
		// delivering that result acts as an edit made on that screen.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent ;
		assertEquals(PreferencesActivity.class.getName(), intent.getComponent().getClassName()) ;
		preferences().edit().putString("fontSize", "2").putString("contextMenuClick", "1")
				.putBoolean("suggestions", false).putBoolean("autoSwitch", false).commit() ;
		shadowOf(activity).receiveResult(intent, 0, null) ;
		
		ListView list = list(activity) ;
		TextView row = (TextView) list.getAdapter().getView(0, null, list) ;
		// fontSize 2 gives 24 sp, and getTextSize returns pixels, hence the scaled density.
		assertEquals(24 * activity.getResources().getDisplayMetrics().scaledDensity, row.getTextSize(), 0.1) ;
		assertTrue((activity.editText.getInputType() & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) ;
		// contextMenuClick 1 moves the entry menu from tap to long press.
		assertNull(list.getOnItemClickListener()) ;
		assertTrue(list.getOnItemLongClickListener() != null) ;
		// With autoSwitch off, a miss leaves dictionary A in place.
		type(activity, "fromage") ;
		assertDictionaryA(activity, true) ;
	}
	
	@Test
	public void whiteBackgroundGivesTheWhiteLayoutWithDarkRows(){
		preferences().edit().putString("backgroundColor", "1").commit() ;
		DICoActivity activity = start() ;
		ListView list = list(activity) ;
		// The list's parent carries the white background, and rows use black text.
		assertEquals(0xffffffff, ((android.graphics.drawable.ColorDrawable) ((View) list.getParent()).getBackground()).getColor()) ;
		assertEquals(0xff000000, ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor()) ;
	}
	
	@Test
	public void theLanguageSettingPicksTheStrings(){
		preferences().edit().putString("locale", "fr").commit() ;
		DICoActivity activity = start() ;
		assertEquals("Changer de dictionnaire", shadowOf(activity).getOptionsMenu().findItem(R.id.switch_cat).getTitle()) ;
	}
	
	@Test
	public void rateOpensTheMarketLinkAndSurvivesWithoutAMarket(){
		DICoActivity activity = start() ;
		shadowOf(activity).clickMenuItem(R.id.rate_app_cat) ;
		Intent intent = shadowOf(activity).getNextStartedActivity() ;
		assertEquals(Intent.ACTION_VIEW, intent.getAction()) ;
		assertEquals("market://details?id=com.pelnedor.dico_eng_fra", intent.getDataString()) ;
		// From here an intent that no activity resolves throws ActivityNotFoundException, so the
		// second click shows the activity copes with no market app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true) ;
		shadowOf(activity).clickMenuItem(R.id.rate_app_cat) ;
	}
}

/*
 * Shows a word list from one of two dictionaries, "a" and "b", and lets the user switch between
 * them with the flag button or the menu. Each dictionary and its WordAdapter are built the first
 * time they are needed and kept in fields. The current/other fields point into those fields, and
 * Settings records which one is current. selectWord looks up the typed text in the current
 * dictionary and, when auto-switch is on and nothing matches, tries the other one and switches to
 * it on a match. Dialog 1 turns the entry at selectedIndex into a context menu, and coming back
 * from the preferences screen (request 1000) rebuilds the adapters and list listeners.
 */
package com.pelnedor.dico_eng_fra;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

public class DICoActivity extends Activity {

	/* Dictionaries */
	private Dictionary dictionaryA = null;
	private Dictionary dictionaryB = null;
	/**
	 * These alias dictionaryA or dictionaryB. onCreate sets only currentDictionary, so
	 * otherDictionary stays null until switchDictionary or the auto-switch path in selectWord
	 * fills it.
	 */
	private Dictionary currentDictionary = null;
	private Dictionary otherDictionary = null;
	
	/* Adapters */
	WordAdapter adapterA = null;
	WordAdapter adapterB = null;
	/**
	 * Same aliasing as the dictionaries: the current adapter is the one bound to listView.
	 */
	WordAdapter currentAdapter = null;
	WordAdapter otherAdapter = null;
	private Context context ;
		
	private Settings settings ;
	
	/* UI variables */
	EditText editText ;
	private ListView listView ;
	private ImageButton flagButton ;
	private int backgroundColor ;
	
	private boolean loading = false ;
	  
    /**
     * Part items in the context menu get id i/2 + baseId, so the first part is 1 and the third is
     * 3; copyAllId is kept far above these ids.
     */
    final int baseId = 1 ;
    /**
     * Holds pairs: each even index is a part with its marker characters removed, and the next odd
     * index is the same part with the markers written out as articles.
     */
    ArrayList contextLines ;
    final int copyAllId = 100000 ;
    
    ContextMenuDialog contextMenu ;
    /**
     * Dialog 1 reads the entry at this index; -1 means none has been chosen.
     */
    int selectedIndex = -1 ;
    
    /* Listeners */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this) ;
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this) ;
 

	/**
	 * The target dictionary and adapter are created on first use with the current display mode and
	 * background. The previously current pair becomes the other pair, and the list and flag icon
	 * are rebound to the new current pair.
	 */
	void switchDictionary(){
		
		// Settings holds which dictionary is current. It is flipped first, so every later read of
		// isDictionaryA already names the target.
		boolean switchToA = !settings.isDictionaryA() ;
		
		settings.setDictionaryA(switchToA) ;
		
		if (switchToA){
			if (dictionaryA == null || adapterA == null){
				dictionaryA = new Dictionary(context, "a") ;
				adapterA = new WordAdapter(context, dictionaryA, settings.getDisplayMode(), backgroundColor);	
				adapterA.setDisplayMode(settings.getDisplayMode()) ;
			}
			currentDictionary =  dictionaryA ;
			currentAdapter = adapterA ;
			
			otherDictionary = dictionaryB ;
			otherAdapter = adapterB ;

			listView.setAdapter(adapterA); 
			flagButton.setBackgroundResource(R.drawable.flag1) ;
		}else{
			if (dictionaryB == null || adapterB == null){
				dictionaryB = new Dictionary(context, "b") ;
				adapterB = new WordAdapter(context, dictionaryB, settings.getDisplayMode(), backgroundColor);	
				adapterB.setDisplayMode(settings.getDisplayMode()) ;
			}
			currentDictionary =  dictionaryB ;
			currentAdapter = adapterB ;
			
			otherDictionary = dictionaryA ;
			otherAdapter = adapterA ;
			
			listView.setAdapter(adapterB); 
			flagButton.setBackgroundResource(R.drawable.flag2) ;
		}
	}
	
	final void selectWord(String text, boolean notReloadOther){
		int position = currentDictionary.findIndex(text);
		listView.setSelection(position);
		// isFound reflects the findIndex call just above. The fallback runs only when the text is
		// missing, auto-switch is on and the caller did not set notReloadOther.
		if (!currentDictionary.isFound() && settings.isAutoSwitch() && !notReloadOther){
			// This branching mirrors switchDictionary: it loads the non-current dictionary as the
			// other pair but does not make it current.
			if (otherDictionary == null){
				boolean switchToA = !settings.isDictionaryA() ;
				if (switchToA){
					if (dictionaryA == null || adapterA == null){
						dictionaryA = new Dictionary(context, "a") ;
						adapterA = new WordAdapter(context, dictionaryA, settings.getDisplayMode(), backgroundColor);	
						adapterA.setDisplayMode(settings.getDisplayMode()) ;
					}
					
					otherDictionary = dictionaryA ;
					otherAdapter = adapterA ;
				}else{
					if (dictionaryB == null || adapterB == null){
						dictionaryB = new Dictionary(context, "b") ;
						adapterB = new WordAdapter(context, dictionaryB, settings.getDisplayMode(), backgroundColor);	
						adapterB.setDisplayMode(settings.getDisplayMode()) ;
					}
						
					otherDictionary = dictionaryB ;
					otherAdapter = adapterB ;
				}	
			}
			
			// position now indexes the other dictionary. switchDictionary binds that dictionary's
			// adapter to the list, so setSelection scrolls in the right list.
			position = otherDictionary.findIndex(text);
			
			if (otherDictionary.isFound()){
				switchDictionary();
				listView.setSelection(position);
			}
		}
			
		// After a switch, currentDictionary is the one that matched, so the error background
		// appears only when neither dictionary has the text.
		if (currentDictionary.isFound())
			editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text));
		else
			editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_error));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1000 is the request code used for the preferences screen in onOptionsItemSelected;
		// resultCode is ignored.
		if (requestCode == 1000){
			settings.load(); // the settings screen may have changed them
			
			// Only adapters that already exist are rebuilt, with the new display mode; the loaded
			// dictionaries are kept.
			if (adapterA != null)
				adapterA = new WordAdapter(context, dictionaryA, settings.getDisplayMode(), backgroundColor);	
			if (adapterB != null)
				adapterB = new WordAdapter(context, dictionaryB, settings.getDisplayMode(), backgroundColor);
			
			if (settings.isDictionaryA()){
				currentAdapter = adapterA; 
				otherAdapter   = adapterB ;
			}else{
				currentAdapter = adapterB; 
				otherAdapter   = adapterA ;
			}
				
			listView.setAdapter(currentAdapter); 
				
			if (settings.isSuggestionsOn())
				editText.setInputType(InputType.TYPE_CLASS_TEXT) ;
			else
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) ;
			
			// Both listeners are cleared first so that changing the click mode does not leave the
			// old listener active next to the new one.
			listView.setOnItemClickListener(null); 
			listView.setOnItemLongClickListener(null);
			
			if (settings.getItemClickMode() == 1)
				listView.setOnItemLongClickListener(itemLongClickListener);
			else 
				listView.setOnItemClickListener(itemClickListener); 
			
			// Re-running the search with fallback allowed scrolls the new adapter and refreshes
			// the edit field's found/error background.
			selectWord(editText.getText().toString(), false) ;	
		}
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /* Increase app launch count */
        settings = new Settings(this) ;
        
        // savedInstanceState is null only on a fresh start, so a recreation of the activity does
        // not add to the launch count.
        if (savedInstanceState == null){
        	settings.setLaunchCount(settings.getLaunchCount() + 1);
        }
        settings.load(); // reload app settings from preferences
        backgroundColor = settings.getBackgroundColor() ;
        
        context = this ;
        
        /* Initialize Locale */
        String lang = settings.getLanguage() ;
        // An empty language setting means follow the system language, with "en" if that gives
        // null.
        if (lang.equals("")){
	        lang = Resources.getSystem().getConfiguration().locale.getLanguage();
	        if (lang == null)
	        	lang = "en" ;
        }
        
        // The default locale and the resource configuration are updated before setContentView, so
        // the layout's strings load in the chosen language.
        Locale locale = new Locale(lang) ;
        Locale.setDefault(locale);
        
        Configuration config = new Configuration();
        config.locale = locale ;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        
        
        // A background setting of 1 selects the white layout.
        if (backgroundColor == 1)
        	setContentView(R.layout.main_white);
        else 
        	setContentView(R.layout.main); 
        
        listView = (ListView)findViewById(R.id.listView1) ;
        flagButton = (ImageButton)findViewById(R.id.flag_button) ;
        // Only the current dictionary is loaded here; the other is loaded later on demand.
        if (settings.isDictionaryA()){
        	currentDictionary = dictionaryA = new Dictionary(this, "a") ;
        	currentAdapter = adapterA = new WordAdapter(this, dictionaryA, settings.getDisplayMode(), backgroundColor);
        	listView.setAdapter(adapterA); 
        	flagButton.setBackgroundResource(R.drawable.flag1) ;
        }else{
        	currentDictionary = dictionaryB = new Dictionary(this, "b") ;
        	currentAdapter = adapterB = new WordAdapter(this, dictionaryB, settings.getDisplayMode(), backgroundColor);
        	listView.setAdapter(adapterB); 
        	flagButton.setBackgroundResource(R.drawable.flag2) ;
        }	
        currentAdapter.setDisplayMode(settings.getDisplayMode());
        
        editText = (EditText)findViewById(R.id.edit_text) ;
        editText.addTextChangedListener(new SearchTextWatcher(this)) ;
        editText.setOnTouchListener(new EditTouchListener(this)) ;             
        if (settings.isSuggestionsOn())
			editText.setInputType(InputType.TYPE_CLASS_TEXT) ;
		else
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) ;
        
        flagButton.setOnClickListener(new FlagClickListener(this));
        
        // Click mode 1 opens items on long press; any other value uses a plain click. Only one of
        // the two listeners is attached.
        if (settings.getItemClickMode() == 1)
			listView.setOnItemLongClickListener(itemLongClickListener);
		else 
			listView.setOnItemClickListener(itemClickListener); 
    }
    
   
    @Override
    protected Dialog onCreateDialog(int id) {
    	switch(id) {
    		case 1:			
    			contextMenu = new ContextMenuDialog(this) ;
    			ArrayList lines = new ArrayList<String>() ;
    			// The entry holds '%'-prefixed parts; text before the first '%' is skipped, and an
    			// entry without '%' gives no lines.
    			String word = currentDictionary.getEntry(selectedIndex) ;

    			/* Build context menu: each part starts after a '%' and ends at the next '%' or ", " */
    			int strPos ;
    			// For "x %abc, def%ghi" the loop yields "abc" (ends at ", "), "def" (ends at the
    			// next '%') and "ghi" (ends at the end of the string). The loop stops once
    			// strPosPrev reaches word.length().
    			for (int strPosPrev = word.indexOf('%', 0) ; strPosPrev != -1 && strPosPrev < word.length() ; strPosPrev = strPos){
    				final int percentPos = word.indexOf('%', strPosPrev+1) ;
    				strPos = word.indexOf(", ", strPosPrev+1) ;
    				// This picks the nearer of the next '%' and the next ", ", using whichever
    				// exists when only one does. It is -1 when neither exists, which the next
    				// check turns into the end of the string.
    				if ((strPos >= percentPos || strPos == -1) && (strPos == -1 || percentPos != -1))
    					strPos = percentPos ;
    				if (strPos == -1)
    					strPos = word.length() ;
    				
    				StringBuilder strBuild = new StringBuilder(word.substring(strPosPrev+1, strPos).trim()) ; 
     				StringBuilder strBuildCopy = new StringBuilder(strBuild.toString()) ; // markers deleted
     				
     				/* Marker characters stand for articles: written out in strBuild, removed from strBuildCopy */
     				boolean markerFollows = false ;
     				// The scan runs backwards so that replacing a one-character marker with four
     				// characters never moves positions still to be visited. The same positions
     				// stay valid for deleting from strBuildCopy. When a marker sits just left of
     				// another marker it gets "/" instead of a space, so two markers followed by a
     				// word become "der/die word".
     				for (int pos = strBuild.length()-1 ; pos >= 0 ; pos--){
     					switch (strBuild.charAt(pos)){
     						case '\u00a9':
     							strBuild.replace(pos, pos+1, markerFollows ? "die/" : "die ");
     							strBuildCopy.delete(pos, pos+1);
     							markerFollows = true ;
     							break ;
     						case '\u00ae':
     							strBuild.replace(pos, pos+1, markerFollows ? "das/" : "das ");
     							strBuildCopy.delete(pos, pos+1);
     							markerFollows = true ;
     							break ;
     						case '\u00b1':
     							strBuild.replace(pos, pos+1, markerFollows ? "die/" : "die ");
     							strBuildCopy.delete(pos, pos+1);
     							markerFollows = true ;
     							break ;
     						case '\u00b6':
     							strBuild.replace(pos, pos+1, markerFollows ? "der/" : "der ");
     							strBuildCopy.delete(pos, pos+1);
     							markerFollows = true ;
     							break ;
     						default:
     							markerFollows = false ;
     							break ;
     					}
     				}
     				
    				// Even index is the copy without markers, odd index is the written-out form,
    				// as contextLines expects.
    				lines.add(strBuildCopy.toString()) ;
    				lines.add(strBuild.toString()) ;
    			}
    			contextLines = lines ;
    			
    			// A size above 2 means at least two parts, and only then is a copy-all item
    			// offered.
    			if (contextLines.size() > 2)
    				contextMenu.addItem(getResources().getString(R.string.list_view_context_menu_copy_all), false, copyAllId) ;
    			
    			// Only the marker-free text of each pair is shown; the pair at i = 2 gets id 2.
    			for (int i = 0 ; i < contextLines.size() ; i+=2)
    				contextMenu.addItem((CharSequence)contextLines.get(i), true, i/2 + baseId) ;
 
   				contextMenu.setItemListener(new ContextMenuItemListener(this)) ;
   				
   				return contextMenu.build(getResources().getString(R.string.list_view_context_menu_title)) ;
   		}
   		// Only id 1 is built here; any other id goes to the default handling.
   		return super.onCreateDialog(id);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater() ;
		inflater.inflate(R.menu.menu,  menu) ;
		
		return true ;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean eventConsumed = false;
		switch (item.getItemId()) {
			case R.id.switch_cat:
				// This path repositions the list with findIndex only: no auto-switch fallback and
				// no background update.
				switchDictionary(); 
				
				String text = editText.getEditableText().toString();
				int position = currentDictionary.findIndex(text);
				
				listView.setSelection(position);
				
				eventConsumed = true;
				break;
			case R.id.preferences_cat:
				Intent myIntent = new Intent(this, PreferencesActivity.class);
	            // The request code must match the 1000 checked in onActivityResult, or the new
	            // settings are not applied.
	            startActivityForResult(myIntent, 1000);
	            eventConsumed = true;
	        	break ;
			case R.id.rate_app_cat:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getResources().getString(R.string.market_link)));
				// If no app can open the market link, the exception is swallowed and the item
				// still counts as handled.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no app can open the market link
				}
				eventConsumed = true;
				break ;
		}

		// Items not handled here are passed to the default menu handling.
		return eventConsumed ? true : super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}

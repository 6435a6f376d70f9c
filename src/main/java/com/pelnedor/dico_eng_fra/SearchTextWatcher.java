/*
 * Hands every edit of the search field, once it is applied, to the activity's selectWord with
 * false; the two other TextWatcher callbacks are required by the interface and do nothing.
 */
package com.pelnedor.dico_eng_fra;

import android.text.Editable;
import android.text.TextWatcher;

/** Searches the typed text after each change of the field. */
public class SearchTextWatcher implements TextWatcher {
	private final DICoActivity activity ;
	
	public SearchTextWatcher(DICoActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void afterTextChanged(Editable text){
		activity.selectWord(text.toString(), false) ;
	}
	
	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after){
	}
	
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count){
	}
}

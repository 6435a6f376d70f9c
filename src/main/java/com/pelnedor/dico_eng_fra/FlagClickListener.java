package com.pelnedor.dico_eng_fra;

import android.view.View;

/** The flag button swaps the dictionaries and searches the typed text in the new one. */
public class FlagClickListener implements View.OnClickListener {
	private final DICoActivity activity ;
	
	public FlagClickListener(DICoActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View view){
		activity.switchDictionary() ;
		// Switch first, so the text is looked up in the newly shown dictionary.
		activity.selectWord(activity.editText.getText().toString(), true) ;
	}
}

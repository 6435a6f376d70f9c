package com.pelnedor.dico_eng_fra;

import android.app.Activity;
import android.content.DialogInterface;

/** OK on the restart dialog closes the settings screen. */
public class DialogOkListener implements DialogInterface.OnClickListener {
	private final Activity activity ;
	
	public DialogOkListener(Activity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		// The button that fired is ignored. Any click closes the screen.
		activity.finish() ;
	}
}

package com.pelnedor.dico_eng_fra;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies to the clipboard the chosen part with its articles written out (odd lines of
 * contextLines), or all of them joined by ", " for copyAllId.
 */
public class ContextMenuItemListener {
	private final DICoActivity activity ;
	
	public ContextMenuItemListener(DICoActivity activity){
		this.activity = activity ;
	}
	
	public void onItemSelected(int id){
		StringBuilder text = new StringBuilder() ;
		if (id == activity.copyAllId){
			for (int i = 1 ; i < activity.contextLines.size() ; i += 2)
				text.append(i > 1 ? ", " : "").append(activity.contextLines.get(i)) ;
		}else
			text.append(activity.contextLines.get(2 * (id - activity.baseId) + 1)) ;
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text) ;
	}
}

package com.pelnedor.dico_eng_fra;

import android.view.View;
import android.widget.AdapterView;

/** Opens the entry menu (dialog 1) for the row, built anew for each row. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	private final DICoActivity activity ;
	
	public ItemClickListener(DICoActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// Stored before the dialog is shown.
		activity.selectedIndex = position ;
		// Without removeDialog, showDialog would reuse the menu cached for the previous row.
		activity.removeDialog(1) ;
		activity.showDialog(1) ;
	}
}

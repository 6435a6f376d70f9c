package com.pelnedor.dico_eng_fra;

import android.view.View;
import android.widget.AdapterView;

/** Opens the entry menu on a long press, as ItemClickListener does on a tap. */
public class ItemLongClickListener extends ItemClickListener implements AdapterView.OnItemLongClickListener {
	
	public ItemLongClickListener(DICoActivity activity){
		super(activity) ;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
		onItemClick(parent, view, position, id) ;
		// true marks the long press handled.
		return true ;
	}
}

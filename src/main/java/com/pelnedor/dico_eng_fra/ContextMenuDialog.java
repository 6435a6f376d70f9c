package com.pelnedor.dico_eng_fra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * The entry menu: items added with flag true are listed, the one added with flag false ("Copy
 * all") is the dialog's button. The chosen item's id goes to the item listener.
 */
public class ContextMenuDialog implements DialogInterface.OnClickListener {
	/**
	 * Rows added with flag true land in items and ids at the same position, so a list position
	 * indexes both.
	 */
	private final Context context ;
	private final ArrayList<CharSequence> items = new ArrayList<CharSequence>() ;
	private final ArrayList<Integer> ids = new ArrayList<Integer>() ;
	private CharSequence buttonText ;
	private int buttonId ;
	private ContextMenuItemListener itemListener ;
	
	public ContextMenuDialog(Context context){
		this.context = context ;
	}
	
	public void addItem(CharSequence text, boolean listed, int id){
		if (listed){
			items.add(text) ;
			ids.add(id) ;
		}else{
			buttonText = text ;
			buttonId = id ;
		}
	}
	
	public void setItemListener(ContextMenuItemListener itemListener){
		this.itemListener = itemListener ;
	}
	
	public AlertDialog build(String title){
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(items.toArray(new CharSequence[0]), this) ;
		// With no item added with flag false the dialog has no button.
		if (buttonText != null)
			builder.setPositiveButton(buttonText, this) ;
		return builder.create() ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		// BUTTON_POSITIVE is negative and list positions start at 0, so the two never clash.
		// itemListener must be set before the first click.
		itemListener.onItemSelected(which == DialogInterface.BUTTON_POSITIVE ? buttonId : ids.get(which)) ;
	}
}

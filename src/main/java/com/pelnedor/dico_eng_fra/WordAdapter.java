/*
 * Feeds a Dictionary's entries to a list as TextView rows, reading each by position so row and
 * entry indices match; text size and colour come from the settings passed in, and only the size
 * can change afterwards.
 */
package com.pelnedor.dico_eng_fra;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The list of a dictionary's entries, a TextView a row. */
public class WordAdapter extends BaseAdapter {
	/**
	 * Sizes in sp for displayMode 0, 1 and 2; any other mode makes getView throw.
	 */
	private static final int[] textSizes = {14, 18, 24} ;
	private final Context context ;
	private final Dictionary dictionary ;
	private final int backgroundColor ;
	private int displayMode ;
	
	/** displayMode picks the text size; backgroundColor 1 is the white layout, which takes dark text. */
	public WordAdapter(Context context, Dictionary dictionary, int displayMode, int backgroundColor){
		this.context = context ;
		this.dictionary = dictionary ;
		this.displayMode = displayMode ;
		this.backgroundColor = backgroundColor ;
	}
	
	public void setDisplayMode(int displayMode){
		this.displayMode = displayMode ;
		// Redraws the visible rows at the new size.
		notifyDataSetChanged() ;
	}
	
	@Override
	public int getCount(){
		return dictionary.getCount() ;
	}
	
	@Override
	public Object getItem(int position){
		return dictionary.getEntry(position) ;
	}
	
	@Override
	public long getItemId(int position){
		return position ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// A recycled row is reused as is, so every property below is set again because it may
		// still hold another entry's values.
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView ;
		// "headword%part, part%part" reads "headword : part, part ; part"
		view.setText(dictionary.getEntry(position).replaceFirst("%", " : ").replace("%", " ; ")) ;
		view.setTextSize(textSizes[displayMode]) ;
		view.setTextColor(backgroundColor == 1 ? Color.BLACK : Color.WHITE) ;
		view.setPadding(8, 8, 8, 8) ;
		return view ;
	}
}

package com.pelnedor.dico_eng_fra;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the field clears it; the field still takes the touch, for focus and keyboard. */
public class EditTouchListener implements View.OnTouchListener {
	private final DICoActivity activity ;
	
	public EditTouchListener(DICoActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event){
		// Clearing only on ACTION_DOWN empties the field once per gesture. The watcher then
		// reselects the first entry.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.editText.setText("") ;
		// false lets the EditText handle the touch itself, so it still takes focus and shows the
		// keyboard.
		return false ;
	}
}

/*
 * Runs the app once under Robolectric with the word system property (empty when unset) typed into
 * the search field, then prints the selected row and whether the field kept its normal background,
 * which marks a found word.
 */
package com.pelnedor.dico_eng_fra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric, types -Dword into the field and prints the selected row. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	
	@Test
	public void start(){
		DICoActivity activity = Robolectric.buildActivity(DICoActivity.class).setup().get() ;
		activity.editText.setText(System.getProperty("word", "")) ;
		shadowOf(Looper.getMainLooper()).idle() ;
		ListView listView = (ListView) activity.findViewById(R.id.listView1) ;
		// Equal constant states mean the background is the normal field drawable.
		boolean found = activity.editText.getBackground().getConstantState()
				== activity.getResources().getDrawable(R.drawable.edit_text).getConstantState() ;
		System.out.println("selected: " + listView.getSelectedItem() + "\nfound: " + found) ;
	}
}

/*
 * A keyed row for entering a zone as a number field plus a letters field. update finds both
 * EditTexts and limits the number field to 2 characters and the letters field to
 * numberOfInputChars uppercase characters. Pressing Next or Done in the number field moves focus
 * to the letters field; in the letters field it calls the NextButtonListener with this row. Text
 * is set and read through the base row's setText and getTextString, and focusing either field puts
 * the cursor at its end.
 */
package nl.teltevex.topogps.table;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

public class TitleZoneRow extends KeyRow implements OnEditorActionListener, OnFocusChangeListener{

	private NextButtonListener nextButtonListener;

	private EditText	zoneNumber;
	private EditText	zoneChars;
	private InputMethodManager inputMethodManager;
	private InputFilter zoneInputFilter;
	private int zoneCharInputLength;
	private boolean requestFocus;

	public TitleZoneRow(DisplayProperties displayProperties, String title, int numberOfInputChars){
		super(displayProperties);
		setTitle(title);
		// Every zone row gets the fixed ID -1.
		setID(-1);
		this.zoneInputFilter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
				// called when text is going to be added to the input
				// only uppercase characters are kept, all other characters are removed
				// a SpannableStringBuilder source is edited in place
				if (source instanceof SpannableStringBuilder) {
					SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder)source;
					// The loop runs backwards so that deleting index i does not shift characters
					// not yet checked. For "aB", i=1 keeps 'B', then i=0 deletes 'a', leaving "B".
					for (int i = end - 1; i >= start; i--) {
						char currentChar = source.charAt(i);
						// Character.isUpperCase is false for digits, spaces and lowercase letters,
						// so lowercase input is dropped rather than converted.
						if(!Character.isUpperCase(currentChar))sourceAsSpannableBuilder.delete(i, i+1);

					}
					return source;
				}
				// otherwise a filtered copy is built
				else {
					StringBuilder filteredStringBuilder = new StringBuilder();
					// For "x7Q" this builds "Q".
					for (int i = start; i < end; i++) {
						char currentChar = source.charAt(i);
						if(Character.isUpperCase(currentChar))filteredStringBuilder.append(currentChar);

					}
					return filteredStringBuilder.toString();
				}
			}
		};
		this.zoneCharInputLength = numberOfInputChars;
	}

	public void setNextButtonListener(NextButtonListener listener){
		this.nextButtonListener = listener;
	}


	@Override
	public void update(View v){
		super.update(v);
		if(v!=null){
			zoneNumber = (EditText) v.findViewById(R.id.row_title_zone_number);
			zoneNumber.setOnFocusChangeListener(this);
			zoneNumber.setOnEditorActionListener(this);
			// always show a Next button on the keyboard
			final int imeOptions = zoneNumber.getImeOptions();
			zoneNumber.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NEXT);
			InputFilter[] znFilters = new InputFilter[1];
			// setFilters replaces any filters from the layout. A third character typed after "31"
			// is dropped.
			znFilters[0] = new InputFilter.LengthFilter(2);
			zoneNumber.setFilters(znFilters);

			zoneChars = (EditText) v.findViewById(R.id.row_title_zone_chars);
			InputFilter[] filters = new InputFilter[2];

			// Both filters run on every edit, in array order. The letters field holds at most
			// zoneCharInputLength characters.
			filters[0] = new InputFilter.LengthFilter(zoneCharInputLength);
			filters[1] = zoneInputFilter;

			zoneChars.setFilters(filters);
			zoneChars.setOnFocusChangeListener(this);
			zoneChars.setOnEditorActionListener(this);
			// always show a Next button on the keyboard
			final int imeOptions2 = zoneChars.getImeOptions();
			zoneChars.setImeOptions(imeOptions2 | EditorInfo.IME_ACTION_NEXT);

		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean returnValue = false;
		// Hardware Enter keys come with a non-null event, so they fall through with false and get
		// default handling.
		if (event == null) { // it's an IME call
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
				if(v == zoneNumber){
					zoneChars.requestFocus();
					returnValue = true;
				}else{ // when pressed in field zoneChars
					// Without a listener this returns false, so the editor's default action runs.
					if(this.nextButtonListener!=null){
						this.nextButtonListener.didPressNextButton(this);
						returnValue = true;
					}
				}
			}
		}
		return returnValue;
	}


	@Override
	public int layoutResourceID(){
		return R.layout.row_title_zone;
	}

	@Override
	public int keyResourceID() {
		return  R.id.row_title_zone_title;
	}

	public void setTitle(String title){
		setKey(title);
	}

	public void setZoneNumber(String input){
		setText(R.id.row_title_zone_number, input);
	}

	public void setZoneChars(String input){
		setText(R.id.row_title_zone_chars, input);
	}

	public String getZoneNumber(){
		return getTextString(R.id.row_title_zone_number);
	}

	public String getZoneChars(){
		return getTextString(R.id.row_title_zone_chars);
	}



	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only gaining focus moves the cursor; losing focus does nothing.
		if(view instanceof EditText){
			if(hasFocus){
				setCursorPositionToEndOfInput((EditText) view);
			}
		}
	}
}

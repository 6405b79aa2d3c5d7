/*
 * Attaches a string predicate to an EditText as its input filter, and does nothing when either
 * argument is null.
 */
package nl.teltevex.topogps.tools;

import android.text.InputFilter;
import android.widget.EditText;

import nl.teltevex.topogps.tools.functional.Predicate;

public class EditTextTools {

    public static void addInputPredicate(Predicate<String> predicate, EditText editText) {
        if (editText == null) {
            return;
        }
        if (predicate == null) {
            return;
        }

        // setFilters replaces any filters already set on the field.
        editText.setFilters(new InputFilter[] {new TextInputFilter(predicate)});
    }

}

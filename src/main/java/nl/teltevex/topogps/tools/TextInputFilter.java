/*
 * An Android InputFilter that builds the text the field would hold after an edit and lets a
 * predicate accept or reject that whole result.
 */
package nl.teltevex.topogps.tools;

import android.text.InputFilter;
import android.text.Spanned;

import nl.teltevex.topogps.tools.functional.Predicate;

public class TextInputFilter implements InputFilter {
    public Predicate<String> predicate;

    public TextInputFilter(Predicate<String> predicate) {
        this.predicate = predicate;
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int dstart, int dend) {
        try {
            // Creates a string of the text as if the result of the EditText
            // is already set
            CharSequence src = source.subSequence(sourceStart, sourceEnd);
            CharSequence dst1 = dest.subSequence(0, dstart);
            CharSequence dst2 = dest.subSequence(dend, dest.length());
            // E.g. dest "12" with source "3" at dstart = dend = 2 gives "123"; replacing a
            // selected range dest[dstart, dend) works the same way.
            String future = dst1.toString() + src.toString() + dst2.toString();
            // Under the InputFilter contract, null keeps the edit as typed and "" drops the
            // inserted text.
            return predicate.test(future) ? null : "";
        } catch (Exception e) {
            // Any failure, including one thrown by the predicate, lets the edit through.
            return null;
        }
    }
}

/*
 * Builds a title-and-description row whose description ends with a localized "read more..." link.
 * Tapping the link calls the listener's didPressReadMoreButton.
 */
package nl.teltevex.topogps.table;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;

import nl.teltevex.topo.gps.R;

public class TitleDescriptionReadMoreRow extends TitleSpannableDescriptionRow
{
    public TitleDescriptionReadMoreRow(@NonNull String title, @NonNull String description, @NonNull TitleDescriptionReadMoreRowListener rowListener, @NonNull Resources resources, long rowID)
    {
        super(title, makeSpannableDescriptionReadMoreString(description, resources, rowListener), rowID);
    }

    /**
     * The span covers the last moreText.length() characters, which is exactly the appended link
     * text. For description "Hi" and a moreText of "Read more..." (12 characters), the full string
     * "Hi Read more..." has 15 characters and the span runs from 3 to 15.
     */
    private static SpannableString makeSpannableDescriptionReadMoreString(@NonNull String description, @NonNull Resources resources, @NonNull TitleDescriptionReadMoreRowListener rowListener)
    {
        String moreText = resources.getString(R.string.general_readMore) + "...";
        String fullDescription = description + " " + moreText;
        SpannableString spannableDescription = new SpannableString(fullDescription);
        spannableDescription.setSpan(
                new ClickableSpan()
                {
                    @Override
                    public void onClick(View view)
                    {
                        rowListener.didPressReadMoreButton();
                    }
                },
                spannableDescription.length()-moreText.length(),
                spannableDescription.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); /* so that the link cannot be extended.*/

        return spannableDescription;
    }
}

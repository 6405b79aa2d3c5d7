package nl.teltevex.topogps.misc;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * An EditText for the rows of a ListView. It remembers the text watchers it holds, so a recycled
 * row view can drop all of them before it is bound again.
 */
public class ListViewEditText extends EditText {

    private ArrayList<TextWatcher> textWatchers;

    public ListViewEditText(Context context) {
        super(context);
    }

    public ListViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The list is created here, because the super constructor may already add watchers.
        if (textWatchers == null) {
            textWatchers = new ArrayList<>();
        }
        textWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (textWatchers != null) {
            textWatchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    public void removeAllTextChangedListeners() {
        if (textWatchers != null) {
            for (TextWatcher watcher : textWatchers) {
                super.removeTextChangedListener(watcher);
            }
            textWatchers.clear();
        }
    }
}

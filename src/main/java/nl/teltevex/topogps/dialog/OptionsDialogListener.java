package nl.teltevex.topogps.dialog;

/**
 * Implemented by the activity that hosts an OptionsDialog. optionIndex is 0-based.
 */
public interface OptionsDialogListener {
    void optionsDialogDidSelectOption(int optionIndex, int dialogID);
}

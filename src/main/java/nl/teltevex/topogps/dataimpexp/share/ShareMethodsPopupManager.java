/*
 * Builds the share options, shows them in an OptionsDialog under a fixed fragment tag, and maps
 * the chosen index back to a ShareMethodOption for the listener. The list shown is kept in a field
 * so that the callback index refers to the same order. Showing the popup again replaces that list.
 */
package nl.teltevex.topogps.dataimpexp.share;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.dialog.OptionsDialog;
import nl.teltevex.topogps.dialog.OptionsDialogListener;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.tools.functional.FList;

public class ShareMethodsPopupManager implements OptionsDialogListener {
    public static final String FRAGMENT_MANAGER_TAG = "shareMethodsPopup";
    @NonNull private final Resources                          r;
    @Nullable private ShareMethodsPopupManagerListener listener;
    private FList<ShareMethodOption>      options;

    public ShareMethodsPopupManager(@NonNull Context context){
        this(context.getResources());
    }

    public ShareMethodsPopupManager(@NonNull Resources r){
        this.r        = r;
        this.options  = new FList<>();
        this.listener = null;
    }

    public void setListener(@Nullable ShareMethodsPopupManagerListener listener){
        this.listener = listener;
    }

    /**
     * The order is fixed, with MAP_AND_PHOTOS present only when the flag is true and SETTINGS
     * last; with the flag false there are four options and index 3 is SETTINGS.
     */
    public void show(boolean containsRecordedOrImportedRoutes, @NonNull FragmentManager fragmentManager){
        FList<ShareMethodOption> shareMethodOptions = new FList<>();

        shareMethodOptions.add(ShareMethodOption.DATA_AND_MAP);
        shareMethodOptions.add(ShareMethodOption.DATA);
        shareMethodOptions.add(ShareMethodOption.MAP);
        if(containsRecordedOrImportedRoutes){
            shareMethodOptions.add(ShareMethodOption.MAP_AND_PHOTOS);
        }
        shareMethodOptions.add(ShareMethodOption.SETTINGS);

        showWithOptions(shareMethodOptions, fragmentManager);
    }

    public void showWithOptions(@NonNull FList<ShareMethodOption> options, @NonNull FragmentManager fragmentManager){
        if(fragmentManager == null){return;}
        //noinspection ConstantConditions,ConstantConditions
        if(options == null){return;}
        final String title                 = r.getString(R.string.general_Share);
        // The labels are built in the same order as the options, so the dialog's row index matches
        // the list index.
        final FList<String> optionStrings = options.map((t) -> ((ShareMethodOption)t).getDescription(r));

        // Stored before the dialog is shown so that the selection callback indexes this exact
        // list.
        this.options = options;

        OptionsDialog dialog = OptionsDialog.newInstance(title, optionStrings, true, 0);
        // The dialog reports the selection back through this class's own callback.
        dialog.setListener(this::optionsDialogDidSelectOption);
        dialog.show(fragmentManager, FRAGMENT_MANAGER_TAG);

    }

    @Override
    public void optionsDialogDidSelectOption(int optionNr, int dialogID) {
        TL.v(this, "Share methods popup manager - Did select option: " + optionNr);
        // If no option is found for the index, or no listener is set, the selection is dropped
        // without notice.
        ShareMethodOption option = options.getSafe(optionNr);
        if(option == null){return;}
        if(listener == null){return;}
        listener.didPickShareMethodOption(option);
    }
}

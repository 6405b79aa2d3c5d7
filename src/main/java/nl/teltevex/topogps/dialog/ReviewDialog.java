package nl.teltevex.topogps.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import nl.teltevex.topo.gps.R;

/**
 * Asks the user to write a review. It is shown as a CancelOkDialog with DIALOG_ID, so the OK press
 * reaches the hosting activity's didPressOk, which then calls goToReviewPage.
 */
public class ReviewDialog {

    public static final int DIALOG_ID = 973621;

    private Activity activity;

    public ReviewDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(FragmentManager fragmentManager) {
        Resources r = activity.getResources();
        CancelOkDialog dialog = CancelOkDialog.newInstance(
                r.getString(R.string.reviewPopup_title),
                r.getString(R.string.reviewAlert_message_android),
                r.getString(R.string.reviewAlert_cancel),
                r.getString(R.string.reviewAlert_write),
                DIALOG_ID);
        dialog.show(fragmentManager, "reviewDialog");
    }

    /**
     * Opens this app's page in the store app, or on the store's website when no store app is
     * installed.
     */
    public static void goToReviewPage(Context context) {
        String appPackageName = context.getPackageName();
        try {
            context.startActivity(viewIntent("market://details?id=" + appPackageName));
        } catch (ActivityNotFoundException e) {
            context.startActivity(viewIntent("https://play.google.com/store/apps/details?id=" + appPackageName));
        }
    }

    private static Intent viewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

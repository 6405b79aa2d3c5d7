package nl.teltevex.topogps.misc;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;

/**
 * Usage:
 *
 * Add the following lines to the onCreate method in the activity:
 *
 * private CancelOkActionBar cancelOkActionBar;
 * @Override
 * protected void onCreate(Bundle savedInstanceState) {
 *     // uses the activity's onCreate() implementation to do the actual work,
 *     // then alters the action bar
 *     super.onCreate(savedInstanceState);
 *     // Make it pretty - add cancel and ok button to the action bar
 *     cancelOkActionBar = new CancelOkActionBar(this);
 *     cancelOkActionBar.addToActivity(this,"Annuleer","Opslaan");
 *     cancelOkActionBar.setOkIcon(R.drawable.ic_action_accept);
 * }
 *
 *
 * In the class declaration, add the implementation:
 *
 * public class TAddPathActivity extends TTrackedActivity implements CancelOkActionBarListener
 */
public class CancelOkActionBar implements View.OnClickListener {

    private View cancelActionView;
    private View okActionView;
    private View actionBarButtons;
    private CancelOkActionBarListener cancelOkActionBarListener;

    public CancelOkActionBar(CancelOkActionBarListener cancelOkActionBarListener) {
        this.cancelOkActionBarListener = cancelOkActionBarListener;
    }

    /**
     * Must run before any setter below, because they look up views in actionBarButtons, which
     * stays null until this method inflates it.
     */
    public void addToActivity(Activity activity, String cancelText, String okText) {
        ActionBar actionBar = activity.getActionBar();
        // Remove title string
        actionBar.setDisplayShowTitleEnabled(false);
        // switchOffActionBarIcon uses calls added in API 14, so the version check keeps older
        // devices from reaching them.
        if (Build.VERSION.SDK_INT >= 14) {
            switchOffActionBarIcon(actionBar);
        }
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflater = activity.getLayoutInflater();
        // The throwaway parent lets the layout's own size attributes apply, and attachToRoot false
        // leaves the view unattached so setCustomView can place it.
        actionBarButtons = inflater.inflate(R.layout.cancel_ok_actionbar, new LinearLayout(activity), false);
        cancelActionView = actionBarButtons.findViewById(R.id.cancel_ok_action_bar_button_cancel);
        cancelActionView.setOnClickListener(this);
        okActionView = actionBarButtons.findViewById(R.id.cancel_ok_action_bar_button_ok);
        okActionView.setOnClickListener(this);
        setOkText(okText);
        setCancelText(cancelText);

        // Place the custom view in the holder
        actionBar.setCustomView(actionBarButtons, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.show();
    }

    @TargetApi(14)
    private void switchOffActionBarIcon(ActionBar actionBar) {
        actionBar.setHomeButtonEnabled(false);
        // A transparent color as the icon leaves the icon slot empty instead of showing the app
        // icon.
        actionBar.setIcon(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the two inflated buttons, so clicks from any other view do
        // nothing.
        if (v == okActionView) {
            cancelOkActionBarListener.didPressOk();
        }

        if (v == cancelActionView) {
            cancelOkActionBarListener.didPressCancel();
        }
    }

    /**
     * Changes the label inside the existing custom view, so it works after addToActivity without
     * adding the bar again.
     */
    public void setOkText(String text) {
        TextView okTextView = (TextView) actionBarButtons.findViewById(R.id.cancel_ok_action_bar_text_ok);
        okTextView.setText(text);
    }

    public void setCancelText(String text) {
        TextView cancelTextView = (TextView) actionBarButtons.findViewById(R.id.cancel_ok_action_bar_text_cancel);
        cancelTextView.setText(text);
    }

    public void setOkIcon(int resourceid) {
        ImageView imageView = (ImageView) actionBarButtons.findViewById(R.id.cancel_ok_action_bar_image_ok);
        imageView.setImageResource(resourceid);
    }

    public void setCancelIcon(int resourceid) {
        ImageView imageView = (ImageView) actionBarButtons.findViewById(R.id.cancel_ok_action_bar_image_cancel);
        imageView.setImageResource(resourceid);
    }
}

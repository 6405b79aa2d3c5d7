/*
 * Dialog that walks one route through sharing: a start screen, an upload with a progress bar, then
 * success or an error. Share runs startTransfer, which exports the route to an archive;
 * didExportFiles then starts the upload service and registers a ResponseReceiver whose broadcasts
 * move the stage. setStage is where the list rows and buttons are redrawn for the current stage,
 * and the stage is saved and restored across re-creation. During an upload the receiver is
 * registered again on re-creation, and onDestroy releases it.
 */
package nl.teltevex.topogps.route.toposhare;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.dataimpexp.FileExporterListener;
import nl.teltevex.topogps.dataimpexp.RouteLIDExporterTask;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.routeimport.RouteSubtitleCreator;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleDescriptionRow;
import nl.teltevex.topogps.table.TitleProgressBarRow;

public class TopoGPSShareDialog extends DialogFragment implements View.OnClickListener, FileExporterListener {

    public static final String ROUTE_KEY = "route";

    /**
     * Stages drive both the visible status row and the buttons; only STAGE_START and
     * STAGE_ERROR_RETRY_ALLOWED let Share start an upload.
     */
    private static final int STAGE_START           = 0;
    private static final int STAGE_UPLOAD          = 1;
    private static final int STAGE_ERROR           = 2;
    private static final int STAGE_ERROR_RETRY_ALLOWED = 3;
    private static final int STAGE_SUCCESS         = 4;

    private static final String STAGE_KEY = "stage";

    private Route route;
    private int stage = STAGE_START;

    private Resources r;

    /**
     * Backs the adapter; updateListView refills it with one status row followed by descriptionRow.
     */
    private ArrayList<TableRow> rows;
    private TableAdapter adapter;

    /**
     * Rows are built once in onCreate and swapped in and out by updateListView; setError replaces
     * errorRow's description.
     */
    TitleDescriptionRow shareRow;
    TitleDescriptionRow successRow;
    TitleDescriptionRow errorRow;
    TitleDescriptionRow descriptionRow;
    TitleProgressBarRow uploadRow;

    private Button cancelButton;
    private Button shareButton;

    /**
     * Non-null while registered; the checks keep it registered at most once and let onDestroy
     * unregister it.
     */
    private ResponseReceiver receiver;


    /**
     * The route goes into the arguments bundle, which the framework keeps when the fragment is
     * re-created, so onCreate can read it back.
     */
    public static TopoGPSShareDialog newInstance(Route route, @SuppressWarnings("SameParameterValue") int dialogID) {
        TopoGPSShareDialog dialog = new TopoGPSShareDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ROUTE_KEY,route);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set first, since gs reads from it for every row title below.
        r = getResources();

        route = getArguments().getParcelable(ROUTE_KEY);

        rows = new ArrayList<>();
        adapter = new TableAdapter(getActivity(), rows);
        adapter.setAllEnabled(true);

        shareRow        = new TitleDescriptionRow(gs(R.string.shareTG_title), gs(R.string.shareTG_desc), 0);

        RouteSubtitleCreator subtitleCreator = new RouteSubtitleCreator(r);

        String subtitle = subtitleCreator.makeSubtitleForRouteDetails(route, false);

        descriptionRow = new TitleDescriptionRow(route.getTitle(), subtitle , 0);

        successRow      = new TitleDescriptionRow(gs(R.string.shareTG_success), gs(R.string.shareTG_thanks), 1);
        errorRow        = new TitleDescriptionRow(gs(R.string.shareTG_fail), "NO INTERNET", 1);
        // Starts at 0 and is moved only by progress broadcasts.
        uploadRow       = new TitleProgressBarRow(gs(R.string.shareTG_uploading));
        uploadRow.setProgressRatio(0);

        stage = STAGE_START;

        if ( savedInstanceState != null ) {
            // The restored stage is drawn in onStart, once the buttons exist.
            stage = savedInstanceState.getInt(STAGE_KEY,STAGE_START);
            // An upload still running goes on reporting to the dialog made again.
            if ( stage == STAGE_UPLOAD ) {
                IntentFilter filter = new IntentFilter(TopoGPSRouteUploadService.BROADCAST_ACTION);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                receiver = new ResponseReceiver();
                getActivity().registerReceiver(receiver, filter);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the stage is saved; rows and the route are rebuilt in onCreate.
        outState.putInt(STAGE_KEY,stage);

    }

    /**
     * Must run after onCreateView, since updateButtons touches the buttons created there.
     */
    private void setStage( int stage ) {
        this.stage = stage;

        updateListView();

        updateButtons();
    }

    private void updateListView() {

        rows.clear();

        switch ( stage ) {
            case STAGE_START:
                rows.add(shareRow);
                break;
            case STAGE_UPLOAD:
                rows.add(uploadRow);
                break;
            case STAGE_ERROR:
            case STAGE_ERROR_RETRY_ALLOWED:
                rows.add(errorRow);
                break;
            case STAGE_SUCCESS:
                rows.add(successRow);
                break;
        }

        // descriptionRow, with the route's title and subtitle, is always the last row.
        rows.add(descriptionRow);

        adapter.notifyDataSetChanged();

    }

    /**
     * Example: STAGE_ERROR disables Share so a refused upload cannot be retried, while
     * STAGE_SUCCESS relabels Share as OK and disables Cancel, leaving OK as the way to close.
     */
    private void updateButtons() {
        switch (stage) {
            case STAGE_START:
                shareButton.setEnabled(true);
                shareButton.setText(gs(R.string.general_Share));
                break;
            case STAGE_UPLOAD:
                shareButton.setEnabled(false);
                shareButton.setText(gs(R.string.general_Share));
                break;
            case STAGE_ERROR_RETRY_ALLOWED:
                shareButton.setEnabled(true);
                shareButton.setText(gs(R.string.general_Share));
                break;
            case STAGE_ERROR:
                shareButton.setEnabled(false);
                shareButton.setText(gs(R.string.general_Share));
                break;
            case STAGE_SUCCESS:
                shareButton.setEnabled(true);
                cancelButton.setEnabled(false);
                shareButton.setText(gs(R.string.general_Ok));
                break;
        }
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.sharedialog, container, false);

        ListView listView = (ListView) layout.findViewById(R.id.share_dialog_listview);
        listView.setAdapter(adapter);

        cancelButton = (Button) layout.findViewById(R.id.share_dialog_cancel_button);
        shareButton = (Button) layout.findViewById(R.id.share_dialog_share_button);

        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        return layout;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested before the dialog shows content; touches outside the
        // dialog do not dismiss it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the current stage now that onCreateView has created the buttons; after
        // re-creation this shows the restored stage.
        setStage(stage);
    }

    @Override
    public void onDestroy() {
        if ( receiver != null ) {
            // Unregistering stops broadcasts from reaching a destroyed fragment; clearing the
            // field keeps it from being unregistered twice.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    protected String gs( int resourceID ) {

        return r.getString(resourceID);

    }

    @Override
    public void onClick(View v) {

        // Share acts by stage: it starts an upload from the start stage or a retryable error,
        // dismisses on success, and does nothing otherwise.
        if ( v == cancelButton ) {
            dismiss();
        }
        else if ( v == shareButton ) {
            if ( stage == STAGE_START || stage == STAGE_ERROR_RETRY_ALLOWED ) {
                startTransfer();
            }
            else if ( stage == STAGE_SUCCESS ) {
                dismiss();
            }
        }
    }

    private void startTransfer() {

        // The stage switches to upload before the export, so Share is disabled at once and cannot
        // start a second transfer.
        setStage(STAGE_UPLOAD);

        if ( route == null ) {
            setError(TopoGPSRouteUploadService.ERROR_UNKNOWN);
        }
        else {
            TopoGPSApplication application = (TopoGPSApplication)getActivity().getApplication();

            // execute hands the route's LID to the export task; with this dialog as listener, the
            // archive paths come back in didExportFiles.
            RouteLIDExporterTask routeExporterTask = new RouteLIDExporterTask(getActivity(), this, application.mapBoundaries, 2 );
            routeExporterTask.makeArchiveFilenameFromTitle("topogpsupload");
            routeExporterTask.setMakeScreenshots(false);
            routeExporterTask.execute(route.getLID());
        }

    }

    private void setError( int errorCode ) {

        // The defaults cover codes without their own message. Example: ERROR_ALREADY_SHARED (4)
        // keeps STAGE_ERROR and the unknown-error text, so Share stays disabled, while
        // ERROR_NO_INTERNET (1) gives STAGE_ERROR_RETRY_ALLOWED and the no-internet text, so Share
        // can retry.
        String mes = gs(R.string.general_UnknownError);
        int newStage = STAGE_ERROR;

        switch ( errorCode ) {
            case TopoGPSRouteUploadService.ERROR_NO_INTERNET:
                newStage = STAGE_ERROR_RETRY_ALLOWED;
                mes = gs(R.string.general_no_internet);
                break;
            case TopoGPSRouteUploadService.ERROR_SERVER_ERROR:
                newStage = STAGE_ERROR_RETRY_ALLOWED;
                mes = gs(R.string.general_ServerError);
                break;
            case TopoGPSRouteUploadService.ERROR_UNKNOWN_NETWORK_ERROR:
                newStage = STAGE_ERROR_RETRY_ALLOWED;
                mes = gs(R.string.general_NetworkError);
                break;
            case TopoGPSRouteUploadService.ERROR_ALREADY_SHARED:
                break;
            case TopoGPSRouteUploadService.ERROR_DEVICE_NOT_ALLOWED:
                break;
            case TopoGPSRouteUploadService.ERROR_BASED_ON_OTHER_AUTHOR:
                break;
            case TopoGPSRouteUploadService.ERROR_UNKNOWN:
                mes = gs(R.string.general_UnknownError);
                break;
        }

        // The description is set before setStage, so the redraw shows the new message.
        errorRow.setDescription(mes);

        setStage(newStage);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // FILE EXPORT DELEGATE
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void didExportFiles(ArrayList<Uri> uris, ArrayList<String> paths, int modus) {
        // A callback after the fragment has left its activity is dropped, since the service intent
        // and the receiver both need the activity.
        if ( getActivity() == null ) {
            return;
        }
        // No exported path means nothing to upload, reported as ERROR_UNKNOWN.
        if ( paths.size()==0 ) {
            setError(TopoGPSRouteUploadService.ERROR_UNKNOWN);
        }
        else {
            // Only the first archive is uploaded; the route travels with it so the service can
            // build the URL and update the cache.
            String path = paths.get(0);

            Intent intent = new Intent(getActivity(),TopoGPSRouteUploadService.class);
            intent.putExtra(TopoGPSRouteUploadService.INTENT_KEY_ZIP_PATH,path);
            intent.putExtra(TopoGPSRouteUploadService.INTENT_KEY_ROUTE,route);

            IntentFilter filter = new IntentFilter(TopoGPSRouteUploadService.BROADCAST_ACTION);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // The receiver is registered before the service starts, so it can receive the first
            // broadcast. One receiver serves all exports and is released in onDestroy.
            if ( receiver == null ) {
                receiver = new ResponseReceiver();
                getActivity().registerReceiver(receiver, filter);
            }

            // startService queues the intent; the service handles it off the main thread.
            getActivity().startService(intent);
        }

    }

    @Override
    public void didStartExportingItem(String itemName, double currentPercentage) {

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // BROADCAST RECEIVER
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public class ResponseReceiver extends BroadcastReceiver {



        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast carries either a result or a progress ratio, and the missing one
            // reads as -1 and is skipped. Example: a progress broadcast gives result -1 and
            // progress 0.4096, so only the bar moves.
            if ( TopoGPSRouteUploadService.BROADCAST_ACTION.equals(intent.getAction()) ) {

                int result = intent.getIntExtra(TopoGPSRouteUploadService.BROADCAST_KEY_RESULT,-1);

                // Codes from 0 up are results: SUCCES shows success, and any other code goes
                // through setError.
                if ( result > -1 ) {
                    if ( result == TopoGPSRouteUploadService.SUCCES) {
                        setStage(STAGE_SUCCESS);
                    }
                    else {
                        setError(result);
                    }
                }

                double progress = intent.getDoubleExtra(TopoGPSRouteUploadService.BROADCAST_KEY_PROGRESS,-1);
                if ( progress >= 0)
                {
                    uploadRow.setProgressRatio(progress);
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }
}

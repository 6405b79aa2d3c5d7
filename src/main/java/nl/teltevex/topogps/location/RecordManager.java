/*
 * Drives a track recording from the UI side. start launches RecordService and binds to it. The
 * service owns the route, length, elapsed time and pause state; this class mirrors the recording
 * and paused flags, shows distance, time and speeds on the dashboard, and draws the route as a
 * RoutePath on the tile view. Once bound, the connection callback syncs the flags from the
 * service, registers this object as its location listener and starts a minute-aligned timer.
 * clockPushed turns one button into start or a pause/stop or stop/restart dialog, whose answers
 * return through didPressOk and didPressCancel.
 */
package nl.teltevex.topogps.location;

import android.app.ActivityManager;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;

import com.google.android.gms.location.LocationListener;
import com.jalralio.tileview.TileView;

import java.util.Timer;
import java.util.TimerTask;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.dialog.CancelOkDialog;
import nl.teltevex.topogps.dialog.CancelOkDialogListener;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.mapaddons.DashboardPanelManager;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteFinishActivity;
import nl.teltevex.topogps.route.RoutePath;

public class RecordManager implements CancelOkDialogListener, LocationListener {
	private Context          context;
	private Resources		 r;
	/**
	 * Context remembered by clockPushed so the dialog callbacks, which only receive an id, can
	 * hand it to stop and open the finish screen.
	 */
	private Context 		 finishContext;

	private Preferences      preferences;
	private TileView         tileView;
	private BaseMap          map;
	
	private DashboardPanelManager dashboardPanelManager;
	private Coordinate       coordinate;
	private DisplayProperties displayProperties;
	private RoutePath        routePath;
	private Route			 route;
	
	private boolean 		 isRecording;
	private boolean 		 isPaused;
	private Timer 			 timer;
	private Handler 		 handler;
	private RecordService    recordService;

	/**
	 * Dialog ids matched in didPressOk and didPressCancel. For DIALOG_PAUSE_STOP, cancel pauses
	 * and ok stops. For DIALOG_RESTART_STOP, cancel stops and ok restarts.
	 */
	public static final int DIALOG_PAUSE_STOP = 13251;
	public static final int DIALOG_RESTART_STOP = 13252;

	public RecordManager( Context context, Coordinate coordinate, Preferences preferences ){
		this.coordinate = coordinate;
		this.context    = context;
		this.preferences = preferences;
		// Created on the constructing thread; timer ticks post through it so dashboard updates run
		// there and not on the Timer thread.
		this.handler = new Handler();
		this.r = context.getResources();
	}
	
	public void setTileView( TileView tileView ){ this.tileView = tileView; }

	public void setDisplayProperties( DisplayProperties displayProperties ){ this.displayProperties = displayProperties; }
	
	public void setDashboardPanelManager( DashboardPanelManager dashboardPanelManager ){ this.dashboardPanelManager = dashboardPanelManager; }

	/**
	 * Clears the previous finished route and the dashboard speeds, then starts and binds the
	 * service; the flags, timer and path are only set once onServiceConnected fires.
	 */
	public void start(){
		TL.v( this, "START RECORDING" );
		this.route = null;
		if( this.dashboardPanelManager != null ) {
			this.dashboardPanelManager.setAverageSpeed( Double.NaN );
			this.dashboardPanelManager.resetMaximumSpeed();
		}
		startRecordService();
		bindToRecordService();
	}
	
	/**
	 * Does nothing until the connection has delivered recordService; the service opens a new track
	 * for the resumed segment.
	 */
	public void restart(){
		if( this.recordService != null ) {
			this.isRecording = true;
			this.isPaused = false;
			this.recordService.restart();
			startTimer();
		}
	}
	
	public void pause(){
		this.isPaused = true;
		this.isRecording = false;
		stopTimer();
		this.recordService.pause();
		// NaN makes the dashboard show no running time while paused.
		updateDashboardTime( Double.NaN );

	}
	
	/**
	 * Order matters: the service is paused first so its elapsed time and current track are closed,
	 * the route is copied before finish deletes the record files, and the manager unbinds and
	 * stops the service so it can end.
	 */
	public void stop( Context finishContext ){
		this.isRecording = false;

		if( !this.isPaused ) {
			this.recordService.pause();
		}
		this.isPaused = false;
		
		removePath();
		this.routePath = null;
		
		stopTimer();
		if( this.recordService != null ) {
			// A copy kept here lets getRoute return the result after the service is gone.
			this.route = new Route( this.recordService.getRoute() );
			this.recordService.finish();
		}
		updateDashboardLength( Double.NaN );
		updateDashboardTime( Double.NaN );
		
		unbindFromRecordService();
		stopRecordService();
		
		// A null context ends the recording without opening RouteFinishActivity.
		if( finishContext != null ) {
			finish( finishContext );
		}
	}
	
	// RECORD SERVICE
	
	private void startRecordService(){
		Intent intent = new Intent( this.context, RecordService.class );
		// Starting the service, not only binding to it, keeps it running after this manager
		// unbinds, for example while the app is inactive.
		this.context.startService( intent );
	}
	
	private void stopRecordService(){
		Intent intent = new Intent( this.context, RecordService.class );
		this.context.stopService( intent );
	}
	
	private void bindToRecordService(){
		try {
			Intent intent = new Intent( this.context, RecordService.class );
			this.context.bindService( intent, this.recordServiceConnection, Context.BIND_AUTO_CREATE );
		} catch ( Exception e ){}
	}
	
	private void unbindFromRecordService(){
		try {
			if( this.recordService != null ) {
				// Cleared first so the service stops forwarding fixes to this manager once it is
				// unbound.
				this.recordService.setLocationListener( null );
			}
			this.context.unbindService( this.recordServiceConnection );
		} catch ( Exception e ){}
	}
	
	private ServiceConnection recordServiceConnection = new ServiceConnection(){
		
	    @Override
	    public void onServiceConnected( ComponentName className, IBinder serviceBinder ){
	    	RecordService.RecordServiceBinder binder = ( RecordService.RecordServiceBinder ) serviceBinder;
	    	recordService = binder.getService();
	    	recordService.setLocationListener( RecordManager.this );
	    	
	    	updateDashboardLength( recordService.getLength() );
	    	updateDashboardMaximumSpeed( recordService.getMaxSpeed() );

	    	// The flags come from the service because a rebind after applicationDidBecomeActive
	    	// may find it either paused or running.
	    	if( recordService.isPaused() ){
	    		isPaused = true;
	    		isRecording = false;
	    		updateDashboardTime( Double.NaN );
	    	}
	    	else {
	    		isPaused = false;
	    		isRecording = true;
	    		updateDashboardTime( getTimeInSeconds() );
	    		startTimer();
	    	}
	    	
	    	// routePath is null on the first bind after start; on a rebind the path kept from
	    	// before is refilled from the service's route.
	    	if( routePath == null ){
	    		createPath();
	    		addPath();
	    	}
	    	else {
	    		fillPath(); // continue on current path.
	    	}

	    }

	    @Override
	    public void onServiceDisconnected( ComponentName className ){
	    }
	};

	// RECORD SERVICE API
	
	public double getTimeInSeconds(){
		// The service counts milliseconds, so 90500 ms gives 90.5 s; NaN before the first bind.
		return ( this.recordService == null ) ? Double.NaN : this.recordService.getTime() / 1000.0;
	}
	
	public boolean isRecording(){
		return this.isRecording;
	}
	
	public boolean isPaused(){
		return this.isPaused;
	}
	
	public void zoomToRoute(){
		if( ( this.isRecording() || this.isPaused() ) && this.routePath != null  && tileView != null ){
			try {
				DBRect routeBoundingBox = this.routePath.getBoundingBox();
				// Only a non-null box passing isNormalRect is applied; any exception leaves the
				// view unchanged.
				if( routeBoundingBox != null && routeBoundingBox.isNormalRect() ){
					tileView.setXYBounds( routeBoundingBox, 0.9 );
				}
			} catch ( Exception e ){}
		}
	}
		
	public void finish( Context context ){
		Intent routeFinishIntent = new Intent( context, RouteFinishActivity.class );
		context.startActivity( routeFinishIntent );
	}
		
	public Route getRoute(){
		return this.route;
	}

	/**
	 * Resets the finished route before dropping it, so getRoute returns null afterwards.
	 */
	public void clearRoute(){
		if( this.route != null ){
			this.route.reset();
			this.route = null;
		}
	}
	
	// TIMER
	
	private void stopTimer(){
		if( this.timer != null ){
			this.timer.cancel();
		}
	}
	
	/**
	 * Shows the time at once, then ticks on each whole minute of recorded time. For example, at
	 * 150000 ms the delay is 60000 - 30000 = 30000, so ticks fall at 180000 ms, 240000 ms and so
	 * on.
	 */
	private void startTimer(){
		long currentTime = 0;
		if( this.recordService != null ){
			currentTime = this.recordService.getTime();
		}
		this.timer = new Timer();
		updateTimer();
		long delay = 60000 - ( currentTime % 60000 );
		this.timer.schedule( getNewTimerTask(), delay, 60000 );
	}
	
	private void updateTimer(){
		// A tick arriving after pause writes nothing, so the NaN time shown while paused stays.
		if ( this.isRecording ){
			updateDashboardTime( getTimeInSeconds() );
		}
	}
	
	private TimerTask getNewTimerTask() {
		return new TimerTask(){
		    @Override
		    public void run(){
		        // TimerTask runs on the Timer's background thread; posting moves the dashboard
		        // update onto the handler's thread.
		        handler.post( new Runnable(){
                    @Override
                    public void run(){
                        updateTimer();
                    }
                });
		    }
		};
	}
	
	// DASHBOARD UI

	private void updateDashboardAverageSpeed(){
		if( this.dashboardPanelManager != null && this.recordService != null ){
			double recordTime = getTimeInSeconds();
			// A zero time is skipped to avoid dividing by zero. For example, length 2.5 over 900 s
			// gives 2.5*1000/900 ≈ 2.78.
			if( recordTime != 0 ) {
				double recordLength = this.recordService.getLength();
				double avgSpeed = recordLength*1000/recordTime;
				this.dashboardPanelManager.setAverageSpeed( avgSpeed );
			}
		}
	}

	private void updateDashboardLength( double length ){
		if( this.dashboardPanelManager != null ){
			this.dashboardPanelManager.setRecordDistance( length );
		}
		// Average speed depends on both length and time, so each update of either refreshes it.
		updateDashboardAverageSpeed();
	}

	private void updateDashboardTime( double seconds ){
		if( this.dashboardPanelManager != null ){
			this.dashboardPanelManager.setRecordTime( seconds );
		}
		updateDashboardAverageSpeed();
	}

	private void updateDashboardMaximumSpeed( double maxSpeed ){
		if( this.dashboardPanelManager != null ){
			this.dashboardPanelManager.setMaximumSpeed( maxSpeed );
		}
	}

	public void setMap( BaseMap map ){
		this.map = map;
		if( this.routePath != null ){
			this.routePath.setMap( map );
		}
	}
	
	/**
	 * The path takes the current coordinate, display properties and map; colour and width come
	 * from preferences.
	 */
	public void createPath(){
		this.routePath = new RoutePath( this.coordinate, this.displayProperties, this.map );
		updatePathColorAndWidth();
	}
	
	public void updatePathColorAndWidth(){
		if( this.routePath != null ){
			this.routePath.setColor( this.preferences.getRecordLineColor() );
			this.routePath.setLineWidth( this.preferences.getRecordLineWidth() );
		}
	}
	
	public void addPath(){
		if( this.tileView != null && this.routePath != null ){
			try {
				fillPath(); // make sure it does contain the latest data
 				this.tileView.addRoutePath( this.routePath );
			} catch ( Exception e ){ 
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The path is reset, then made the route's track listener, and examineTracks replays every
	 * recorded point into it; it stays registered until removePath clears the listener.
	 */
	private void fillPath(){
		if( this.routePath != null && this.recordService != null ){
			this.routePath.reset();
			this.recordService.getRoute().setRouteTrackListener( this.routePath );
			this.recordService.getRoute().examineTracks();
		}
	}
	
	public void removePath(){
		if( this.tileView != null && this.routePath != null ){
			try {
				this.tileView.removeRoutePath( this.routePath );
				this.routePath.reset();
				this.recordService.getRoute().setRouteTrackListener( null );
			} catch ( Exception e ){}
		}
	}

	// LOCATION UPDATES

	@Override
	public void onLocationChanged( Location location ){
		// Called by RecordService after it has stored an accepted fix.
		if( location != null && this.recordService != null ){
			updateDashboardLength( this.recordService.getLength() );
			if( this.tileView != null ){
				this.tileView.getPathManager().invalidate(); // only invalidate the path instead of the whole TileView.
			}
		}
	}

	// LIFECYCLE
	
	public void applicationDidBecomeInActive(){
		// The service keeps running because it was started; only the timer and the binding end,
		// and routePath is kept for the next bind.
		stopTimer();
		unbindFromRecordService();
	}
	
	public void applicationDidBecomeActive(){
		// Rebinds only when the service is running, so becoming active with no recording does not
		// create one through BIND_AUTO_CREATE.
		if( this.isRecordServiceRunning() ){
			bindToRecordService();
		}
	}
	
	// BUTTON
	
	public void clockPushed( Context context, FragmentManager fragmentManager ){
    	// Three states: recording offers pause/stop, paused offers stop/restart, and idle starts.
    	// Without a fragmentManager the default runs directly: stop while recording, restart while
    	// paused.
    	this.finishContext = context;
    	if( this.isRecording() ){
    		String title = this.r.getString( R.string.routeManager_stop_recording );
   			String buttonCancelTitle = this.r.getString( R.string.general_Pause );
   			String buttonOkTitle = this.r.getString( R.string.general_Stop );
   			CancelOkDialog dialog = CancelOkDialog.newInstance( title, buttonCancelTitle, buttonOkTitle, DIALOG_PAUSE_STOP );
   			if( fragmentManager != null ){
   				dialog.show( fragmentManager,"pause-stop" );
   			}
   			else {
   				stop( context );
   			}
		}
		else if( this.isPaused() ){
			String title = this.r.getString( R.string.routeManager_restart_recording );
   			String buttonCancelTitle = this.r.getString( R.string.general_Stop );
   			String buttonOkTitle = this.r.getString( R.string.general_Restart );
   			CancelOkDialog dialog = CancelOkDialog.newInstance( title, buttonCancelTitle, buttonOkTitle, DIALOG_RESTART_STOP );
   			if( fragmentManager != null ){
   				dialog.show( fragmentManager,"stop-restart" );
   			}
   			else {
   				restart();
   			}
		}
		else {
			start();
		}
	}
	
	@Override
	public void didPressOk( int id ){
		if( id == DIALOG_RESTART_STOP ){
			restart();
		}
		if( id == DIALOG_PAUSE_STOP ){
			stop( this.finishContext );
		}
	}
	
	@Override
	public void didPressCancel( int id ){
		if( id == DIALOG_RESTART_STOP ){
			stop( this.finishContext );
		}
		if( id == DIALOG_PAUSE_STOP ){
			pause();
		}	
	}
	
	// HELPER
	
	private boolean isRecordServiceRunning(){
		return isServiceRunning( RecordService.class );
	}
	
	private boolean isServiceRunning( Class<?> serviceClass ){
	    ActivityManager manager = (ActivityManager) this.context.getSystemService( Context.ACTIVITY_SERVICE );
	    // Compares class names with every running service the ActivityManager reports.
	    for( ActivityManager.RunningServiceInfo service : manager.getRunningServices( Integer.MAX_VALUE ) ){
	        if( serviceClass.getName().equals( service.service.getClassName() ) ){
	            return true;
	        }
	    }
	    return false;
	}

}

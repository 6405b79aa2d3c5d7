/*
 * Foreground service that does the recording itself. While not paused it receives fixes from
 * LocationService and filters them. It adds each kept point to the current track of its Route,
 * writes it through RecordDataIO to a per-track file, accumulates length and maximum speed, and
 * forwards the fix to its one listener. onCreate reimports leftover track files so an interrupted
 * recording continues, then restart opens a new track. Elapsed time is the milliseconds of closed
 * segments plus the running span since startTime.
 */
package nl.teltevex.topogps.location;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.google.android.gms.location.LocationListener;

import java.util.Date;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;

public class RecordService extends Service implements LocationListener {
	private LocationService   locationService;
	private LocationListener  locationListener;
	private boolean           isPaused;
	private DBPoint           lastRecordedPositionWGS;
	private Route 			  route;
	private double            length           = 0.0;
	private double            maxSpeed         = 0.0;
	/**
	 * Wall-clock milliseconds when the current unpaused segment began; time holds the total of all
	 * earlier segments.
	 */
	private long              startTime;
	private long              time             = 0;
	private RecordDataIO      recordDataIO;
    private boolean           didFinishRecording = false;
	/**
	 * Id of the track file being written; each restart moves to the next one.
	 */
	private int 			  currentTrackIndex = 0;
    /**
     * Set once any fix reported a speed; from then on fixes without speed are dropped.
     */
    private boolean           didHadSpeed = false;

    private final IBinder binder = new RecordServiceBinder();
    private Notification notification;

	@Override
	public void onCreate(){
        TL.v(this, "ON CREATE RECORD SERVICE");
		super.onCreate();
		this.route = new Route();
		this.length = 0;
		this.time = 0;
		this.maxSpeed = 0;
		this.didHadSpeed=false;
		
		this.recordDataIO = new RecordDataIO( this );
		
		// see if a previous recording was finished prematurely; if so recover it.
		while( this.recordDataIO.importRecordFileToRoute( this.route, this.currentTrackIndex ) ){
			this.currentTrackIndex++;
		}
		// The loop stops at the first id that fails to import. If files 0 and 1 exist, it ends at
		// 2 and this gives 1, the last imported track. With none it gives -1, and restart then
		// opens track 0.
		this.currentTrackIndex--;
		if( this.currentTrackIndex >= 0 ) {
			this.length = this.route.computeLength();
			// computeTime is scaled by 1000 and rounded into the millisecond counter.
			this.time   = Math.round(this.route.computeTime()*1000.0);
			this.maxSpeed = this.route.getMaxSpeed();
		}
		
		// start recording
		restart();
	}
	
	// RECORDING LIFECYCLE
	
	public void restart(){
	    this.currentTrackIndex++;
		this.isPaused = false;
		bindToLocationService();
		// Cleared so the first fix of a new segment adds no distance across the pause.
		this.lastRecordedPositionWGS = null;
    	this.startTime = (new Date()).getTime();
    	setupForeground();
		this.recordDataIO.openRecordFileForWriting( this.currentTrackIndex );
	}
	
	public void pause(){
		this.isPaused = true;
    	// Folds the running segment into time; with startTime 1000000 and now 1300000, time grows
    	// by 300000 ms.
    	this.time += ( new Date() ).getTime() - this.startTime;
    	this.route.finishTrack();
		unbindFromLocationService();
		// Passing true also removes the notification shown by setupForeground.
		stopForeground( true );
		this.recordDataIO.closeRecordFile();
	}
	
	public void finish(){
		this.didFinishRecording = true;
		try {
			// Deletes record files with ids 0 through currentTrackIndex+5, so a later onCreate has
			// nothing to recover; an exception ends the remaining deletions.
			for( int i=0; i<=this.currentTrackIndex+5; i++ ) {
				this.recordDataIO.removeRecordFileWithID( i );
			}
		} catch ( Exception e ) {}
	}
	
	public boolean isPaused(){
		return this.isPaused;
	}
	
	// API TO ROUTE RECORDER
	
	public Route getRoute(){
		return this.route;
	}
	
	public double getLength(){
		return this.length;
	}
	
	public long getTime(){
		// While recording, adds the running segment to the closed total; while paused, the total
		// alone.
		return this.isPaused ? this.time : this.time + ( new Date().getTime() - startTime );
	}
	
	public double getMaxSpeed(){
		return this.maxSpeed;
	}
	
	/**
	 * Only one listener is kept; null stops forwarding.
	 */
	public void setLocationListener( LocationListener listener ){
		this.locationListener = listener;
	}

	// LOCATION SERVICE

	private void bindToLocationService(){
		Intent intent = new Intent( this, LocationService.class );
		bindService( intent, this.locationServiceConnection, Context.BIND_AUTO_CREATE );
	}
	
	private void unbindFromLocationService(){
		this.locationService.removeLocationListener( this );
		unbindService( this.locationServiceConnection );
	}
	
	private ServiceConnection locationServiceConnection = new ServiceConnection(){
	    @Override
	    public void onServiceConnected( ComponentName className, IBinder serviceBinder ){
	    	LocationServiceBinder binder = ( LocationServiceBinder ) serviceBinder;
	    	RecordService.this.locationService = binder.getService();
	    	// Registration waits for the connection, so fixes arrive asynchronously some time
	    	// after restart.
	    	RecordService.this.locationService.addLocationListener( RecordService.this );
	    }

	    @Override
	    public void onServiceDisconnected( ComponentName className ){
	    }
	};

	// SERVICE IMPLEMENTATION
	
	@Override
	public int onStartCommand( Intent intent, int flags, int startId ){
	    TL.v(this, "RECORD SERVICE: Received start id " + startId + ": " + intent);
	    return START_STICKY; // keep running until explicitly stopped with stopService()
	}
	
	@Override
	public IBinder onBind( Intent intent ){
		TL.v( this, "BIND ON RECORD SERVICE by intent" + intent );
		return this.binder;
	}
	
	public class RecordServiceBinder extends Binder {
		/**
		 * Returns this instance so clients in the same process call its methods directly.
		 */
		RecordService getService(){
	        return RecordService.this;
	    }
	}
	
	@Override
    public void onTrimMemory( int level ){
		TL.v( this, "LOW MEMORY" );
    }
	
	@Override
    public void onDestroy(){
		TL.v( this, "DESTROY RECORD SERVICE" );
		super.onDestroy();
    }
	
	// LOCATION UPDATES

	@Override
	public void onLocationChanged( Location location ){
		TL.v( this, "ROUTE RECORDER LOCATION UPDATE" + location.toString() );

		if (location == null) {
			return;
		}

		// Fixes with accuracy above 25 m are dropped; a fix without accuracy reports 0 and is
		// kept.
		if (location.getAccuracy() > 25) {
            return;
        }

        if (location.hasSpeed()) {
            didHadSpeed = true;
        }
        else {
            if (didHadSpeed) {
                return;
            }
        }

		final DBPoint positionWGS = new DBPoint( location.getLatitude(), location.getLongitude() );
		// Distance is added only between consecutive kept fixes of the same segment.
		if( this.lastRecordedPositionWGS != null ) {
			this.length += Coordinate.wgsDistance( positionWGS, this.lastRecordedPositionWGS );
		}
		this.lastRecordedPositionWGS = positionWGS;
		RouteItem routeItem = new RouteItem( positionWGS );
		// The point is stamped with the fix's own time, not the time it arrived.
		final Date d = new Date( location.getTime() );
		routeItem.setTimeStamp( d );
		if( location.hasSpeed() ){
			routeItem.setSpeed( location.getSpeed() );
			if( location.getSpeed() > this.maxSpeed ){
				this.maxSpeed = location.getSpeed();
			}
		}
		if( location.hasAccuracy() ) {
            routeItem.setHorizontalAccuracy( location.getAccuracy() );
        }
		if( location.hasAltitude() ){
			routeItem.setAltitude( location.getAltitude() );
		}
		this.route.addRouteItemToTrack( routeItem );
		// Written to the track file as well, so onCreate can recover it if the recording is
		// interrupted.
		this.recordDataIO.storeRouteItem( routeItem );
		
		// pass on to the registered listener
		if( this.locationListener != null ){
			this.locationListener.onLocationChanged( location );
		}
	}
	
	@SuppressLint("NewApi")
	private void setupForeground(){
		Intent intent = new Intent( getApplicationContext(), MainActivity.class );
		intent.setAction( Intent.ACTION_MAIN );
		intent.addCategory( Intent.CATEGORY_LAUNCHER );
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		final PendingIntent pendingIntent = PendingIntent.getActivity( getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );

		final String notificationText = getResources().getString( R.string.android_record_service_notification );

        if ( Build.VERSION.SDK_INT < 16) {
            notification  = new Notification.Builder(getApplicationContext())
                    .setContentTitle( "Topo GPS" )
                    .setContentText( notificationText )
                    .setSmallIcon( R.drawable.ic_tgps )
                    .setWhen( System.currentTimeMillis() )
                    .setContentIntent( pendingIntent ).getNotification();
        }
        else {
            notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle( "Topo GPS" )
                    .setContentText( notificationText )
                    .setSmallIcon( R.drawable.ic_tgps )
                    .setWhen( System.currentTimeMillis() )
                    .setContentIntent( pendingIntent ).build();
        }

	    startForeground(1, notification);
	}
	
}

/*
 * Simulated provider that replays the first track of the first non-folder item in the route
 * cache's current folder. startLocationUpdates starts a Timer firing every 500 ms; each tick posts
 * to a Handler, which takes the next track point and hands it to the listener. At the end of the
 * track it wraps to the start. Bearing comes from the previously emitted location, speed is fixed
 * at 1.1 m/s, and the timestamp is the current time.
 */
package nl.teltevex.topogps.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;

public class SimulatorRouteLocationProvider extends LocationProvider {

	private Handler                         handler;
	private Route                           route;
	private RouteCache                      routeCache;
	private ArrayList<RouteItem> track;
	private Iterator<RouteItem>             routeItemIterator;
    private Timer                           locationTimer;
    private Location                        previousLocation = null;
	long startTime;

	public SimulatorRouteLocationProvider( LocationListener locationListener, Context context ){
	    super( locationListener );
		this.routeCache = new RouteCache( context );
		final ArrayList<FolderItem> folderItems = this.routeCache.loadFolderItemsFromCurrentFolder();
		this.handler = new Handler();
		// Only the first non-folder item is tried; the loop breaks even when loading it throws.
		for( final FolderItem folderItem : folderItems ){
			if( !folderItem.isFolder() ){
				try {
					this.route = this.routeCache.loadItemWithLID( folderItem.getLID() );
					this.track = this.route.getTracks().get( 0 );
					this.routeItemIterator = this.track.iterator();
				} catch ( Exception e ){}
				break;
			}
		}
	}

	@Override
	public boolean startLocationUpdates(){
        // Guards against a second timer when start is called again.
        if( this.locationTimer == null ){
            Date d = new Date();
		    this.startTime = d.getTime();
            this.locationTimer = new Timer();
            this.locationTimer.schedule( 
            		new TimerTask(){
                        @Override
                        public void run(){
                        	handler.post(new Runnable(){

								@Override
								public void run() {
									Date d = new Date();
									long milliseconds = d.getTime() - startTime;					
									locationListener.onLocationChanged( locationAtTime( milliseconds ) );
								}
                        	});
                        }}, 0, 500 );
        }
		return true;
	}

    @Override
    public void stopLocationUpdates(){
        // Nulling the timer lets a later start create a new one.
        if( this.locationTimer != null ){
            this.locationTimer.cancel();
            this.locationTimer = null;
        }
    }

	@Override
	public Location getLastKnownLocation(){
		// Uses the same iterator, so this consumes the next track point just as a timer tick does.
		return locationAtTime( 0 );
	}

	private Location locationAtTime( long milliSeconds ){
		Location loc = new Location("Simulator");
		// On wrap-around, previousLocation is cleared too, so the first point gets no bearing from
		// the last one.
		if( !this.routeItemIterator.hasNext() ){
			this.routeItemIterator = this.track.iterator();
			this.previousLocation = null;
		}
        if( this.routeItemIterator.hasNext() ){
			RouteItem item = this.routeItemIterator.next();
			loc.setLatitude( item.getLat() );
			loc.setLongitude( item.getLon() );
			loc.setAltitude( item.getAltitude() );
			Date d = new Date();
			loc.setTime( d.getTime() );
			// The first point after a start or wrap has neither bearing nor speed.
			if( this.previousLocation != null ){
				loc.setBearing( this.previousLocation.bearingTo( loc ) );
				loc.setSpeed( 1.1f ); // m/s
			}
            this.previousLocation = loc;
		}
		return loc;
	}

}

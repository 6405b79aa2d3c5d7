/*
 * Simulated provider that reports one preset Location: startLocationUpdates delivers it once,
 * synchronously, and getLastKnownLocation returns it.
 */
package nl.teltevex.topogps.location;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

public class SimulatorFixedLocationProvider extends LocationProvider {

    private Location location;

	public SimulatorFixedLocationProvider( LocationListener locationListener, Location location ){
	    super( locationListener );
		this.location = location;
	}
	
	@Override
	public boolean startLocationUpdates(){
        this.locationListener.onLocationChanged( this.location );
		return true;
	}

    @Override
    public void stopLocationUpdates(){
    }

	@Override
	public Location getLastKnownLocation(){
		return this.location;
	}
	
	/**
	 * Builds a "Simulator" Location from the given values; time, altitude and accuracy stay unset.
	 */
	public static Location makeLocation( double latitude, double longitude, float bearing, float speedInMetersPerSecond ){
		Location location = new Location( "Simulator" );
		location.setLatitude( latitude );
		location.setLongitude( longitude );
		location.setBearing( bearing );
		location.setSpeed( speedInMetersPerSecond );
		return location;
	}

}

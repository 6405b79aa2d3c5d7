/*
 * Stores recorded route items as Java-serialized objects, one file per ID, under a routes folder
 * in the app's files directory. A recording opens a file with openRecordFileForWriting, appends
 * items with storeRouteItem and ends with closeRecordFile; these share one output stream field, so
 * one file is written at a time. importRecordFileToRoute reads a file back into a single track of
 * a Route.
 */
package nl.teltevex.topogps.location;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;

public class RecordDataIO {
	private String routeDataPath = null;
	private ObjectOutputStream os;
	
	public RecordDataIO( Context context ){
		File path = context.getFilesDir();
		// Locale.US keeps the format free of locale-specific characters; mkdirs creates the folder
		// when it is missing.
		routeDataPath = String.format( Locale.US, "%s/routes", path.getAbsolutePath() );
		File routeDataPathFile = new File( routeDataPath );
		routeDataPathFile.mkdirs();
	}
	
	public boolean removeRecordFileWithID( int ID ){
		return removeDataFile( recordFile( ID ));
	}
	
	public boolean importRecordFileToRoute( Route route, int ID ){
		return importRecordFileToRoute( route, recordFile( ID ));
	}

	private boolean removeDataFile( File file ){
		boolean result = file.delete();
		if (!result) {
			if ( ! file.exists() ) {
				// if file doesn't exist that is fine
				result = true;
			}
		}
		return result;
	}
	
	private File dataFile( String prefix, int LID ){
		// For ID 7, this gives "routes/record-7.ser" under the files directory.
		return new File( String.format( Locale.US, "%s/%s-%d.ser", routeDataPath, prefix, LID ));
	}
	
	private File recordFile( int ID ){
		return dataFile( "record", ID );
	}
	
	private boolean importRecordFileToRoute( Route route, File file ){
		boolean imported = false;
		if ( file.exists() ){
			try {
				InputStream fis = new BufferedInputStream(new FileInputStream( file ));
				ObjectInputStream is = new ObjectInputStream(fis);
				try {
					RouteItem routeItem;
					route.startTrack();
					try {
						// Reading stops at a null object or at end of file, which EOFException
						// signals.
						while ( (routeItem = (RouteItem)is.readObject()) != null ){
							route.addRouteItemToTrack(routeItem);
						}
					} catch (EOFException e) {
						// the end of the file ends the track
					}
					route.finishTrack();
				} finally {
					is.close();
					fis.close();
				}
				// Reached only when the whole file was read without another exception; any other
				// failure returns false.
				imported = true;
			} catch (Exception e) { 
				// file could not be read, do nothing
			}
		}
		return imported;
	}
        
	public boolean openRecordFileForWriting( int ID ){
		boolean opened = false;
		try {
			// FileOutputStream replaces any existing file for the same ID.
			FileOutputStream fos = new FileOutputStream( recordFile( ID ));
			os = new ObjectOutputStream(fos);
			opened = true;
		}
		catch (Exception e) {}
		return opened;
	}

	public boolean storeRouteItem( RouteItem routeItem ){
		boolean stored = false;
		try {
			os.writeObject(routeItem);
			// Flushed at once, so an interrupted recording can be recovered up to this item.
			os.flush();
			stored = true;
		}
		catch (Exception e) {}
		return stored;
	}         
		
	public boolean closeRecordFile(){
	    boolean closed = false;
	    try {
	        os.close();
	        closed = true;
	    }
	    catch (Exception e) {}
	    return closed;
	}
}

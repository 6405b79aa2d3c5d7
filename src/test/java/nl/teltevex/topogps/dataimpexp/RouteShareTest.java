/*
 * Tests that routes saved in the route database are exported for sharing as a GPX file, a zip
 * archive or both, and that the files come back through the app's importers. Each test saves its
 * routes through RouteCache and then runs the exporter task on the test thread by calling
 * doInBackground and then onPostExecute. The listener records the URIs and paths the task hands
 * over, and the tests check file names, FileProvider URIs and the order of the archive's entries.
 * A Before step clears FileProvider's static cache so that each test's URIs resolve against that
 * test's own files directory.
 */
package nl.teltevex.topogps.dataimpexp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Sharing routes as files (RouteLIDExporterTask): GPX, zipped GPX with photos, FileProvider URIs, read back by the app's importer. */
@RunWith(RobolectricTestRunner.class)
// TopoGPSApplication is still out of the build (exclude list); a plain Application holds the resources meanwhile.
@Config(application = Application.class)
public class RouteShareTest {

    /**
     * JUnit makes a new instance for each test method, so every test and helper here uses that
     * test's own application.
     */
    final Application context = RuntimeEnvironment.getApplication();

    /**
     * Keeps only the lists from the last didExportFiles call and ignores modus and progress; both
     * fields stay null if the task never reports, so the size checks would then fail with a
     * NullPointerException.
     */
    static class Exported implements FileExporterListener {
        ArrayList<Uri> uris;
        ArrayList<String> paths;
        @Override public void didExportFiles(ArrayList<Uri> uris, ArrayList<String> paths, int modus) { this.uris = uris; this.paths = paths; }
        @Override public void didStartExportingItem(String name, double progress) { }
    }

    @Before
    public void forgetSharePathsOfEarlierTests() {
        // FileProvider keeps the files directory it saw first; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Content of every waypoint photo these tests write; the zip import test compares the imported
     * image with it byte for byte.
     */
    private final byte[] photo = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};

    /**
     * Rewrites photo.jpg in the cache directory on every call, then saves a route with one
     * two-point track and one waypoint whose image points at that file, and returns the LID, which
     * is read only after the save.
     */
    private int savedRoute(String title) throws Exception {
        File photoFile = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            out.write(photo);
        }
        Route route = new Route();
        route.setTitle(title);
        route.startTrack();
        route.addRouteItemToTrack(new RouteItem(52.0, 5.0));
        route.addRouteItemToTrack(new RouteItem(52.1, 5.1));
        route.finishTrack();
        Waypoint waypoint = new Waypoint(new DBPoint(52.05, 5.05), "Photo spot");
        ImageItem image = new ImageItem();
        image.setPath(photoFile.getPath());
        waypoint.getImageItems().add(image);
        route.addWaypoint(waypoint);
        RouteCache cache = new RouteCache(context);
        try {
            // Closed in finally, so a failing save still releases the cache.
            assertTrue(cache.saveItem(route));
        } finally {
            cache.close();
        }
        return route.getLID();
    }

    /**
     * Calling doInBackground and then onPostExecute directly makes the export synchronous: the
     * listener has its lists before this returns, and modus is a set of FileExporterTask flags
     * ORed together.
     */
    private Exported export(int modus, Integer... lids) {
        Exported exported = new Exported();
        RouteLIDExporterTask task = new RouteLIDExporterTask(context, exported, null, modus);
        // No screenshots are made, so every archive holds only photos and GPX files.
        task.setMakeScreenshots(false);
        Pair<ArrayList<Uri>, ArrayList<String>> result = task.doInBackground(lids);
        task.onPostExecute(result);
        return exported;
    }

    @Test
    public void gpxAndZipAreHandedOutThroughTheFileProvider() throws Exception {
        int lid = savedRoute("Dune walk");
        // Both flags together give one GPX file per route plus one archive.
        Exported exported = export(FileExporterTask.FLAG_GPX | FileExporterTask.FLAG_ZIP, lid);

        assertEquals(2, exported.paths.size());
        // The space in the title becomes an underscore in the file name, and each file lands in a
        // share directory.
        assertTrue(exported.paths.get(0).endsWith("/share/Dune_walk.gpx"));
        assertTrue(exported.paths.get(1).endsWith("/share/routes.zip"));
        assertEquals(2, exported.uris.size());
        for (Uri uri : exported.uris) {
            assertEquals("content", uri.getScheme());
            assertEquals(context.getPackageName() + ".fileprovider", uri.getAuthority());
        }

        // The GPX file is the app's own GPX: its importer reads it back.
        GPXRoundTripTest.Collected c = GPXRoundTripTest.read(new String(Files.readAllBytes(new File(exported.paths.get(0)).toPath()), "UTF-8"));
        assertEquals(1, c.routes.size());
        assertEquals("Dune walk", c.routes.get(0).getTitle());
        assertEquals(1, c.routes.get(0).getWaypoints().size());

        // The archive holds the photo first, then the GPX that points at it.
        ArrayList<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(exported.paths.get(1)))) {
            // Only entry names are collected, in the order they are stored, and nothing is
            // extracted.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) names.add(e.getName());
        }
        assertEquals("[Dune_walk_images/1.jpg, Dune_walk.gpx]", names.toString());
    }

    @Test
    public void sharedZipIsImportedWithItsPhoto() throws Exception {
        Exported exported = export(FileExporterTask.FLAG_ZIP, savedRoute("Photo route"));
        // The file import path of FileImportTest is reused, so the archive goes through the same
        // importer as any other file.
        FileImportTest helper = new FileImportTest();
        FileImportTest.Imported imported = helper.importFile(new File(exported.paths.get(0)));
        assertEquals(1, imported.routeLIDs.size());
        RouteCache cache = new RouteCache(context);
        try {
            Route back = cache.loadItemWithLID(imported.routeLIDs.get(0));
            assertEquals("Photo route", back.getTitle());
            ImageItem image = back.getWaypoints().get(0).getImageItems().get(0);
            // The imported waypoint's image path must lead to a file with exactly the shared photo
            // bytes.
            assertArrayEquals(photo, Files.readAllBytes(new File(image.getPath()).toPath()));
        } finally {
            cache.close();
        }
    }

    @Test
    public void folderIsSharedWithItsRoutesInASubfolderOfTheArchive() throws Exception {
        RouteCache cache = new RouteCache(context);
        // The constructor argument true makes this route a folder; it is saved first so it has a
        // LID for the routes placed in it.
        Route folder = new Route(true);
        folder.setTitle("Holiday");
        try {
            assertTrue(cache.saveItem(folder));
            cache.setCurrentFolder(folder.getLID());
        } finally {
            cache.close();
        }
        // A cache opened on the folder's LID saves the two routes inside that folder.
        RouteCache inFolder = new RouteCache(context, folder.getLID());
        try {
            for (int i = 0; i < 2; i++) {
                Route day = new Route();
                day.setTitle("Day");
                day.startTrack();
                // Same title, but the longitude differs by i, so the two routes are distinct.
                day.addRouteItemToTrack(new RouteItem(52.0, 5.0 + i));
                day.finishTrack();
                assertTrue(inFolder.saveItem(day));
            }
        } finally {
            inFolder.close();
        }
        // Only the folder's LID is passed, yet its routes are exported, each under a path that
        // begins with the folder's title.
        Exported exported = export(FileExporterTask.FLAG_ZIP, folder.getLID());
        ArrayList<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(exported.paths.get(0)))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) names.add(e.getName());
        }
        // Two routes of one title get distinct names.
        assertEquals("[Holiday/Day.gpx, Holiday/Day_1.gpx]", names.toString());
    }

    @Test
    public void photoOfTwoWaypointsIsZippedOnceAndLaterPhotosFollow() throws Exception {
        // Here the route is never saved: RouteExporterTask takes the Route itself instead of LIDs.
        Route route = new Route();
        route.setTitle("Spots");
        // The first two waypoints point at the same a.jpg file, so four images give three archive
        // entries, numbered 1 to 3 in order of first use, and the GPX comes last.
        for (String name : new String[]{"a.jpg", "a.jpg", "b.jpg", "c.jpg"}) {
            File file = new File(context.getCacheDir(), name);
            Files.write(file.toPath(), photo);
            Waypoint waypoint = new Waypoint(new DBPoint(52.0, 5.0), name);
            ImageItem image = new ImageItem();
            image.setPath(file.getPath());
            waypoint.getImageItems().add(image);
            route.addWaypoint(waypoint);
        }
        RouteExporterTask task = new RouteExporterTask(context, new Exported(), null, FileExporterTask.FLAG_ZIP);
        task.setMakeScreenshots(false);
        ArrayList<String> names = new ArrayList<>();
        // second holds the paths; the first path is the archive.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(task.doInBackground(route).second.get(0)))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) names.add(e.getName());
        }
        assertEquals("[Spots_images/1.jpg, Spots_images/2.jpg, Spots_images/3.jpg, Spots.gpx]", names.toString());
    }
}

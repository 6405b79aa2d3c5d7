/*
 * Builds, for one numeric map ID, an ordered list of ScreenshotMaker configurations that the rest
 * of the program reads back through getScreenshotMakers. setupScreenshotMakersForMapID must run
 * first: until then the list field is null, and each call throws away the previous list and fills
 * a new one. Each recognised ID picks a switch case that creates makers in a fixed order, sets
 * their public fields and appends them. Those fields are position, heading, zoom, route, record or
 * plan file paths, waypoint and dashboard options. IDs without a case leave an empty list. Most
 * cases repeat one shape: a default view, an open-menu view with a route, a recording view on that
 * same route, a plan view, then a waypoint or map-center view.
 */
package nl.teltevex.topogps.screenshotmaker;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * Holds nothing but the list of makers; every coordinate, path and flag lives in the switch of
 * setupScreenshotMakersForMapID, so supporting another map ID means adding a case there.
 */
public class ScreenshotSettings {

    /**
     * Null until setupScreenshotMakersForMapID is first called; after that it is never null,
     * because the method assigns a new list before the switch and no path through the switch,
     * default included, replaces it. Element order is the order in which the chosen case appended
     * its makers.
     */
    private ArrayList<ScreenshotMaker> screenshotMakers;

    /**
     * Returns the field itself, not a copy, so callers share and can change the same list; a later
     * call to setupScreenshotMakersForMapID swaps in a new list, and a reference taken earlier
     * keeps pointing at the old one.
     */
    public ArrayList<ScreenshotMaker> getScreenshotMakers() {
        return screenshotMakers;
    }

    /**
     * Picks the maker set by exact match on mapID. The recognised IDs are 0, 2, 5, 6, 7, 10, 11,
     * 12, 13 and 14. Case 0 yields six makers, case 14 yields four and the others yield five. Any
     * other value, such as 1, 3 or a negative number, reaches default and leaves the list empty.
     * Fields a case does not set keep whatever defaults ScreenshotMaker itself gives them.
     */
    public void setupScreenshotMakersForMapID(int mapID){
        // Creating the list before the switch means a repeated call never appends to an earlier
        // result, and an unknown ID still ends with an empty, non-null list.
        screenshotMakers = new ArrayList<>();

        switch (mapID){
            // The locals sm through sm5 and wgs are declared here, but the whole switch block is
            // one scope, so later cases reuse sm through sm4 and wgs by plain assignment. Jumping
            // straight to a later label skips these initializers, so every later case assigns each
            // variable before reading it, as all of them do.
            case 0:
                // First ScreenshotMaker - default
                ScreenshotMaker sm = new ScreenshotMaker();
                // Every case opens with a maker of this shape: a position, heading 45.0,
                // centerOnPosition on and a zoomScale. Only the position and zoom vary between map
                // IDs, for example 0.5 here and 0.15 in case 2.
                sm.gpsPosition = new DBPoint(52.0097,5.99984);
                sm.compasHeading = 45.0;
                sm.centerOnPosition = true;
                sm.zoomScale = 0.5;
                screenshotMakers.add(sm);

                // Second ScreenshotMaker
                ScreenshotMaker sm1 = new ScreenshotMaker();
                sm1.gpsPosition = new DBPoint(53.4552,5.7596);
                sm1.compasHeading = 45.0;
                sm1.centerOnPosition = true;
                sm1.zoomScale = 0.5;
                screenshotMakers.add(sm1);

                // Third screenshotmaker
                ScreenshotMaker sm2 = new ScreenshotMaker();
                // menuOpen is paired with a routeName. The next maker reuses this position,
                // heading and route file and adds the recording fields.
                sm2.menuOpen = true;
                sm2.gpsPosition = new DBPoint(53.4552,5.7596);
                sm2.compasHeading = 115;
                sm2.routeName = "gpx/nl/Hogebultenbos.gpx";
                screenshotMakers.add(sm2);

                // 4th
                ScreenshotMaker sm3 = new ScreenshotMaker();
                sm3.gpsPosition = new DBPoint(53.4552,5.7596);
                sm3.compasHeading = 115;
                sm3.rotateMap = true;
                sm3.centerOnPosition = true;
                // speed and recordTime are set only on makers that also have a recordName. speed
                // is 4.3 in every case except case 6, which uses 4.1, while recordTime varies, for
                // example 37 here and 87 in case 5.
                sm3.speed  = 4.3;
                sm3.recordTime = 37;
                sm3.routeName = "gpx/nl/Hogebultenbos.gpx";
                sm3.recordName = "gpx/nl/HogebultenbosDeels.gpx";
                sm3.zoomScale = 0.5;
                screenshotMakers.add(sm3);

                // 5th
                ScreenshotMaker sm4 = new ScreenshotMaker();
                sm4.routePlanOpen = true;
                sm4.gpsPosition = new DBPoint(51.5,6.0);
                // add stores the object reference, so assigning planName on the next line still
                // changes the maker already in the list. The same holds in the other cases that
                // add before setting planName, so either order gives the same result.
                screenshotMakers.add(sm4);
                sm4.planName = "gpx/nl/ss-plan.gpx";

                // 6th
                ScreenshotMaker sm5 = new ScreenshotMaker();
                sm5.gpsPosition = new DBPoint(51.5,6.0);
                // The waypoint gets its own DBPoint, separate from gpsPosition. Calling setTitle
                // after storing the Waypoint in sm5.waypoint works because the field refers to
                // that same object.
                DBPoint wgs = new DBPoint(52.91542,6.59697);
                sm5.waypoint = new Waypoint(wgs);
                sm5.waypoint.setTitle("Radiotelescopen");
                // The dashboard fields appear only on waypoint makers, always with
                // dashboardPanelIndex 2. dashboardCoordinateModus is 2 everywhere except case 11,
                // which uses 3.
                sm5.dashboardPanelIndex = 2;
                sm5.dashboardCoordinateModus = 2;
                sm5.zoomScale = 0.4;
                screenshotMakers.add(sm5);

                // Without this break, execution would fall into case 2 and append its five makers
                // after these six, giving eleven.
                break;

            // From here on no variable is declared, only reassigned; each new ScreenshotMaker()
            // still starts from its own defaults, so nothing set on a maker in case 0 carries
            // over.
            case 2:
                // First ScreenshotMaker - default
                sm = new ScreenshotMaker();
                sm.gpsPosition = new DBPoint(40.76804,-73.97756); // NY central park
                sm.compasHeading = 45.0;
                sm.centerOnPosition = true;
                sm.zoomScale = 0.15;
                screenshotMakers.add(sm);

                // Second ScreenshotMaker
                sm1 = new ScreenshotMaker();
                sm1.menuOpen = true;
                sm1.gpsPosition = new DBPoint(52.51815,13.38044);
                sm1.compasHeading = 173;
                sm1.routeName = "gpx/wl/BerlinHike.gpx";
                screenshotMakers.add(sm1);

                // Third screenshotmaker
                sm2 = new ScreenshotMaker();
                sm2.gpsPosition = new DBPoint(52.51815,13.38044);
                sm2.compasHeading = 173;
                sm2.rotateMap = true;
                sm2.centerOnPosition = true;
                sm2.speed  = 4.3;
                sm2.recordTime = 37;
                sm2.routeName = "gpx/wl/BerlinHike.gpx";
                sm2.recordName = "gpx/wl/BerlinHikePart.gpx";
                sm2.zoomScale = 0.5;
                screenshotMakers.add(sm2);

                // 4th
                sm3 = new ScreenshotMaker();
                sm3.routePlanOpen = true;
                sm3.gpsPosition = new DBPoint(51.5,6.0);
                screenshotMakers.add(sm3);
                sm3.planName = "gpx/wl/WLplan.gpx";

                // 5th
                sm4 = new ScreenshotMaker();
                // This waypoint maker sets no gpsPosition, so that field keeps ScreenshotMaker's
                // default rather than any value from an earlier maker. Cases 5, 10 and 13 do the
                // same, while cases 0 and 11 set 51.5, 6.0.
                wgs = new DBPoint(27.17506,78.04203); // Taj Mahal
                sm4.waypoint = new Waypoint(wgs);
                sm4.waypoint.setTitle("Taj Mahal");
                sm4.dashboardPanelIndex = 2;
                sm4.dashboardCoordinateModus = 2;
                sm4.zoomScale = 0.4;
                screenshotMakers.add(sm4);

                break;

            // Same five-maker order as case 2: default view, menu with route, recording on that
            // route, plan, then waypoint.
            case 5:
                // New Zealand
                // First ScreenshotMaker - default
                sm = new ScreenshotMaker();
                sm.gpsPosition = new DBPoint(-41.11181,173.65942);
                sm.compasHeading = 45.0;
                sm.centerOnPosition = true;
                sm.zoomScale = 0.5;
                screenshotMakers.add(sm);

                // Second ScreenshotMaker
                sm1 = new ScreenshotMaker();
                sm1.menuOpen = true;
                sm1.gpsPosition = new DBPoint(-38.14051,174.71283);
                sm1.compasHeading = 115;
                sm1.routeName = "gpx/nz/Matauwai.gpx";
                screenshotMakers.add(sm1);

                // Third screenshotmaker
                sm2 = new ScreenshotMaker();
                sm2.gpsPosition = new DBPoint(-38.14051,174.71283);
                sm2.compasHeading = 115;
                sm2.rotateMap = true;
                sm2.centerOnPosition = true;
                sm2.speed  = 4.3;
                sm2.recordTime = 87;
                sm2.routeName = "gpx/nz/Matauwai.gpx";
                sm2.recordName = "gpx/nz/mwd.gpx";
                sm2.zoomScale = 0.5;
                screenshotMakers.add(sm2);

                // 4th
                sm3 = new ScreenshotMaker();
                sm3.routePlanOpen = true;
                sm3.gpsPosition = new DBPoint(-38.14051,174.71283);
                screenshotMakers.add(sm3);
                sm3.planName = "gpx/nz/NZplan.gpx";

                // 5th
                sm4 = new ScreenshotMaker();
                wgs = new DBPoint(-36.89992,174.78313); // One tree hill
                sm4.waypoint = new Waypoint(wgs);
                sm4.waypoint.setTitle("One Tree Hill");
                sm4.dashboardPanelIndex = 2;
                sm4.dashboardCoordinateModus = 2;
                sm4.zoomScale = 0.3;
                screenshotMakers.add(sm4);

                break;

            // This case has no waypoint maker: its second maker uses mapCenter, and the plan maker
            // comes last.
            case 6:
                // France

                // First ScreenshotMaker - default
                sm = new ScreenshotMaker();
                sm.gpsPosition = new DBPoint(48.12337,4.3776);
                sm.compasHeading = 45.0;
                sm.centerOnPosition = true;
                sm.zoomScale = 0.4;
                screenshotMakers.add(sm);

                // Second ScreenshotMaker
                sm1 = new ScreenshotMaker();
                sm1.menuOpen = false;
                sm1.gpsPosition = new DBPoint(53.4552,5.7596);
                sm1.zoomScale = 0.04;
                // mapCenter and gpsPosition hold different points here (48.10611, 4.39539 against
                // 53.4552, 5.7596), so code reading this maker cannot treat one as a copy of the
                // other.
                sm1.mapCenter = new DBPoint(48.10611,4.39539);
                screenshotMakers.add(sm1);


                // Third screenshotmaker
                sm2 = new ScreenshotMaker();
                sm2.menuOpen = true;
                sm2.gpsPosition = new DBPoint(48.515792,7.158154);
                sm2.compasHeading = 205;
                sm2.routeName = "gpx/fr/donon.gpx";
                screenshotMakers.add(sm2);

                // 4th
                sm3 = new ScreenshotMaker();
                sm3.gpsPosition = new DBPoint(48.515792,7.158154);
                sm3.compasHeading = 205;
                sm3.rotateMap = true;
                sm3.centerOnPosition = true;
                sm3.speed  = 4.1;
                sm3.recordTime = 53;
                sm3.routeName = "gpx/fr/donon.gpx";
                sm3.recordName = "gpx/fr/dp.gpx";
                sm3.zoomScale = 0.5;
                screenshotMakers.add(sm3);

                // 5th
                sm4 = new ScreenshotMaker();
                sm4.routePlanOpen = true;
                sm4.gpsPosition = new DBPoint(48.0,5.3);
                // Here planName is set before add; because the list keeps a reference, this order
                // and the add-then-set order used elsewhere give the same maker.
                sm4.planName = "gpx/fr/FRplan.gpx";
                screenshotMakers.add(sm4);

                break;

            // Same five-maker order as case 6: default view, mapCenter view, menu with route,
            // recording on that route, plan.
            case 7:
                // Belgium

                // First ScreenshotMaker - default
                sm = new ScreenshotMaker();
                sm.gpsPosition = new DBPoint(50.89491,4.34152);
                sm.compasHeading = 45.0;
                sm.centerOnPosition = true;
                sm.zoomScale = 0.6;
                screenshotMakers.add(sm);

                // Second ScreenshotMaker
                sm1 = new ScreenshotMaker();
                sm1.gpsPosition = new DBPoint(50.0,4.0);
                // At 0.015, this zoomScale is smaller than that of every maker in this case except
                // none; it sits beside a mapCenter that differs from gpsPosition, as in case 6.
                sm1.zoomScale = 0.015;
                sm1.mapCenter = new DBPoint(50.79687,4.64428);
                screenshotMakers.add(sm1);

                // Third screenshotmaker
                sm2 = new ScreenshotMaker();
                sm2.menuOpen = true;
                sm2.gpsPosition = new DBPoint(50.01128,5.14970);
                sm2.compasHeading = 235;
                sm2.routeName = "gpx/be/SecheryShort.gpx";
                screenshotMakers.add(sm2);

                // 4th
                sm3 = new ScreenshotMaker();
                sm3.gpsPosition = new DBPoint(50.01128,5.14970);
                sm3.compasHeading = 235;
                sm3.rotateMap = true;
                sm3.centerOnPosition = true;
                sm3.speed  = 4.3;
                sm3.recordTime = 23;
                sm3.routeName = "gpx/be/SecheryShort.gpx";
                sm3.recordName = "gpx/be/SecheryShortPart.gpx";
                sm3.zoomScale = 0.65;
                screenshotMakers.add(sm3);

                // 5th
                sm4 = new ScreenshotMaker();
                sm4.routePlanOpen = true;
                // Uses the same gpsPosition, 48.0, 5.3, as the plan maker of case 6; only planName
                // differs.
                sm4.gpsPosition = new DBPoint(48.0,5.3);
                sm4.planName = "gpx/be/BEplan.gpx";
                screenshotMakers.add(sm4);

                break;

            // Same order as case 5: default view, menu with route, recording, plan, waypoint.
            case 10:
                // Finland

                // First ScreenshotMaker - default
                sm = new ScreenshotMaker();
                sm.gpsPosition = new DBPoint(60.82701,21.39115);
                sm.compasHeading = 45.0;
                sm.centerOnPosition = true;
                sm.zoomScale = 0.35;
                screenshotMakers.add(sm);

                // Second ScreenshotMaker
                sm1 = new ScreenshotMaker();
                sm1.menuOpen = true;
                sm1.gpsPosition = new DBPoint(65.033546, 25.416933);
                sm1.compasHeading = 70;
                sm1.routeName = "gpx/fi/h.gpx";
                screenshotMakers.add(sm1);

                // Third screenshotmaker
                sm2 = new ScreenshotMaker();
                sm2.gpsPosition = new DBPoint(65.033546, 25.416933);
                sm2.compasHeading = 70;
                sm2.rotateMap = true;
                sm2.centerOnPosition = true;
                sm2.speed  = 4.3;
                sm2.recordTime = 23;
                sm2.routeName = "gpx/fi/h.gpx";
                sm2.recordName = "gpx/fi/hp.gpx";
                sm2.zoomScale = 0.35;
                screenshotMakers.add(sm2);

                // 4th
                sm3 = new ScreenshotMaker();
                // Only routePlanOpen and planName are set, so position and heading come from
                // ScreenshotMaker's defaults; this is the only plan maker without a gpsPosition.
                sm3.routePlanOpen = true;
                sm3.planName = "gpx/fi/FIplan.gpx";
                screenshotMakers.add(sm3);

                // 5th
                sm4 = new ScreenshotMaker();
                wgs = new DBPoint(67.33348,23.77975); // Kolari
                sm4.waypoint = new Waypoint(wgs);
                sm4.waypoint.setTitle("Kolari");
                sm4.dashboardPanelIndex = 2;
                sm4.dashboardCoordinateModus = 2;
                sm4.zoomScale = 0.15;
                screenshotMakers.add(sm4);

                break;

            // Same order as case 5. The plan maker and the waypoint maker both use gpsPosition
            // 51.5, 6.0, as the corresponding makers in case 0 do.
            case 11:
                // Norway

                // First ScreenshotMaker - default
                sm = new ScreenshotMaker();
                sm.gpsPosition = new DBPoint(65.6833, 11.95485);
                sm.compasHeading = 45.0;
                sm.centerOnPosition = true;
                sm.zoomScale = 0.35;
                screenshotMakers.add(sm);

                // Second ScreenshotMaker
                sm1 = new ScreenshotMaker();
                sm1.menuOpen = true;
                sm1.gpsPosition = new DBPoint(59.972385, 10.589077);
                sm1.compasHeading = 315;
                sm1.routeName = "gpx/no/o.gpx";
                screenshotMakers.add(sm1);

                // Third screenshotmaker
                sm2 = new ScreenshotMaker();
                sm2.gpsPosition = new DBPoint(59.972385, 10.589077);
                sm2.compasHeading = 315;
                sm2.rotateMap = true;
                sm2.centerOnPosition = true;
                sm2.speed  = 4.3;
                sm2.recordTime = 37;
                sm2.routeName = "gpx/no/o.gpx";
                sm2.recordName = "gpx/no/op.gpx";
                sm2.zoomScale = 0.5;
                screenshotMakers.add(sm2);

                // 4th
                sm3 = new ScreenshotMaker();
                sm3.routePlanOpen = true;
                sm3.gpsPosition = new DBPoint(51.5,6.0);
                screenshotMakers.add(sm3);
                sm3.planName = "gpx/no/NOplan.gpx";

                // 5th
                sm4 = new ScreenshotMaker();
                sm4.gpsPosition = new DBPoint(51.5,6.0);
                wgs = new DBPoint(58.98503,6.19006);    // Preikestolen
                sm4.waypoint = new Waypoint(wgs);
                sm4.waypoint.setTitle("Preikestolen");
                sm4.dashboardPanelIndex = 2;
                // The only waypoint maker whose dashboardCoordinateModus is 3 instead of 2.
                sm4.dashboardCoordinateModus = 3;
                sm4.zoomScale = 0.3;
                screenshotMakers.add(sm4);

                break;

            // Two makers here differ from the other cases. The recording maker sets no rotateMap,
            // so that field keeps ScreenshotMaker's default. The last maker has neither waypoint
            // nor gpsPosition, only mapCenter and zoomScale.
            case 12:
                // GB, UK
                // First ScreenshotMaker - default
                sm = new ScreenshotMaker();
                sm.gpsPosition = new DBPoint(50.57979, -3.90608);
                sm.compasHeading = 45.0;
                sm.centerOnPosition = true;
                sm.zoomScale = 0.35;
                screenshotMakers.add(sm);

                // Second ScreenshotMaker
                sm1 = new ScreenshotMaker();
                sm1.menuOpen = true;
                sm1.gpsPosition = new DBPoint(54.423782, -3.319561);
                sm1.compasHeading = 45;
                sm1.routeName = "gpx/gb/lake.gpx";
                screenshotMakers.add(sm1);

                // Third screenshotmaker
                sm2 = new ScreenshotMaker();
                sm2.gpsPosition = new DBPoint(54.423782, -3.319561);
                sm2.compasHeading = 45;
                sm2.centerOnPosition = true;
                sm2.speed  = 4.3;
                sm2.recordTime = 17;
                sm2.routeName = "gpx/gb/lake.gpx";
                sm2.recordName = "gpx/gb/lake-rec.gpx";
                sm2.zoomScale = 0.5;
                screenshotMakers.add(sm2);

                // 4th
                sm3 = new ScreenshotMaker();
                sm3.routePlanOpen = true;
                sm3.gpsPosition = new DBPoint(51.5,6.0);
                screenshotMakers.add(sm3);
                sm3.planName = "gpx/gb/UKplan.gpx";

                // 5th
                sm4 = new ScreenshotMaker();
                sm4.mapCenter = new DBPoint(51.54573, 3.67185);
                sm4.zoomScale = 0.4;
                screenshotMakers.add(sm4);

                break;

            // Same order as case 5, with the waypoint maker last and no gpsPosition on it.
            case 13:
                // Sweden
                // First ScreenshotMaker - default
                sm = new ScreenshotMaker();
                sm.gpsPosition = new DBPoint(56.16397, 14.46745);
                sm.compasHeading = 45.0;
                sm.centerOnPosition = true;
                sm.zoomScale = 0.5;
                screenshotMakers.add(sm);

                // Second ScreenshotMaker
                sm1 = new ScreenshotMaker();
                sm1.menuOpen = true;
                sm1.gpsPosition = new DBPoint(59.47648,17.40799);
                sm1.compasHeading = 310;
                sm1.routeName = "gpx/se/Enkoping.gpx";
                screenshotMakers.add(sm1);

                // Third distance screenshot
                sm2 = new ScreenshotMaker();
                sm2.gpsPosition = new DBPoint(59.47648,17.40799);
                sm2.compasHeading = 310;
                sm2.rotateMap = true;
                sm2.centerOnPosition = true;
                sm2.speed  = 4.3;
                sm2.recordTime = 81;
                sm2.routeName = "gpx/se/Enkoping.gpx";
                sm2.recordName = "gpx/se/Enkoping-rec.gpx";
                sm2.zoomScale = 0.7;
                screenshotMakers.add(sm2);

                // 4th distance planning screenshot
                sm3 = new ScreenshotMaker();
                sm3.routePlanOpen = true;
                sm3.gpsPosition = new DBPoint(59.47648,17.40799);
                screenshotMakers.add(sm3);
                sm3.planName = "gpx/se/Lovon.gpx";

                // 5th waypoint screenshot
                sm4 = new ScreenshotMaker();
                // The dashboard fields are assigned before the waypoint here. These are plain
                // writes to separate fields of one new object, so their order has no effect.
                sm4.dashboardPanelIndex = 2;
                sm4.dashboardCoordinateModus = 2;
                sm4.menuOpen = false;
                wgs = new DBPoint(67.90013, 18.51611);    // Kebnekaise
                sm4.waypoint = new Waypoint(wgs);
                sm4.waypoint.setTitle("Kebnekaise");
                // At 0.01, this is the smallest zoomScale of any maker in the switch.
                sm4.zoomScale = 0.01;
                screenshotMakers.add(sm4);
                break;

            // Only four makers: default view, menu with route, recording on that route, and plan,
            // with no waypoint or mapCenter maker.
            case 14:
                // Germany
                sm = new ScreenshotMaker();
                sm.gpsPosition = new DBPoint(50.93570,7.09247);
                sm.compasHeading = 45.0;
                sm.centerOnPosition = true;
                sm.zoomScale = 0.5;
                screenshotMakers.add(sm);

                //Second landscape screenshot Marienbaum
                sm1 = new ScreenshotMaker();
                sm1.menuOpen = true;
                sm1.gpsPosition = new DBPoint(51.68174,6.37523);
                sm1.compasHeading = 225.0;
                sm1.routeName = "gpx/de/Marienbaum.gpx";
                screenshotMakers.add(sm1);

                // Third distance route screenshot Marienbaum
                sm2 = new ScreenshotMaker();
                sm2.gpsPosition = new DBPoint(51.68174,6.37523);
                sm2.compasHeading = 225.0;
                sm2.rotateMap = true;
                sm2.centerOnPosition = true;
                sm2.speed  = 4.3;
                sm2.recordTime = 81;
                sm2.routeName = "gpx/de/Marienbaum.gpx";
                sm2.recordName = "gpx/de/Marienbaum-rec.gpx";
                sm2.zoomScale = 0.7;
                screenshotMakers.add(sm2);

                // 4th distance planning screenshot
                sm3 = new ScreenshotMaker();
                sm3.routePlanOpen = true;
                // The plan maker reuses gpsPosition 59.47648, 17.40799 from case 13; only planName
                // distinguishes the two.
                sm3.gpsPosition = new DBPoint(59.47648,17.40799);
                screenshotMakers.add(sm3);
                sm3.planName = "gpx/de/de-plan.gpx";
                // Removing this break would fall through to default, which only breaks, so the
                // resulting list would not change.
                break;

            // Reached by every ID without its own case, leaving the empty list created at the
            // start of the method.
            default:
                break;
        }
    }

}

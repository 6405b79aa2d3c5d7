/*
 * Builds the ordered list of screenshot profiles for one map. setupScreenshotMakersForMapID
 * switches on the MapID and, for each matched case, creates one AppScreenshotProfile per screen
 * type. It fills each profile's public fields with fixed positions, headings, zoom scales and GPX
 * path strings, then appends the profile to an FList, which the method returns. Each case is a
 * braced block, so the local names profile1 to profile5 can be reused from block to block. A MapID
 * without a case gets an empty list, and the class keeps no state, so calls need no particular
 * order.
 */
package nl.teltevex.topogps.screenshotmaker;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * Has no fields and only one static method, so callers never need an instance.
 */
public class AppScreenshotProfiles {

    /**
     * Each call returns a new list whose order is the order of the add calls in the chosen case.
     * That order differs per map: FR_TOPO and BE_TOPO put PAY second, UK_TOPO puts PAY last, and
     * DE_TOPO stops after PLAN. Code that picks a profile by index therefore gets different screen
     * types for different maps. A null mapID makes the switch on the enum throw
     * NullPointerException.
     */
    public static FList<AppScreenshotProfile> setupScreenshotMakersForMapID(MapID mapID){
        // Created before the switch, so a MapID with no matching case still returns an empty list
        // rather than null.
        FList<AppScreenshotProfile> profiles = new FList<>();

        // There is no default branch, so only the eleven listed map IDs produce profiles, and
        // there is no fall-through because every case ends in break.
        switch (mapID){

            // NZ_TOPO yields five profiles in the order GPS, ROUTE, RECORD, PLAN, WAYPOINT.
            // FI_TOPO, NO_TOPO, NL_TOPO, DK_TOPO, OSM and SE_TOPO repeat the same five steps with
            // their own values.
            case NZ_TOPO: {
                // N Z   T O P O
                // GPS
                AppScreenshotProfile profile1 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.GPS, mapID);
                // Every GPS profile in this method uses compasHeading 45 and centerOnPosition
                // true. Only gpsPosition and zoomScale change from map to map, for example 0.5
                // here and 0.35 for FI_TOPO.
                profile1.gpsPosition = new DBPoint(-41.11181, 173.65942);
                profile1.compasHeading = 45;
                profile1.centerOnPosition = true;
                profile1.zoomScale = 0.5;
                profiles.add(profile1);

                // ROUTE
                AppScreenshotProfile profile2 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.ROUTE, mapID);
                // Only ROUTE profiles set menuOpen to true. They set a position, a heading and a
                // routeName, but leave zoomScale unassigned.
                profile2.menuOpen = true;
                profile2.gpsPosition = new DBPoint(-38.14051, 174.71283);
                profile2.compasHeading = 115;
                // This same path string is repeated in the RECORD profile below, so moving or
                // renaming the GPX file means changing both assignments.
                profile2.routeName = "gpx/nz/Matauwai.gpx";
                profiles.add(profile2);

                // RECORD
                AppScreenshotProfile profile3 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.RECORD, mapID);
                // RECORD copies ROUTE's gpsPosition (-38.14051, 174.71283), its heading 115 and
                // its routeName, then adds recordName for a second GPX file. The two screenshots
                // therefore share one spot and one route.
                profile3.gpsPosition = new DBPoint(-38.14051, 174.71283);
                profile3.compasHeading = 115;
                profile3.rotateMap = true;
                profile3.centerOnPosition = true;
                // speed is 4.3 in every RECORD profile except FR_TOPO's 4.1. recordTime differs
                // per map: 87 here, 23 for FI_TOPO and 37 for NO_TOPO.
                profile3.speed = 4.3;
                profile3.recordTime = 87;
                profile3.routeName = "gpx/nz/Matauwai.gpx";
                profile3.recordName = "gpx/nz/mwd.gpx";
                profile3.zoomScale = 0.5;
                profiles.add(profile3);

                // PLAN
                AppScreenshotProfile profile4 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PLAN, mapID);
                // PLAN profiles set routePlanOpen, usually a gpsPosition, and a planName path.
                // Here the position matches the ROUTE and RECORD point.
                profile4.routePlanOpen = true;
                profile4.gpsPosition = new DBPoint(-38.14051, 174.71283);
                profiles.add(profile4);
                // In every PLAN block, planName is the one field assigned after the add call;
                // every other field is set before it.
                profile4.planName = "gpx/nz/NZplan.gpx";

                // WAYPOINT
                AppScreenshotProfile profile5 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.WAYPOINT, mapID);
                // The position is first built as a geometry DBPoint. Its x and y are then copied
                // into the other DBPoint class from nl.teltevex.topogps.coordinate, which is the
                // one Waypoint takes. The two classes share a simple name, so the second is
                // written fully qualified.
                DBPoint gpsPosition5 = new DBPoint(-36.89992, 174.78313);
                profile5.waypoint = new Waypoint(new nl.teltevex.topogps.coordinate.DBPoint(gpsPosition5.x, gpsPosition5.y));
                // setTitle is called right after the Waypoint is created, so profile5.waypoint is
                // never null at this point.
                profile5.waypoint.setTitle("One Tree Hill");
                // Every WAYPOINT profile sets dashboardPanelIndex to 2. This one leaves
                // gpsPosition unassigned, as FI_TOPO, DK_TOPO, OSM and SE_TOPO also do.
                profile5.dashboardPanelIndex = 2;
                profile5.zoomScale = 0.3;
                profiles.add(profile5);

                break;
            }

            case FI_TOPO: {
                // F I   T O P O
                // GPS
                AppScreenshotProfile profile1 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.GPS, mapID);
                // FI_TOPO, NO_TOPO and UK_TOPO all use zoomScale 0.35 for GPS, below the 0.5 of
                // NZ_TOPO.
                profile1.gpsPosition = new DBPoint(60.82701, 21.39115);
                profile1.compasHeading = 45;
                profile1.centerOnPosition = true;
                profile1.zoomScale = 0.35;
                profiles.add(profile1);

                // ROUTE
                AppScreenshotProfile profile2 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.ROUTE, mapID);
                profile2.menuOpen = true;
                // ROUTE and RECORD share the point (65.033546, 25.416933), heading 70 and
                // routeName gpx/fi/h.gpx. RECORD sets recordTime 23 and zoomScale 0.35, which
                // equals this map's GPS zoom.
                profile2.gpsPosition = new DBPoint(65.033546, 25.416933);
                profile2.compasHeading = 70;
                profile2.routeName = "gpx/fi/h.gpx";
                profiles.add(profile2);

                // RECORD
                AppScreenshotProfile profile3 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.RECORD, mapID);
                profile3.gpsPosition = new DBPoint(65.033546, 25.416933);
                profile3.compasHeading = 70;
                profile3.rotateMap = true;
                profile3.centerOnPosition = true;
                profile3.speed = 4.3;
                profile3.recordTime = 23;
                profile3.routeName = "gpx/fi/h.gpx";
                profile3.recordName = "gpx/fi/hp.gpx";
                profile3.zoomScale = 0.35;
                profiles.add(profile3);

                // PLAN
                AppScreenshotProfile profile4 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PLAN, mapID);
                // This is the only PLAN profile in the method with no gpsPosition assignment;
                // every other map sets one.
                profile4.routePlanOpen = true;
                profiles.add(profile4);
                profile4.planName = "gpx/fi/FIplan.gpx";

                // WAYPOINT
                AppScreenshotProfile profile5 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.WAYPOINT, mapID);
                DBPoint gpsPosition5 = new DBPoint(67.33348, 23.77975);
                profile5.waypoint = new Waypoint(new nl.teltevex.topogps.coordinate.DBPoint(gpsPosition5.x, gpsPosition5.y));
                profile5.waypoint.setTitle("Kolari");
                profile5.dashboardPanelIndex = 2;
                // 0.15 is well below this map's other zoom values (0.35 for GPS and RECORD).
                profile5.zoomScale = 0.15;
                profiles.add(profile5);

                break;
            }

            case NO_TOPO: {
                // N O   T O P O
                // GPS
                AppScreenshotProfile profile1 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.GPS, mapID);
                // NO_TOPO's GPS point lies apart from its ROUTE and RECORD point (59.972385,
                // 10.589077), so the first screenshot and the route screenshots show different
                // places.
                profile1.gpsPosition = new DBPoint(65.6833, 11.95485);
                profile1.compasHeading = 45;
                profile1.centerOnPosition = true;
                profile1.zoomScale = 0.35;
                profiles.add(profile1);

                // ROUTE
                AppScreenshotProfile profile2 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.ROUTE, mapID);
                profile2.menuOpen = true;
                profile2.gpsPosition = new DBPoint(59.972385, 10.589077);
                // Heading 315 is shared with the RECORD profile below.
                profile2.compasHeading = 315;
                profile2.routeName = "gpx/no/o.gpx";
                profiles.add(profile2);

                // RECORD
                AppScreenshotProfile profile3 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.RECORD, mapID);
                profile3.gpsPosition = new DBPoint(59.972385, 10.589077);
                profile3.compasHeading = 315;
                profile3.rotateMap = true;
                profile3.centerOnPosition = true;
                profile3.speed = 4.3;
                profile3.recordTime = 37;
                profile3.routeName = "gpx/no/o.gpx";
                profile3.recordName = "gpx/no/op.gpx";
                // Unlike FI_TOPO, RECORD here uses zoomScale 0.5 rather than the GPS profile's
                // 0.35.
                profile3.zoomScale = 0.5;
                profiles.add(profile3);

                // PLAN
                AppScreenshotProfile profile4 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PLAN, mapID);
                profile4.routePlanOpen = true;
                // Position (51.5, 6.0) is shared by this map's PLAN and WAYPOINT profiles, and by
                // the PLAN profiles of UK_TOPO, NL_TOPO and OSM.
                profile4.gpsPosition = new DBPoint(51.5, 6.0);
                profiles.add(profile4);
                profile4.planName = "gpx/no/NOplan.gpx";

                // WAYPOINT
                AppScreenshotProfile profile5 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.WAYPOINT, mapID);
                // Here gpsPosition (51.5, 6.0) and the waypoint's own point (58.98503, 6.19006)
                // are two separate values. Changing one does not move the other.
                profile5.gpsPosition = new DBPoint(51.5, 6.0);
                DBPoint gpsPosition5 = new DBPoint(58.98503, 6.19006);
                profile5.waypoint = new Waypoint(new nl.teltevex.topogps.coordinate.DBPoint(gpsPosition5.x, gpsPosition5.y));
                profile5.waypoint.setTitle("Preikestolen");
                profile5.dashboardPanelIndex = 2;
                profile5.zoomScale = 0.3;
                profiles.add(profile5);

                break;
            }

            // UK_TOPO replaces WAYPOINT with PAY but keeps it in fifth place, giving the order
            // GPS, ROUTE, RECORD, PLAN, PAY.
            case UK_TOPO: {
                // U K   T O P O
                // GPS
                AppScreenshotProfile profile1 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.GPS, mapID);
                profile1.gpsPosition = new DBPoint(50.57979, -3.90608);
                profile1.compasHeading = 45;
                profile1.centerOnPosition = true;
                profile1.zoomScale = 0.35;
                profiles.add(profile1);

                // ROUTE
                AppScreenshotProfile profile2 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.ROUTE, mapID);
                profile2.menuOpen = true;
                profile2.gpsPosition = new DBPoint(54.423782, -3.319561);
                profile2.compasHeading = 45;
                profile2.routeName = "gpx/gb/lake.gpx";
                profiles.add(profile2);

                // RECORD
                AppScreenshotProfile profile3 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.RECORD, mapID);
                // Unlike every other RECORD profile, this one does not assign rotateMap, so the
                // field keeps whatever value AppScreenshotProfile gives it at construction.
                profile3.gpsPosition = new DBPoint(54.423782, -3.319561);
                profile3.compasHeading = 45;
                profile3.centerOnPosition = true;
                profile3.speed = 4.3;
                profile3.recordTime = 17;
                profile3.routeName = "gpx/gb/lake.gpx";
                profile3.recordName = "gpx/gb/lake-rec.gpx";
                profile3.zoomScale = 0.5;
                profiles.add(profile3);

                // PLAN
                AppScreenshotProfile profile4 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PLAN, mapID);
                profile4.routePlanOpen = true;
                profile4.gpsPosition = new DBPoint(51.5, 6.0);
                profiles.add(profile4);
                profile4.planName = "gpx/gb/UKplan.gpx";

                // PAY
                AppScreenshotProfile profile5 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PAY, mapID);
                // This PAY profile sets only mapCenter and zoomScale 0.4, with no gpsPosition. The
                // PAY profiles of FR_TOPO and BE_TOPO do assign a gpsPosition next to mapCenter.
                profile5.mapCenter = new DBPoint(51.54573, 3.67185);
                profile5.zoomScale = 0.4;
                profiles.add(profile5);

                break;
            }

            case NL_TOPO: {
                // N L   T O P O
                // GPS
                AppScreenshotProfile profile1 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.GPS, mapID);
                // NL_TOPO follows the five-step pattern, with GPS at zoomScale 0.5.
                profile1.gpsPosition = new DBPoint(52.0097, 5.99984);
                profile1.compasHeading = 45;
                profile1.centerOnPosition = true;
                profile1.zoomScale = 0.5;
                profiles.add(profile1);

                // ROUTE
                AppScreenshotProfile profile2 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.ROUTE, mapID);
                profile2.menuOpen = true;
                // The point (53.4552, 5.7596) with heading 115 is shared by ROUTE and RECORD, and
                // FR_TOPO's PAY profile reuses the same gpsPosition.
                profile2.gpsPosition = new DBPoint(53.4552, 5.7596);
                profile2.compasHeading = 115;
                profile2.routeName = "gpx/nl/Hogebultenbos.gpx";
                profiles.add(profile2);

                // RECORD
                AppScreenshotProfile profile3 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.RECORD, mapID);
                profile3.gpsPosition = new DBPoint(53.4552, 5.7596);
                profile3.compasHeading = 115;
                profile3.rotateMap = true;
                profile3.centerOnPosition = true;
                profile3.speed = 4.3;
                profile3.recordTime = 37;
                profile3.routeName = "gpx/nl/Hogebultenbos.gpx";
                profile3.recordName = "gpx/nl/HogebultenbosDeels.gpx";
                profile3.zoomScale = 0.5;
                profiles.add(profile3);

                // PLAN
                AppScreenshotProfile profile4 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PLAN, mapID);
                profile4.routePlanOpen = true;
                // As in NO_TOPO, the PLAN and WAYPOINT profiles both use (51.5, 6.0), while the
                // waypoint itself is built from a separate point.
                profile4.gpsPosition = new DBPoint(51.5, 6.0);
                profiles.add(profile4);
                profile4.planName = "gpx/nl/ss-plan.gpx";

                // WAYPOINT
                AppScreenshotProfile profile5 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.WAYPOINT, mapID);
                profile5.gpsPosition = new DBPoint(51.5, 6.0);
                DBPoint gpsPosition5 = new DBPoint(52.91542, 6.59697);
                profile5.waypoint = new Waypoint(new nl.teltevex.topogps.coordinate.DBPoint(gpsPosition5.x, gpsPosition5.y));
                profile5.waypoint.setTitle("Radiotelescopen");
                profile5.dashboardPanelIndex = 2;
                // 0.4 is used here; NZ_TOPO's waypoint uses 0.3 and DK_TOPO's uses 0.25.
                profile5.zoomScale = 0.4;
                profiles.add(profile5);

                break;
            }

            // FR_TOPO adds PAY second, giving the order GPS, PAY, ROUTE, RECORD, PLAN, and it has
            // no WAYPOINT profile.
            case FR_TOPO: {
                // F R   T O P O
                // GPS
                AppScreenshotProfile profile1 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.GPS, mapID);
                profile1.gpsPosition = new DBPoint(48.12337, 4.3776);
                profile1.compasHeading = 45;
                profile1.centerOnPosition = true;
                profile1.zoomScale = 0.4;
                profiles.add(profile1);

                // PAY
                AppScreenshotProfile profile5 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PAY, mapID);
                // menuOpen is set to false explicitly. Among all profiles here, only the ROUTE
                // ones set it to true.
                profile5.menuOpen = false;
                profile5.gpsPosition = new DBPoint(53.4552, 5.7596);
                // zoomScale 0.04 is a tenth of the GPS profile's 0.4. mapCenter (48.10611,
                // 4.39539) lies close to the GPS point (48.12337, 4.3776).
                profile5.zoomScale = 0.04;
                profile5.mapCenter = new DBPoint(48.10611, 4.39539);
                profiles.add(profile5);

                // ROUTE
                AppScreenshotProfile profile2 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.ROUTE, mapID);
                profile2.menuOpen = true;
                profile2.gpsPosition = new DBPoint(48.515792, 7.158154);
                // Heading 205 is repeated in RECORD, together with the point (48.515792,
                // 7.158154).
                profile2.compasHeading = 205;
                profile2.routeName = "gpx/fr/donon.gpx";
                profiles.add(profile2);

                // RECORD
                AppScreenshotProfile profile3 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.RECORD, mapID);
                profile3.gpsPosition = new DBPoint(48.515792, 7.158154);
                profile3.compasHeading = 205;
                profile3.rotateMap = true;
                profile3.centerOnPosition = true;
                // 4.1 is the only RECORD speed in the method that is not 4.3.
                profile3.speed = 4.1;
                profile3.recordTime = 53;
                profile3.routeName = "gpx/fr/donon.gpx";
                profile3.recordName = "gpx/fr/dp.gpx";
                profile3.zoomScale = 0.5;
                profiles.add(profile3);

                // PLAN
                AppScreenshotProfile profile4 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PLAN, mapID);
                profile4.routePlanOpen = true;
                // The point (48.0, 5.3) is also used by BE_TOPO's PLAN profile.
                profile4.gpsPosition = new DBPoint(48.0, 5.3);
                profiles.add(profile4);
                profile4.planName = "gpx/fr/FRplan.gpx";

                break;
            }


            // DE_TOPO yields only four profiles (GPS, ROUTE, RECORD, PLAN), so its list is one
            // shorter than those of the other maps.
            case DE_TOPO: {
                // D E   T O P O
                // GPS
                AppScreenshotProfile profile1 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.GPS, mapID);
                profile1.gpsPosition = new DBPoint(50.9357, 7.09247);
                profile1.compasHeading = 45;
                profile1.centerOnPosition = true;
                profile1.zoomScale = 0.5;
                profiles.add(profile1);

                // ROUTE
                AppScreenshotProfile profile2 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.ROUTE, mapID);
                profile2.menuOpen = true;
                profile2.gpsPosition = new DBPoint(51.68174, 6.37523);
                // Heading 225 and the point (51.68174, 6.37523) are shared with the RECORD
                // profile.
                profile2.compasHeading = 225;
                profile2.routeName = "gpx/de/Marienbaum.gpx";
                profiles.add(profile2);

                // RECORD
                AppScreenshotProfile profile3 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.RECORD, mapID);
                profile3.gpsPosition = new DBPoint(51.68174, 6.37523);
                profile3.compasHeading = 225;
                profile3.rotateMap = true;
                profile3.centerOnPosition = true;
                profile3.speed = 4.3;
                profile3.recordTime = 81;
                profile3.routeName = "gpx/de/Marienbaum.gpx";
                profile3.recordName = "gpx/de/Marienbaum-rec.gpx";
                // 0.7 is the largest zoomScale in the method; SE_TOPO's RECORD profile also uses
                // it.
                profile3.zoomScale = 0.7;
                profiles.add(profile3);

                // PLAN
                AppScreenshotProfile profile4 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PLAN, mapID);
                profile4.routePlanOpen = true;
                // This PLAN point (59.47648, 17.40799) differs from DE_TOPO's own route point and
                // equals the point that SE_TOPO uses for ROUTE, RECORD and PLAN.
                profile4.gpsPosition = new DBPoint(59.47648, 17.40799);
                profiles.add(profile4);
                profile4.planName = "gpx/de/de-plan.gpx";

                break;
            }

            case DK_TOPO: {
                // D K   T O P O
                // GPS
                AppScreenshotProfile profile1 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.GPS, mapID);
                profile1.gpsPosition = new DBPoint(56.05829, 9.72255);
                profile1.compasHeading = 45;
                profile1.centerOnPosition = true;
                // DK_TOPO and BE_TOPO use 0.6 for GPS, the largest GPS zoom here.
                profile1.zoomScale = 0.6;
                profiles.add(profile1);

                // ROUTE
                AppScreenshotProfile profile2 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.ROUTE, mapID);
                profile2.menuOpen = true;
                profile2.gpsPosition = new DBPoint(55.69294, 12.36346);
                profile2.compasHeading = 115;
                profile2.routeName = "gpx/dk/dk7.gpx";
                profiles.add(profile2);

                // RECORD
                AppScreenshotProfile profile3 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.RECORD, mapID);
                profile3.gpsPosition = new DBPoint(55.69294, 12.36346);
                // DK_TOPO is the only map whose RECORD heading (125) differs from its ROUTE
                // heading (115), even though both use the same point.
                profile3.compasHeading = 125;
                profile3.rotateMap = true;
                profile3.centerOnPosition = true;
                profile3.speed = 4.3;
                profile3.recordTime = 23;
                profile3.routeName = "gpx/dk/dk7.gpx";
                profile3.recordName = "gpx/dk/dk7d.gpx";
                profile3.zoomScale = 0.4;
                profiles.add(profile3);

                // PLAN
                AppScreenshotProfile profile4 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PLAN, mapID);
                profile4.routePlanOpen = true;
                // PLAN reuses the ROUTE and RECORD point (55.69294, 12.36346).
                profile4.gpsPosition = new DBPoint(55.69294, 12.36346);
                profiles.add(profile4);
                profile4.planName = "gpx/dk/DKplan.gpx";

                // WAYPOINT
                AppScreenshotProfile profile5 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.WAYPOINT, mapID);
                DBPoint gpsPosition5 = new DBPoint(55.69303, 12.59936);
                profile5.waypoint = new Waypoint(new nl.teltevex.topogps.coordinate.DBPoint(gpsPosition5.x, gpsPosition5.y));
                profile5.waypoint.setTitle("Den lille havfrue");
                profile5.dashboardPanelIndex = 2;
                // 0.25, and the WAYPOINT profile leaves gpsPosition unassigned.
                profile5.zoomScale = 0.25;
                profiles.add(profile5);

                break;
            }

            // BE_TOPO uses the same order as FR_TOPO: GPS, PAY, ROUTE, RECORD, PLAN.
            case BE_TOPO: {
                // B E   T O P O
                // GPS
                AppScreenshotProfile profile1 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.GPS, mapID);
                profile1.gpsPosition = new DBPoint(50.89491, 4.34152);
                profile1.compasHeading = 45;
                profile1.centerOnPosition = true;
                profile1.zoomScale = 0.6;
                profiles.add(profile1);

                // PAY
                AppScreenshotProfile profile5 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PAY, mapID);
                profile5.gpsPosition = new DBPoint(50.0, 4.0);
                // 0.015 is the second smallest zoomScale in the method, after SE_TOPO's 0.01.
                // gpsPosition (50.0, 4.0) and mapCenter (50.79687, 4.64428) are set independently.
                profile5.zoomScale = 0.015;
                profile5.mapCenter = new DBPoint(50.79687, 4.64428);
                profiles.add(profile5);

                // ROUTE
                AppScreenshotProfile profile2 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.ROUTE, mapID);
                profile2.menuOpen = true;
                profile2.gpsPosition = new DBPoint(50.01128, 5.1497);
                // Heading 235 and the point (50.01128, 5.1497) are repeated in RECORD, which also
                // sets zoomScale 0.65.
                profile2.compasHeading = 235;
                profile2.routeName = "gpx/be/SecheryShort.gpx";
                profiles.add(profile2);

                // RECORD
                AppScreenshotProfile profile3 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.RECORD, mapID);
                profile3.gpsPosition = new DBPoint(50.01128, 5.1497);
                profile3.compasHeading = 235;
                profile3.rotateMap = true;
                profile3.centerOnPosition = true;
                profile3.speed = 4.3;
                profile3.recordTime = 23;
                profile3.routeName = "gpx/be/SecheryShort.gpx";
                profile3.recordName = "gpx/be/SecheryShortPart.gpx";
                profile3.zoomScale = 0.65;
                profiles.add(profile3);

                // PLAN
                AppScreenshotProfile profile4 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PLAN, mapID);
                profile4.routePlanOpen = true;
                profile4.gpsPosition = new DBPoint(48.0, 5.3);
                profiles.add(profile4);
                profile4.planName = "gpx/be/BEplan.gpx";

                break;
            }

            // OSM follows the five-step pattern, but its GPX paths sit under gpx/wl rather than a
            // folder named after the map ID.
            case OSM: {
                // O S M
                // GPS
                AppScreenshotProfile profile1 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.GPS, mapID);
                profile1.gpsPosition = new DBPoint(40.76804, -73.97756);
                profile1.compasHeading = 45;
                profile1.centerOnPosition = true;
                // 0.15 is the smallest GPS zoomScale in the method.
                profile1.zoomScale = 0.15;
                profiles.add(profile1);

                // ROUTE
                AppScreenshotProfile profile2 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.ROUTE, mapID);
                profile2.menuOpen = true;
                profile2.gpsPosition = new DBPoint(52.51815, 13.38044);
                // Heading 173 and the point (52.51815, 13.38044) are shared with the RECORD
                // profile.
                profile2.compasHeading = 173;
                profile2.routeName = "gpx/wl/BerlinHike.gpx";
                profiles.add(profile2);

                // RECORD
                AppScreenshotProfile profile3 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.RECORD, mapID);
                profile3.gpsPosition = new DBPoint(52.51815, 13.38044);
                profile3.compasHeading = 173;
                profile3.rotateMap = true;
                profile3.centerOnPosition = true;
                profile3.speed = 4.3;
                profile3.recordTime = 37;
                profile3.routeName = "gpx/wl/BerlinHike.gpx";
                profile3.recordName = "gpx/wl/BerlinHikePart.gpx";
                profile3.zoomScale = 0.5;
                profiles.add(profile3);

                // PLAN
                AppScreenshotProfile profile4 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PLAN, mapID);
                profile4.routePlanOpen = true;
                // Same fixed PLAN point (51.5, 6.0) as UK_TOPO and NL_TOPO.
                profile4.gpsPosition = new DBPoint(51.5, 6.0);
                profiles.add(profile4);
                profile4.planName = "gpx/wl/WLplan.gpx";

                // WAYPOINT
                AppScreenshotProfile profile5 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.WAYPOINT, mapID);
                DBPoint gpsPosition5 = new DBPoint(27.17506, 78.04203);
                profile5.waypoint = new Waypoint(new nl.teltevex.topogps.coordinate.DBPoint(gpsPosition5.x, gpsPosition5.y));
                profile5.waypoint.setTitle("Taj Mahal");
                profile5.dashboardPanelIndex = 2;
                profile5.zoomScale = 0.4;
                profiles.add(profile5);

                break;
            }

            case SE_TOPO: {
                // S E   T O P O
                // GPS
                AppScreenshotProfile profile1 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.GPS, mapID);
                // SE_TOPO's GPS point differs from the point (59.47648, 17.40799) that its ROUTE,
                // RECORD and PLAN profiles all share.
                profile1.gpsPosition = new DBPoint(56.16397, 14.46745);
                profile1.compasHeading = 45;
                profile1.centerOnPosition = true;
                profile1.zoomScale = 0.5;
                profiles.add(profile1);

                // ROUTE
                AppScreenshotProfile profile2 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.ROUTE, mapID);
                profile2.menuOpen = true;
                profile2.gpsPosition = new DBPoint(59.47648, 17.40799);
                profile2.compasHeading = 310;
                profile2.routeName = "gpx/se/Enkoping.gpx";
                profiles.add(profile2);

                // RECORD
                AppScreenshotProfile profile3 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.RECORD, mapID);
                profile3.gpsPosition = new DBPoint(59.47648, 17.40799);
                profile3.compasHeading = 310;
                profile3.rotateMap = true;
                profile3.centerOnPosition = true;
                profile3.speed = 4.3;
                profile3.recordTime = 81;
                profile3.routeName = "gpx/se/Enkoping.gpx";
                profile3.recordName = "gpx/se/Enkoping-rec.gpx";
                profile3.zoomScale = 0.7;
                profiles.add(profile3);

                // PLAN
                AppScreenshotProfile profile4 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.PLAN, mapID);
                profile4.routePlanOpen = true;
                profile4.gpsPosition = new DBPoint(59.47648, 17.40799);
                profiles.add(profile4);
                // The PLAN file here is not named after the map ID (gpx/se/Lovon.gpx), unlike the
                // FIplan, NOplan, UKplan and similar files.
                profile4.planName = "gpx/se/Lovon.gpx";

                // WAYPOINT
                AppScreenshotProfile profile5 = new AppScreenshotProfile(nl.teltevex.topogps.screenshotmaker.AppScreenshotType.WAYPOINT, mapID);
                // dashboardPanelIndex and an explicit menuOpen false are set before the waypoint.
                // Field order does not matter here because every assignment comes before add.
                profile5.dashboardPanelIndex = 2;
                profile5.menuOpen = false;
                DBPoint gpsPosition5 = new DBPoint(67.90013, 18.51611);
                profile5.waypoint = new Waypoint(new nl.teltevex.topogps.coordinate.DBPoint(gpsPosition5.x, gpsPosition5.y));
                profile5.waypoint.setTitle("Kebnekaise");
                // 0.01 is the smallest zoomScale in the method.
                profile5.zoomScale = 0.01;
                profiles.add(profile5);

                break;
            }

        }
        // Returns the filled list, or the empty one created before the switch when mapID matched
        // no case.
        return profiles;
    }

}

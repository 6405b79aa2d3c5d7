/*
 * Same zone 33 central meridian as the Norwegian projection, but with false easting 700000 instead
 * of 500000. It overrides only the parameters and the sample strings, leaving validity, bounds and
 * description to the base classes.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionUTMNorwayShifted extends ProjectionTransverseMercator {

    private static  ProjectionParameters makeProjPars(){
        ProjectionParameters pars = new ProjectionParameters();
        // For example, the sample at longitude 15 projects to exactly 700000.00, and longitude 5.6
        // still stays positive at 162663.93.
        pars.X0=700000;
        pars.lambda0 = 15;// deg // Also called lon 0
        return pars;
    }

    public ProjectionUTMNorwayShifted(){
        super(ProjectionID.UTM_NORWAY_SHIFTED, makeProjPars());
    }

    @Override
    @NonNull
    public ArrayList<String> getWGSRDSampleStrings() {
        ArrayList<String> testPoints = new ArrayList<>();
        testPoints.add("52 15 700000.00 5761038.21");
        testPoints.add("59.1 5.6 162663.93 6589139.12");
        testPoints.add("62.5 6.1 242561.37 6961487.09");
        testPoints.add("69.6 18.8 847745.17 7725861.42");
        testPoints.add("69.75 30.03 1275494.47 7809318.26");

        return testPoints;
    }



}

package nl.teltevex.topogps.boundary;

import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * Class FastBoundary
 *
 * Een boundary die snel is omdat de fijne test alleen wordt uitgevoerd waar nodig:
 * - ligt een punt binnen 'boundary interior', dan hoeft de binnen/buiten test niet meer te worden gedaan, en geeft boundary functie 'true' terug
 * - ligt een punt buiten 'boundary exterior', dan hoeft de binnen/buiten test niet meer te worden gedaan, en geeft boundary functie 'false' terug
 * - alleen als een punt niet binnen interior en wel binnen exterior valt wordt de test met 'boundary fine' uitgevoerd.
 */

public class FastBoundary {

    public Boundary interior = new Boundary();
    public Boundary exterior = new Boundary();
    public Boundary fine = new Boundary();

    /**
     * For the shortcuts to agree with fine, interior must lie inside fine and fine inside
     * exterior. An empty interior never matches, and an empty exterior puts every point outside.
     */
    public boolean liesWithinBoundary( DBPoint point ){
        boolean result;
        if( interior.liesWithinBoundary( point ) ){
            result = true;
        }else if( !exterior.liesWithinBoundary( point ) ){
            result = false;
        }else{
            result = fine.liesWithinBoundary( point );
        }
        return result;
    }
}

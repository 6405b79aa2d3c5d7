/*
 * Mutable holder for one route type: its integer code plus a display name, a plural and two
 * activity phrases. RouteTypes creates one per known code from string resources and stores it
 * keyed by that code. No field is validated, and a field left unset keeps Java's default of 0 or
 * null.
 */
package nl.teltevex.topogps.route;

public class RouteType {
    public int getType() {return type;}
    public String getName() {return name;}
    public String getPlural() {return plural;}
    public String getActivityNoun() {return activityNoun;}
    public String getActivityPerfect() {return activityPerfect;}
    public void setType(int type) {this.type = type;}
    public void setPlural(String plural) { this.plural = plural; }
    public void setActivityNoun(String activityNoun) {this.activityNoun = activityNoun;}
    public void setActivityPerfect(String activityPerfect) {this.activityPerfect = activityPerfect;}
    public void setName(String name) {this.name = name;}

    private int type;
    private String name;
    private String plural;
    private String activityNoun;
    private String activityPerfect;
}

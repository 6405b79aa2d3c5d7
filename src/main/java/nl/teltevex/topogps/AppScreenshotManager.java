/*
 * Holds no state; the class has only an empty public constructor.
 */
package nl.teltevex.topogps;

public class AppScreenshotManager {


  public AppScreenshotManager() {

  }
}

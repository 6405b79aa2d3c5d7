/*
 * Holds three flags that say which parts a share includes: data, photos and map, all false until
 * set.
 */
package nl.teltevex.topogps.dataimpexp.share;

public class ShareMethod {

    public boolean includeData;
    public boolean includePhotos;
    public boolean includeMap;

    public ShareMethod(){
        includeData = false;
        includePhotos = false;
        includeMap = false;
    }
}

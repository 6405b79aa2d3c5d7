/*
 * Holds one legend row: either a header with a single description resource, or a normal row with
 * an icon, sizes, description resources, an optional format and official translations per
 * language. Lists and maps pass through shallowCopy both on the way in and on the way out, and
 * only the separator can change after construction. getLocalizedDescription turns the row into
 * display text.
 */
package nl.teltevex.topogps.mapinfo.legend;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.FMap;

public class LegendItem {

    /**
     * These defaults remain for headers, which set only their type, description and an empty
     * translation map.
     */
    private int iconResourceID = 0;
    private int iconWidth = 80;
    private int height = 30;
    private int width = 180;

    private @NonNull String defaultSeparator = ", ";
    private final @NonNull LegendItemType type;
    private final @Nullable String format;
    private final @NonNull FList<Integer> descriptionResourceIDs;
    private final @NonNull FMap<LanguageCode, String> officialTranslations;

    /**
     * The int is the string resource ID of the header title; with no format, the text is built
     * from that single resolved string.
     */
    public LegendItem(int header) {
        this.type = LegendItemType.HEADER;
        this.format = null;
        this.descriptionResourceIDs = new FList<>();
        this.descriptionResourceIDs.add(header);
        this.officialTranslations = new FMap<>();
    }

    public LegendItem(int iconResourceID, @NonNull FList<Integer> descriptionResourceIDs, @Nullable String format, @NonNull FMap<LanguageCode, String> officialTranslations,  int iconWidth, int width, int height) {
        this.type = LegendItemType.NORMAL;
        this.iconResourceID = iconResourceID;
        this.descriptionResourceIDs = descriptionResourceIDs.shallowCopy();
        this.format = format;
        this.width = width;
        this.height = height;
        this.iconWidth = iconWidth;
        this.officialTranslations = officialTranslations.shallowCopy();
    }

    /**
     * The list and map are taken through the getters, so each passes through shallowCopy, and the
     * separator is carried over as well.
     */
    public LegendItem(LegendItem other) {
        iconResourceID = other.getIconResourceID();
        this.type = other.getType();
        this.width = other.getWidth();
        this.height = other.getHeight();
        this.iconWidth = other.getIconWidth();
        this.format = other.getFormat();
        this.descriptionResourceIDs = other.getDescriptionResourceIDs();
        this.defaultSeparator = other.getDefaultSeparator();
        this.officialTranslations = other.getOfficialTranlsations();
    }

    public int getIconResourceID() {
        return iconResourceID;
    }

    public @Nullable String getFormat() {
        return format;
    }

    public @NonNull FList<Integer> getDescriptionResourceIDs() {
        return descriptionResourceIDs.shallowCopy();
    }

    public @NonNull FMap<LanguageCode, String> getOfficialTranlsations(){
        return officialTranslations.shallowCopy();
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public @NonNull LegendItemType getType() {
        return type;
    }

    public @NonNull String getDefaultSeparator() { return defaultSeparator; }
    public void setDefaultSeparator(@NonNull String defaultSeparator) { this.defaultSeparator = defaultSeparator; }

    /**
     * An official translation for the requested language wins. Otherwise each description resource
     * is resolved and the strings are either collapsed with the separator or passed as arguments
     * to the format.
     */
    public @NonNull String getLocalizedDescription(final @NonNull Resources resources, @Nullable LanguageCode languageCode){
        if (languageCode != null){
            String officialTranslation = officialTranslations.get(languageCode);
            if (officialTranslation != null) return officialTranslation;
        }

        FList<String> names = descriptionResourceIDs.map(resources::getString);
        if (format == null) {
            return names.collapse(defaultSeparator);
        } else {
            // Arguments keep description order; for example format "%s / %s" with two IDs gives
            // both names joined by a slash, a format with more %s than IDs throws in
            // String.format, and extra IDs are ignored.
            String[] args = names.toArray(new String[names.size()]);
            return String.format(Locale.getDefault(), format, args);
        }
    }
}

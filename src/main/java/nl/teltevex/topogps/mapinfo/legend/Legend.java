/*
 * Builds an ordered list of legend rows, made of section headers and icon items. addSection
 * appends a header and sets the icon width, item width and item height that later addItem calls
 * copy into each item, so a section has to be added before its items. Translation strings given to
 * addItem are paired by position with languageCodesForOfficialTranslations. The largest item width
 * and height over all sections are kept for layout, and getItem gives bounds-checked access by
 * position.
 */
package nl.teltevex.topogps.mapinfo.legend;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.FMap;

public class Legend {

    /**
     * Icon width of the current section; it stays 80 until the first addSection.
     */
    private int maxIconWidth = 80;
    /**
     * Item size of the current section, zero until addSection sets it; the height is the default
     * for the addItem overloads that take none.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Largest item width and height over all sections added so far, used to size the grid.
     */
    private int maxItemWidth = 0;
    private int maxItemHeight = 0;

    /**
     * Language order for official translations: element i of a translations array belongs to the
     * code at index i here.
     */
    protected FList<LanguageCode> languageCodesForOfficialTranslations = new FList<>();

    private ArrayList<LegendItem> items;

    public Legend() {
        items = new ArrayList<>();
    }

    /**
     * Each overload delegates to the five-argument addItem, wrapping a single description ID or
     * translation in an array and using the current section's item height unless a height is
     * given.
     */
    protected void addItem(int iconResourceID, int descriptionResourceID) {
        addItem(iconResourceID, new int[]{descriptionResourceID}, null, new String[0], itemHeight);
    }

    protected void addItem(int iconResourceID, int descriptionResourceID, int height) {
        addItem(iconResourceID, new int[]{descriptionResourceID}, null, new String[0], height);
    }

    protected void addItem(int iconResourceID, int descriptionResourceID, @NonNull String officialTranslation) {
        addItem(iconResourceID, new int[]{descriptionResourceID}, null, new String[]{officialTranslation}, itemHeight);
    }

    protected void addItem(int iconResourceID, int descriptionResourceID, @NonNull String format, @NonNull String officialTranslation) {
        addItem(iconResourceID, new int[]{descriptionResourceID}, format, new String[]{officialTranslation}, itemHeight);
    }

    protected void addItem(int iconResourceID, int descriptionResourceID, @NonNull String officialTranslation, int height) {
        addItem(iconResourceID, new int[]{descriptionResourceID}, null, new String[]{officialTranslation}, height);
    }

    protected void addItem(int iconResourceID, int[] descriptionResourceIDs, @NonNull String officialTranslation) {
        addItem(iconResourceID, descriptionResourceIDs, null, new String[]{officialTranslation}, itemHeight);
    }

    protected void addItem(int iconResourceID, int[] descriptionResourceIDs, @Nullable String format, @NonNull String officialTranslation) {
        addItem(iconResourceID, descriptionResourceIDs, format, new String[]{officialTranslation}, itemHeight);
    }

    protected void addItem(int iconResourceID, int[] descriptionResourceIDs, @Nullable String format, @NonNull String[] officialTranslations) {
        addItem(iconResourceID, descriptionResourceIDs, format, officialTranslations, itemHeight);
    }


    /**
     * Extra translations beyond the known language codes are dropped, and codes beyond the
     * translations get no entry; for example 3 translations with 2 codes keep only the first two.
     */
    protected void addItem(int iconResourceID, int[] descriptionResourceIDs, @Nullable String format, @NonNull String[] officialTranslations, int height) {

        // Boxes the int IDs into a list that LegendItem can map to strings.
        FList<Integer> descriptionResourceIdList = new FList<>();
        for (int i : descriptionResourceIDs)
            descriptionResourceIdList.add(i);

        FMap<LanguageCode, String> officialTranslationsMap = new FMap<>();
        for (int i = 0; i < Math.min(officialTranslations.length, languageCodesForOfficialTranslations.size()); i++){
            String name = officialTranslations[i];
            officialTranslationsMap.put(languageCodesForOfficialTranslations.get(i), name);
        }

        // The icon width and item width are read at this moment, so a later addSection does not
        // change items already added.
        LegendItem item = new LegendItem(iconResourceID, descriptionResourceIdList, format, officialTranslationsMap, maxIconWidth, itemWidth,
                height);
        items.add(item);
    }


    /**
     * Appends a header row and switches the sizes used by the addItem calls that follow; for
     * example sections of width 150 and then 200 leave maxItemWidth at 200.
     */
    protected void addSection(int descriptionResourceID, int maxIconWidth, int itemWidth, int itemHeight) {
        LegendItem item = new LegendItem(descriptionResourceID);
        items.add(item);
        this.maxIconWidth = maxIconWidth;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        if (itemWidth > this.maxItemWidth) this.maxItemWidth = itemWidth;
        if (itemHeight > this.maxItemHeight) this.maxItemHeight = itemHeight;
    }


    public int getItemCount() {
        return items.size();
    }

    public int getMaxItemWidth() {
        return maxItemWidth;
    }

    public int getMaxItemHeight() {
        return maxItemHeight;
    }

    /**
     * Positions outside 0 to count-1 return null instead of throwing, and the adapter and layout
     * manager check for that.
     */
    public @Nullable LegendItem getItem(int position) {
        if (position < 0) return null;
        if (position >= items.size()) return null;
        return items.get(position);
    }
}

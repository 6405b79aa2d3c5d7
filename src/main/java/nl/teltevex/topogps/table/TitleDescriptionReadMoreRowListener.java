package nl.teltevex.topogps.table;

/**
 * Told when the read-more link of a TitleDescriptionReadMoreRow was pressed.
 */
public interface TitleDescriptionReadMoreRowListener {
    void didPressReadMoreButton();
}

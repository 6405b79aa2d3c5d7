package nl.teltevex.topogps.dataimpexp.dataformats.xml;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * One finished element as passed to didEndElement. Value holds only the text since its last child
 * ended.
 */
public class XMLElement {

    /*
        Parent - TagTree example:
            <rootElement>                              - Parent: "",           Tree: rootElement
                <parentNode>                           - Parent: rootElement,  Tree: rootElement/parentNode
                    <elementNode value="valueString">  - Parent: parentNode,   Tree: rootElement/parentNode/elementNode
    */

    @NonNull public String name = "";
    @NonNull public String parent = "";
    @NonNull public String value = "";
    /**
     * Null when the tag has no prefix.
     */
    @Nullable public String prefix = null;

}

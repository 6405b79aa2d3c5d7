/*
 * Top-level part of a MIME type, printed before the slash; ANYTHING prints as the wildcard.
 */
package nl.teltevex.topogps.tools.mime;

import android.support.annotation.NonNull;

public enum TopLevelMimeType {
    APPLICATION,
    IMAGE,
    TEXT,
    ANYTHING;   //ANYTHING = "*" = "*/*"

    @NonNull
    public String getTopLevelName() {
        switch (this) {
            case APPLICATION:   return "application";
            case IMAGE:         return "image";
            case TEXT:          return "text";
            case ANYTHING:      return "*";
        }
        // All four constants return above; Java still requires a return after the switch.
        return "";
    }
}

/*
 * Pairs a fixed set of languages with their two-letter codes and looks a language up by its code.
 * Lookup works on any raw code or on the language of the device's default locale.
 */
package nl.teltevex.topogps.mapinfo.legend;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import nl.teltevex.topogps.tools.StringTools;

public enum LanguageCode {

    ENGLISH("en"),
    SPANISH("es"),
    FRENCH("fr"),
    GERMAN("de"),
    DUTCH("nl"),
    SWEDISH("sv"),
    NORWEGIAN("no"),
    DANISH("da"),
    FINISH("fi"),
    ;

    private String rawValue;

    LanguageCode(@NonNull String rawValue){
        this.rawValue = rawValue;
    }

    public @NonNull String getRawValue(){
        return rawValue;
    }

    /**
     * Scans all constants in declaration order and returns the first whose code matches; an
     * unknown code such as "pt" gives null.
     */
    public static @Nullable LanguageCode createWithRawValue(@NonNull String rawValue){
        for (LanguageCode code : LanguageCode.values()){
            if (StringTools.equals(rawValue, code.getRawValue())){
                return code;
            }
        }
        return null;
    }

    /**
     * Returns defaultCode whenever the lookup finds no match, so an unknown code still yields a
     * language.
     */
    public static @Nullable LanguageCode createWithRawValue(@NonNull String rawValue, @NonNull LanguageCode defaultCode){
        LanguageCode code = createWithRawValue(rawValue);
        return code == null ? defaultCode : code;
    }

    /**
     * The locale can report Norwegian Bokmål as "nb", which is rewritten to "no" so it matches
     * NORWEGIAN. Any other language outside the list gives null, which LegendAdapter keeps in a
     * nullable field.
     */
    public static @NonNull LanguageCode deviceLanguageCode(){
        String language = Locale.getDefault().getLanguage();
        if ("nb".equals(language)){
            language = NORWEGIAN.getRawValue();
        }
        return LanguageCode.createWithRawValue(language);
    }
}

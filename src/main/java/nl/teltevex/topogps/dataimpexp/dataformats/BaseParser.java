/*
 * Gives every parser the same entry points: a file or a string is wrapped in a buffered stream,
 * then in a ProgressInputStream that knows the expected byte count, and the subclass's
 * parse(ProgressInputStream) reads it. Progress from that stream goes to didUpdateProgress and on
 * to the listener if one is set. The listener, suggested import properties and base image path are
 * plain settable fields.
 */
package nl.teltevex.topogps.dataimpexp.dataformats;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.nio.charset.Charset;

import nl.teltevex.topogps.dataimpexp.importing.SuggestedImportProperties;
import nl.teltevex.topogps.dataimpexp.tools.ProgressInputStream;

/**
 * The abstract superclass for data-parsers.
 */
public abstract class BaseParser
{
    @Nullable
    protected ParserListener listener = null;
    @Nullable
    protected SuggestedImportProperties suggestedImportProperties = null;
    @Nullable
    protected File baseImageFilePath = null;
    public final void setListener(@Nullable ParserListener listener){
        this.listener = listener;
    }
    public final void setSuggestedImportProperties(@Nullable
            SuggestedImportProperties suggestedImportProperties) {
        this.suggestedImportProperties = suggestedImportProperties;
    }

    /**
     *
     * @return suggested title for the completed import
     */
    @Nullable
    public final String getSuggestedTitle(){
        // Null when no suggested import properties were set.
        if(suggestedImportProperties == null){
            return null;
        }
        return suggestedImportProperties.title;
    }

    @Nullable
    public final File getBaseImageFilePath() {
        return baseImageFilePath;
    }

    public final void setBaseImageFilePath( @Nullable File baseImageFilePath) {
        this.baseImageFilePath = baseImageFilePath;
    }

    protected final void didUpdateProgress(double progress){
        if(this.listener != null){
            listener.parserDidUpdateProgress(progress);
        }
    }
    public final void parse(File fileToRead) throws Exception{
        BufferedInputStream stream = null;
        try{
            stream = new BufferedInputStream(new FileInputStream(fileToRead));
            // The file length serves as the expected byte count for progress; the stream is closed
            // even if parsing throws.
            this.parse(stream, fileToRead.length());
        } finally {
            if(stream != null){
                stream.close();
            }
        }
    }

    public final void parse(@NonNull String stringToParse, @NonNull Charset charset) throws Exception {
        // Encoded with the given charset, so the expected length counts bytes, not characters.
        byte [] buffer = stringToParse.getBytes(charset);
        BufferedInputStream stream = null;
        try {
            stream = new BufferedInputStream(new ByteArrayInputStream(buffer));
            this.parse(stream, buffer.length);
        } finally {
            if(stream != null){
                stream.close();
            }
        }
    }
    public void parse(FilterInputStream in, long expectedBytes) throws Exception {
        ProgressInputStream stream = new ProgressInputStream(in);
        stream.setLength(expectedBytes);
        // Closing the given stream is left to the caller, as the two overloads above do.
        stream.setListener(this::didUpdateProgress);
        this.parse(stream);
    }

    protected abstract void parse(ProgressInputStream inStream) throws Exception;
}

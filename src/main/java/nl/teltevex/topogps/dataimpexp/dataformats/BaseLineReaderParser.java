/*
 * Splits a byte stream into text lines and hands each, with its 1-based number, to a subclass.
 * parse reads 128-byte chunks, decodes them with the charset (UTF-8 by default, bad bytes
 * replaced), splits on LF or CRLF and passes the pieces to process, which joins lines cut across
 * chunks. Subclasses get didStartReading, then didReadLine per line, then didFinishReading.
 */
package nl.teltevex.topogps.dataimpexp.dataformats;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import nl.teltevex.topogps.dataimpexp.tools.ProgressInputStream;
import nl.teltevex.topogps.tools.StringTools;

public abstract class BaseLineReaderParser extends BaseParser
{
    private static final int BUFFER_SIZE = 128;

    private final Charset charset;

    private static final int INITIAL_LINE_NUMBER = 1;

    private int lineNumber = INITIAL_LINE_NUMBER;

    /**
     * Text after the last line break seen so far, which the next chunk may continue.
     */
    @Nullable private String lastReadString = null;

    public BaseLineReaderParser(@NonNull Charset charset){
        this.charset = charset;
    }

    public BaseLineReaderParser(){
        this(Charset.forName("UTF-8"));
    }

    @Override
    public void parse(ProgressInputStream in) throws Exception {
        this.resetLineNumber();
        this.didStartReading();

        lastReadString = null;
        byte[] buf = new byte[BUFFER_SIZE];
        CharsetDecoder decoder = charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        // Bytes of a character that is not yet complete stay in this buffer for the next chunk.
        ByteBuffer bytes = ByteBuffer.allocate(2 * BUFFER_SIZE);
        CharBuffer chars = CharBuffer.allocate((int) Math.ceil(bytes.capacity() * decoder.maxCharsPerByte()));
        boolean endOfInput;
        do {
            int numread = in.read(buf);
            // A read of zero or fewer bytes ends the loop, but that pass still decodes and flushes
            // whatever is buffered.
            endOfInput = numread <= 0;
            if(!endOfInput){
                bytes.put(buf, 0, numread);
            }
            bytes.flip();
            decoder.decode(bytes, chars, endOfInput);
            if(endOfInput){
                decoder.flush(chars);
            }
            bytes.compact();
            chars.flip();
            String string = chars.toString();
            chars.clear();
            String split = "\\r?\\n";
            // The -1 limit keeps trailing empty pieces, so text ending in a break leaves an empty
            // pending remainder.
            String [] lines = string.split(split, -1);
            this.process(lines);

        } while(!endOfInput);

        // Emitted only if it has text, so a trailing newline adds no empty last line.
        if( ! StringTools.isNullOrEmpty(lastReadString)) {
            this.didReadLine(lastReadString);
        }
        this.didFinishReading();
    }

    /**
     * Example: with "ab" pending and lines ["c","d","e"], it emits "abc" and "d" and keeps "e"
     * pending.
     */
    private void process(String [] lines) throws Exception {
        if(lines.length > 0){
            if(StringTools.isNullOrEmpty(lastReadString)){
                lastReadString = lines[0];
            } else {
                lastReadString = lastReadString + lines[0];
            }
        }
        if(lines.length <= 1) return;
        this.didReadLine(lastReadString);
        int numLines = lines.length;
        int startLine = 1;
        int endLine = numLines - 1;
        for( int i = startLine; i < endLine; i++ ){
            this.didReadLine(lines[i]);
        }
        // The last part may continue in the next buffer
        lastReadString = lines[lines.length - 1];
    }

    private void didReadLine(@NonNull String lineString) throws Exception {
        this.didReadLine(lineNumber, lineString);
        // Incremented after the callback, so getLineNumber inside didReadLine equals the line
        // being handled and afterwards gives the next number.
        lineNumber++;
    }

    public abstract void didStartReading() throws Exception;
    public abstract void didReadLine(int lineNumber, @NonNull final String lineString) throws Exception;
    public abstract void didFinishReading() throws Exception;

    public int getLineNumber() {
        return lineNumber;
    }
    private void resetLineNumber(){
        this.lineNumber = INITIAL_LINE_NUMBER;
    }

}

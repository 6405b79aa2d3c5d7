package nl.teltevex.topogps.dataimpexp.dataformats.xml;

import android.support.annotation.NonNull;
import android.util.Xml;

import java.util.HashSet;

import nl.teltevex.topogps.dataimpexp.dataformats.BaseParser;
import nl.teltevex.topogps.dataimpexp.tools.ProgressInputStream;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.FMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Turns pull-parser events into didStartElement / didEndElement callbacks while tracking the
 * open-tag stack and the parent name.
 */
public abstract class BaseXMLParser extends BaseParser{

    @NonNull private final HashSet<String> rootElementNames = new HashSet<>();

    /**
     * Stack of currently open element names, outermost first.
     */
    @NonNull private final FList<String> tagTree = new FList<>();
    /**
     * Holds only the text since the last start or end tag, so a parent's text before or between
     * children is dropped.
     */
    @NonNull private String currentElementValue = "";
    @NonNull private String parentElementName = "";

    /*
        Extend this class and implement the required methods in order to parse XML
     */

    public BaseXMLParser(@NonNull String[] rootElementNames){
        // Define valid root elements.
        // If this is not done, any root element will be accepted.
        for (String rootElementName : rootElementNames){
            this.rootElementNames.add(rootElementName);
        }
    }

    public BaseXMLParser(@NonNull String rootElementName){
        // Define valid root element.
        // If this is not done, any root element will be accepted.
        this(new String[] {rootElementName});
    }

    @NonNull public FList<String> getTagTree() {
        // Gets current tag tree
        return tagTree.shallowCopy();
    }

    public boolean isValidRootElementName(@NonNull String elementName){
        // Checks if given root element name is valid
        if (rootElementNames.size() == 0){
            // all are valid
            return true;
        }
        return rootElementNames.contains(elementName);
    }

    // -- Abstract / Override --

    public abstract void didStartParsing();
    public abstract void didFinishParsing();

    public abstract void didStartElement(@NonNull String xmlElementName, @NonNull FMap<String, String> xmlElementAttributes) throws Exception;
    public abstract void didEndElement(@NonNull XMLElement xmlElement) throws Exception;

    // -- Parse procedure --

    @Override
    protected void parse(ProgressInputStream inputStream) throws Exception {

        // Init parser and start
        XmlPullParser xmlParser = Xml.newPullParser();
        // A null encoding lets the pull parser detect the encoding from the document itself.
        xmlParser.setInput(inputStream, null);

        // Reset temporary variables
        currentElementValue = "";
        parentElementName = "";
        tagTree.clear();

        didStartParsing();

        // Read the xml file and execute delegate methods
        int event = xmlParser.getEventType();
        // The first event is START_DOCUMENT, which processXMLEvent ignores.
        while (event != XmlPullParser.END_DOCUMENT) {
            processXMLEvent(event, xmlParser);
            event = xmlParser.next();
        }

        // Skipped, together with didFinishParsing, when a callback or the parser throws.
        inputStream.setListener(null);
        didFinishParsing();
    }

    private void processXMLEvent(int eventType, @NonNull XmlPullParser xmlParser) throws Exception {
        switch (eventType){
            case XmlPullParser.START_TAG:
                processXMLStartTagEvent(xmlParser);
                break;
            case XmlPullParser.END_TAG:
                processXMLEndTagEvent(xmlParser);
                break;
            case XmlPullParser.TEXT:
                // Text can arrive in several TEXT events, so the pieces are appended.
                currentElementValue = currentElementValue + xmlParser.getText();
                break;
        }
    }

    private void processXMLStartTagEvent(@NonNull XmlPullParser xmlParser) throws Exception {

        // Get name
        String elementName = xmlParser.getName();

        // Validate name
        if (tagTree.size() == 0){
            if (!isValidRootElementName(elementName)){
                throw new Exception("Invalid root element: "+elementName);
            }
        }

        // Reset current element's value
        currentElementValue = "";
        // Get parent
        parentElementName = StringTools.nonNull(tagTree.getLast(), "");
        // Add current item to the parents
        tagTree.add(elementName);

        // Get the attributes
        FMap<String, String> elementAttributes = getAttributes(xmlParser);
        // Send delegate message
        didStartElement(elementName, elementAttributes);
    }

    @NonNull private FMap<String, String> getAttributes(@NonNull XmlPullParser xmlParser) throws Exception {
        int attributeCount = xmlParser.getAttributeCount();
        FMap<String, String> attributeMap = new FMap<String, String>();

        for (int i=0; i< attributeCount; i++){
            String value = xmlParser.getAttributeValue(i);
            String name = xmlParser.getAttributeName(i);
            attributeMap.put(name, value);
        }

        return attributeMap;
    }

    private void processXMLEndTagEvent(@NonNull XmlPullParser xmlParser) throws Exception {

        String elementName = xmlParser.getName();

        // Collect the new item
        XMLElement element = new XMLElement();
        element.name = elementName;
        element.parent = parentElementName;
        element.value = currentElementValue;
        // The prefix may be null when the tag has none.
        element.prefix = xmlParser.getPrefix();

        // Send to listener
        didEndElement(element);

        // Remove the new item from the parents
        currentElementValue = "";
        tagTree.popLast();

        // After popping, the top is the still-open element and its parent sits one below. For
        // example, closing c in a/b/c leaves a/b with parent "a".
        if (tagTree.size() > 1){
            parentElementName = tagTree.get(tagTree.size() - 2);
        } else {
            parentElementName = "";
        }
    }

    // Check if tree top is "<element>" or "<parent><element>"
    // For example:
    // isTreeTop ("ID") is true if tagTree is "<RI><ID>"
    // isTreeTop ("RI","ID") is true if tagTree is "<RI><ID>"
    protected boolean isTreeTop(@NonNull String[] checkTree){

        // The check path is matched against the last checkTree.length open tags, in order. An
        // empty path is always true.
        int treeIdx = tagTree.size() - checkTree.length;

        // A path longer than the open tree can never match.
        if (treeIdx < 0) return false;

        for (String treePathStep : checkTree){
            String currentStep = tagTree.get(treeIdx);
            if (treePathStep.compareTo(currentStep)==0) {
                treeIdx ++;
            } else {
                return false;
            }
        }
        return true;
    }
}

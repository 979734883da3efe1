/*
 * Turns an XML property list into nested values: parse checks the root plist element and passes
 * its first child to readValue, which builds a PListDict for a dict, recursing per entry, and
 * returns the text of anything else.
 */
package jp.co.selratia.yokohamagomi.plistparser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an XML property list. A dict becomes a PListDict, and a string (or any other element with
 * text only) its text.
 */
public final class PListParser {

    private PListParser() {
    }

    /**
     * Returns the value inside the plist element; callers cast it to the type they expect.
     */
    public static Object parse(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, null);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "plist");
        parser.nextTag();
        return readValue(parser);
    }

    private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getName().equals("dict")) {
            PListDict dict = new PListDict();
            // Entries run key then value until the dict's end tag; a value without a key makes
            // require throw, and a repeated key keeps the last value.
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                parser.require(XmlPullParser.START_TAG, null, "key");
                String key = parser.nextText();
                parser.nextTag();
                dict.put(key, readValue(parser));
            }
            return dict;
        }
        // An element with child elements makes nextText throw; an empty one such as <string/>
        // yields an empty string.
        return parser.nextText();
    }
}

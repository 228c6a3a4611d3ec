package com.welvaren.sdk.parser;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an XML plist through its builder.
 */
public class TreeLoader {
    private DefaultHandler builder;

    public void setBuilder(TreeBuilder builder) {
        this.builder = builder;
    }

    public DefaultHandler getBuilder() {
        return builder;
    }

    /** @throws IllegalStateException when no builder is set or the XML is not well formed */
    public void load(InputStream in) throws IOException {
        if (builder == null) {
            throw new IllegalStateException("no builder");
        }
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, builder);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        } catch (SAXException e) {
            throw new IllegalStateException(e);
        }
    }
}

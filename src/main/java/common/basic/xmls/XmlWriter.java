/*
 * Streaming XML output that keeps the names of open elements on a stack, so endTag needs no name
 * and tags close in the reverse order of opening. Every startTag must be paired with an endTag.
 */
package common.basic.xmls;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes XML to a Writer as it goes, without indentation: startTag("b"), text("x"), endTag()
 * gives &lt;b&gt;x&lt;/b&gt;. Text and attribute values are escaped.
 */
public class XmlWriter {
    private final Writer writer;
    private final Deque<String> openTags = new ArrayDeque<>();

    public XmlWriter(final Writer writer) {
        this.writer = writer;
    }

    public void startTag(final String name) throws IOException {
        writer.write("<" + name + ">");
        openTags.push(name);
    }

    public void startTag(final String name, final Attributes attributes) throws IOException {
        // The value is escaped like text and also has its double quotes replaced, because it sits
        // inside double quotes; the attribute name is written as given.
        writer.write("<" + name + " " + attributes.name + "=\"" + escape(attributes.value).replace("\"", "&quot;") + "\">");
        openTags.push(name);
    }

    public void text(final String text) throws IOException {
        writer.write(escape(text));
    }

    /**
     * Closes the most recently opened tag.
     */
    public void endTag() throws IOException {
        // With no tag open, pop throws NoSuchElementException before anything is written.
        writer.write("</" + openTags.pop() + ">");
    }

    private static String escape(final String s) {
        // The ampersand must be replaced first, otherwise the "&" inside "&lt;" would turn into
        // "&amp;lt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

package xml;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.Reader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

/**
 * An element of an XML reply read into memory: its tag, attributes, text and child elements.
 * {@link #parse} makes this node the document's root element. A child or attribute that is not
 * there reads as an empty node or null, so that lookups can be chained.
 */
public class XmlNode {
    public String tagName;
    public String text;
    public HashMap<String, String> attributes = new HashMap<>();
    public ArrayList<XmlNode> children = new ArrayList<>();
    /** The first child element of each tag. */
    public HashMap<String, XmlNode> childrenByName = new HashMap<>();

    public XmlNode() {
    }

    public XmlNode(String tagName) {
        this.tagName = tagName;
    }

    /** Reads the whole document; this node becomes its root element. */
    public void parse(Reader reader) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.newSAXParser().parse(new InputSource(reader), new TreeBuilder(this));
    }

    /** Reads the whole document from its text. */
    public void parse(String xml) throws Exception {
        parse(new java.io.StringReader(xml));
    }

    public String getName() {
        return tagName;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return text;
    }

    public String attribute(String name) {
        return attributes.get(name);
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    /** The first child element with the tag, or an empty node when there is none. */
    public XmlNode getChild(String name) {
        for (XmlNode child : children) {
            if (name.equals(child.tagName)) {
                return child;
            }
        }
        return new XmlNode(name);
    }

    public XmlNode child(String name) {
        return getChild(name);
    }

    /** Drops the tree below this node once it has been read. */
    public void release() {
        for (XmlNode child : children) {
            child.release();
        }
        children.clear();
        childrenByName.clear();
        attributes.clear();
    }

    @Override
    public String toString() {
        return "<" + tagName + " " + attributes + ">" + (text != null ? text : "") + " (" + children.size() + " children)";
    }

    private static final class TreeBuilder extends DefaultHandler {
        private final XmlNode root;
        private final Deque<XmlNode> open = new ArrayDeque<>();
        private final Deque<StringBuilder> texts = new ArrayDeque<>();

        TreeBuilder(XmlNode root) {
            this.root = root;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs) {
            XmlNode node;
            if (open.isEmpty()) {
                node = root;
                node.children.clear();
                node.childrenByName.clear();
                node.attributes.clear();
                node.text = null;
            } else {
                node = new XmlNode();
                open.peek().children.add(node);
            }
            node.tagName = qName != null && !qName.isEmpty() ? qName : localName;
            if (!open.isEmpty() && !open.peek().childrenByName.containsKey(node.tagName)) {
                open.peek().childrenByName.put(node.tagName, node);
            }
            for (int i = 0; i < attrs.getLength(); i++) {
                String name = attrs.getQName(i);
                node.attributes.put(name != null && !name.isEmpty() ? name : attrs.getLocalName(i), attrs.getValue(i));
            }
            open.push(node);
            texts.push(new StringBuilder());
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (!texts.isEmpty()) {
                texts.peek().append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            XmlNode node = open.pop();
            String text = texts.pop().toString().trim();
            node.text = text.isEmpty() && !node.children.isEmpty() ? null : text;
        }
    }
}

/*
 * Holds one name and value pair; XmlWriter reads it directly through the package-private fields.
 */
package common.basic.xmls;

/**
 * One attribute of a tag written by XmlWriter.
 */
public class Attributes {
    final String name;
    final String value;

    public Attributes(final String name, final String value) {
        this.name = name;
        this.value = value;
    }
}

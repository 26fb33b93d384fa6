/*
 * Builds a JSON tree out of linked nodes and writes it out as compact JSON text. Each node keeps
 * its children as a singly linked list from firstChild through nextSibling, so adding, finding and
 * indexing children all walk that chain from the head. The type code picks which value field
 * appendJson writes. longValue serves three roles: the integer payload, the boolean flag, and the
 * child count that addChild keeps.
 */
package com.renririo.pyramid.solitaire;

/**
 * JSON tree node with serialization.
 * Types: 0 null, 1 object, 2 array, 3 string, 4 long, 5 bool, 6 double.
 */
public final class JsonNode {
    public final int type;
    /**
     * Null when the one-argument constructor is used, and then appendJson writes no "name":
     * prefix. findChild calls compareTo on this field for each child it checks, so children must
     * be named.
     */
    public final String name;
    public String stringValue;
    /**
     * Holds the number for type 4 and the flag for type 5, where nonzero is true. For objects and
     * arrays it holds the count that addChild increments.
     */
    public long longValue;
    public double doubleValue;
    public JsonNode nextSibling;
    public JsonNode firstChild;

    public JsonNode(int nodeType) {
        this.type = nodeType;
        this.name = null;
        this.stringValue = null;
        this.longValue = 0;
        this.doubleValue = 0.0;
        this.nextSibling = null;
        this.firstChild = null;
    }

    public JsonNode(int nodeType, String nodeName) {
        this.type = nodeType;
        this.name = nodeName;
        this.stringValue = null;
        this.longValue = 0;
        this.doubleValue = 0.0;
        this.nextSibling = null;
        this.firstChild = null;
    }

    /**
     * Wraps str in double quotes and escapes backslash, quote, newline, tab, backspace, form feed
     * and carriage return. Any other character, including other control characters, is copied
     * unchanged. For example, a"b becomes "a\"b". A null str throws NullPointerException from
     * length().
     */
    public static void appendQuoted(StringBuffer buf, String str) {
        buf.append("\"");
        int len = str.length();
        for (int i = 0; i != len; i++) {
            char ch = str.charAt(i);
            switch (ch) {
                case '\\':
                    buf.append("\\\\");
                    break;
                case '\n':
                    buf.append("\\n");
                    break;
                case '\t':
                    buf.append("\\t");
                    break;
                case '\b':
                    buf.append("\\b");
                    break;
                case '\f':
                    buf.append("\\f");
                    break;
                case '\r':
                    buf.append("\\r");
                    break;
                case '\"':
                    buf.append("\\\"");
                    break;
                default:
                    buf.append(ch);
            }
        }
        buf.append("\"");
    }

    /**
     * Walks to the tail on every call, so adding n children takes O(n²) steps in total. The child
     * is linked as given, so any nextSibling chain it already carries is attached too, but only
     * one is counted.
     */
    public final void addChild(JsonNode child) {
        if (firstChild != null) {
            JsonNode last = firstChild;
            while (last.nextSibling != null)
                last = last.nextSibling;
            last.nextSibling = child;
        } else {
            firstChild = child;
        }
        longValue++;
    }

    public final boolean hasChild(String childName) {
        return findChild(childName) != null;
    }

    public final JsonNode getChild(String childName) {
        return findChild(childName);
    }

    public final boolean isTrueValue() {
        return longValue != 0;
    }

    public final String getStringValue() {
        return stringValue;
    }

    /**
     * Follows nextSibling index times from the head with no bounds check. An index equal to the
     * child count returns null, a larger one throws NullPointerException, and zero or a negative
     * index returns firstChild. getChildAtOffset below behaves identically.
     */
    public final JsonNode getChildAt(long index) {
        JsonNode c = firstChild;
        for (int i = 0; i < index; i++)
            c = c.nextSibling;
        return c;
    }

    public final JsonNode getChildAtOffset(long index) {
        JsonNode c = firstChild;
        for (int i = 0; i < index; i++)
            c = c.nextSibling;
        return c;
    }

    /**
     * Scans from the head and returns the first child whose name equals childName. When names are
     * duplicated, the later ones are never returned. Returns null when nothing matches or there
     * are no children.
     */
    public final JsonNode findChild(String childName) {
        if (firstChild != null) {
            JsonNode c = firstChild;
            while (c != null) {
                if (c.name.compareTo(childName) == 0)
                    return c;
                c = c.nextSibling;
            }
        }
        return null;
    }

    /**
     * No newlines are ever written. indent only sets how many tabs come before the closing bracket
     * of a non-inline array, and each nesting level passes indent + 1 down. An unlisted type code
     * writes nothing after the name prefix.
     */
    public final void appendJson(StringBuffer buf, int indent) {
        if (name != null) {
            appendQuoted(buf, name);
            buf.append(":");
        }
        switch (type) {
            case 0: // null
                buf.append("null");
                break;
            case 1: // object
                if (firstChild != null) {
                    buf.append("{");
                    JsonNode c = firstChild;
                    while (c != null) {
                        c.appendJson(buf, indent + 1);
                        if (c.nextSibling != null)
                            buf.append(",");
                        c = c.nextSibling;
                    }
                    buf.append("}");
                } else {
                    buf.append("{}");
                }
                break;
            case 2: // array
                if (firstChild != null) {
                    // Arrays holding only longs, only bools or only doubles are written inline
                    boolean allLong = true;
                    boolean allBool = true;
                    boolean allDouble = true;
                    JsonNode c = firstChild;
                    while (c != null) {
                        if (c.type != 5)
                            allBool = false;
                        if (c.type != 4)
                            allLong = false;
                        if (c.type != 6)
                            allDouble = false;
                        c = c.nextSibling;
                    }
                    boolean allInline = allLong || allBool || allDouble;
                    // Both branches open with the same bracket. allInline only changes the indent
                    // handed to the children and whether tabs are written before ']'.
                    if (allInline) {
                        buf.append("[");
                    } else {
                        buf.append("[");
                    }
                    c = firstChild;
                    while (c != null) {
                        c.appendJson(buf, allInline ? 0 : indent + 1);
                        if (c.nextSibling != null)
                            buf.append(",");
                        c = c.nextSibling;
                    }
                    // For example, a mixed array written at indent 2 gets two tabs directly before
                    // its ']', on the same line as its last element.
                    if (!allInline) {
                        for (int t = 0; t < indent; t++)
                            buf.append("\t");
                    }
                    buf.append("]");
                } else {
                    buf.append("[]");
                }
                break;
            case 3: // string
                appendQuoted(buf, stringValue);
                break;
            case 4: // long
                buf.append(longValue);
                break;
            case 6: // double
                // Uses Java's double text form, so 1.5 prints as 1.5 and 1e10 prints as 1.0E10.
                buf.append(doubleValue);
                break;
            case 5: // bool
                buf.append(longValue != 0 ? "true" : "false");
                break;
        }
    }
}

/*
 * Builds a small JSON tree by hand and checks the compact text it writes. It then parses that text
 * back and expects identical output.
 */
package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonNodeTest {
    @Test
    public void writesNestedTreeAsCompactJson() {
        // As the expected text bears out, type 1 writes an object, 2 an array, 3 a string, 4 a
        // number and 5 false.
        JsonNode root = new JsonNode(1);
        JsonNode name = new JsonNode(3, "name");
        name.stringValue = "a \"b\"\n";
        root.addChild(name);
        JsonNode list = new JsonNode(2, "list");
        JsonNode one = new JsonNode(4);
        one.longValue = 1;
        list.addChild(one);
        list.addChild(new JsonNode(5));
        list.addChild(new JsonNode(1));
        root.addChild(list);

        StringBuffer out = new StringBuffer();
        root.appendJson(out, 0);
        assertEquals("{\"name\":\"a \\\"b\\\"\\n\",\"list\":[1,false,{}\t]}", out.toString());
        // Here the root object's longValue is 2, the count of children added to it.
        assertEquals(2, root.longValue);
        assertEquals(list, root.findChild("list"));

        // The parser reads back what the writer wrote, its empty object included.
        byte[] json = out.toString().getBytes();
        StringBuffer again = new StringBuffer();
        new JsonParser().parseBytes(0, json.length, json).appendJson(again, 0);
        assertEquals(out.toString(), again.toString());
    }
}

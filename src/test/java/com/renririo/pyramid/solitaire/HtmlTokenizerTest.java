package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HtmlTokenizerTest {
    static HtmlTokenizer tokenizer(String text) {
        HtmlTokenizer t = new HtmlTokenizer();
        t.data = text.getBytes();
        t.length = t.data.length;
        t.state = 1;
        return t;
    }

    @Test
    public void decodesEntitiesAsOneCharacter() {
        HtmlTokenizer t = tokenizer("&lt;&#65;&#x42;&amp;x");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 5; i++) s.append(t.peekChar());
        assertEquals("<AB&x", s.toString());
        assertTrue(t.matchesAt(0, t.length, "<AB&x"));
    }

    @Test
    public void parsesSignedAttributeValues() {
        HtmlTokenizer t = tokenizer("-42");
        t.attrValueStart = 0;
        t.attrValueEnd = 3;
        assertEquals(-42, t.parseIntValue());
    }
}

/*
 * Scans an HTML- or XML-like byte buffer without building a tree, reading one byte per character
 * or two-byte units with the low byte first, and hands back byte-offset ranges. Two cursors drive
 * it: readRawChar and readChar advance markPosition as a lookahead, while peekChar also moves
 * position to match, so it consumes what it reads. readChar decodes named and numeric entities and
 * skips <!...> blocks, and each parse method reports through state, with 0 for an error or end of
 * data. beginStartTag parses the tag name, each parseAttribute call then records one attribute's
 * name and value ranges (state 3) or reaches the tag end (state 4 or 2), and parseIntValue and
 * matchesAt read those ranges back; parseEndTag handles closing tags.
 */
package com.renririo.pyramid.solitaire;

public final class HtmlTokenizer {

    /**
     * True when the last readChar decoded an entity, so a decoded quote does not end an attribute
     * value.
     */
    public boolean inEntity;
    /**
     * Byte offsets [tagNameStart, tagNameEnd) of the current tag name; parseEndTag uses tagNameEnd
     * 0 as unset, which works because '<' and '/' come before the name there.
     */
    public int tagNameStart;
    public int tagNameEnd;
    /**
     * 2 reads each character as two bytes, low byte first; any other value reads one byte.
     */
    public int charSize;
    /**
     * Attribute name and value ranges are byte offsets with exclusive ends; the value range leaves
     * out the quotes.
     */
    public int attrNameStart;
    public int attrNameEnd;
    public int attrValueStart;
    /**
     * 0 error or end of data, 1 after a tag name, 3 after an attribute, 4 at '>' or just before
     * "/>", 2 after "/>" or an end tag.
     */
    public int state;
    public byte[] data = null;
    /**
     * Committed cursor; only peekChar, skipWhitespace and the methods that save and restore it
     * move it.
     */
    public int position;
    /**
     * length, not data.length, bounds every read, so bytes past length are ignored.
     */
    public int length = 0;
    /**
     * Lookahead cursor that readRawChar advances; methods reset it to position to undo a
     * lookahead.
     */
    public int markPosition;
    public int attrValueEnd;

    public final void parseAttribute() {
        int currentPosition = position;
        // peekChar consumes, so the first character is already behind the cursor when the branches
        // below run.
        char peekChar = peekChar();

        if (peekChar == '/') {
            if (peekChar() != '>') {
                state = 0;
            } else {
                // The first call at "/>" sets state 4 and rewinds to before the '/'; a second call
                // with state 4 consumes "/>" and sets state 2.
                if (state != 4) {
                    state = 4;
                    position = currentPosition;
                    return;
                }
                state = 2;
            }
        } else if (peekChar == '>') {
            state = 4;
        } else {
            // The name starts at the character just consumed and runs until '=', so spaces before
            // '=' fall inside the name range.
            state = 3;
            attrNameStart = currentPosition;
            while (true) {
                attrNameEnd = position;
                char nextChar = peekChar();
                if (nextChar == '=') {
                    // The quote must follow '=' directly; whitespace or an unquoted value sets
                    // state 0.
                    char quoteChar = peekChar();
                    if (quoteChar == '\'' || quoteChar == '"') {
                        attrValueStart = position;
                        while (true) {
                            // Updated before each read, so on exit it points at the closing quote:
                            // for a='xy' the value range covers just xy.
                            attrValueEnd = position;
                            char valueChar = peekChar();
                            // A quote produced by &quot; or &apos; sets inEntity and does not
                            // close the value.
                            if (valueChar == quoteChar && !inEntity) {
                                break;
                            }
                            if (valueChar == 65535) {
                                state = 0;
                                return;
                            }
                        }
                        skipWhitespace();
                        return;
                    }
                    state = 0;
                    return;
                } else if (nextChar == 65535) {
                    state = 0;
                    return;
                }
            }
        }
        skipWhitespace();
    }

    public final boolean beginStartTag() {
        // Both reads are lookahead on markPosition; "</" or a first character other than '<'
        // returns false with position untouched.
        if (readChar() == '<' && readChar() != '/') {
            // Rewinds the lookahead so parseTagName reads the '<' again.
            markPosition = position;
            parseTagName();
            return true;
        }
        markPosition = position;
        return false;
    }

    public final boolean parseEndTag() {
        int currentPosition = position;
        // Lookahead only; peekChar below then consumes the '<', and whitespace is allowed between
        // '<' and '/'.
        if (readChar() == '<') {
            peekChar();
            skipWhitespace();
            if (peekChar() == '/') {
                tagNameStart = position;
                tagNameEnd = 0;
                while (true) {
                    int charOffset = position;
                    char nextChar = peekChar();
                    // The name ends at the first space or tab, so for "</div >" the range is div;
                    // with none it ends at '>'.
                    if ((nextChar == ' ' || nextChar == '\t') && tagNameEnd == 0) {
                        tagNameEnd = charOffset;
                    }
                    if (nextChar == '>') {
                        if (tagNameEnd == 0) {
                            tagNameEnd = charOffset;
                        }
                        skipWhitespace();
                        state = 2;
                        return true;
                    } else if (nextChar == 65535) {
                        // Running out of data sets state 0 and leaves position where the scan
                        // stopped instead of rewinding.
                        state = 0;
                        return false;
                    }
                }
            }
        }
        // Not an end tag: position goes back to where the call began.
        position = currentPosition;
        return false;
    }

    public final void parseTagName() {
        if (readChar() != '<') {
            state = 0;
            return;
        }
        // Consumes the '<' that readChar only looked at, then skips whitespace before the name.
        peekChar();
        skipWhitespace();
        tagNameStart = position;

        while (true) {
            // Set before each lookahead, so it stops on the delimiter: for "<img src" the name
            // range is img.
            tagNameEnd = position;
            char ch = readChar();
            if (ch == 65535) {
                state = 0;
                return;
            }
            if (ch == ' ' || ch == '\t' || ch == '/' || ch == '>' || ch == '\r' || ch == '\n') {
                // Drops the lookahead so the delimiter stays unread, leaving '/' and '>' for
                // parseAttribute.
                markPosition = position;
                state = 1;
                skipWhitespace();
                return;
            }
            peekChar();
        }
    }

    public final int parseIntValue() {
        int result = 0;
        // An empty or unset value range gives 0.
        if (attrValueEnd > attrValueStart) {
            int savedPos = position;
            // Reads the value range with peekChar and restores both cursors afterwards, so
            // scanning resumes after the attribute.
            position = markPosition = attrValueStart;
            boolean firstChar = true;
            boolean isNegative = false;
            int parsedValue = 0;

            // Anything but digits after the sign yields 0
            while (true) {
                if (position >= attrValueEnd) {
                    result = parsedValue;
                    break;
                }
                int ch = peekChar();
                if (firstChar && ch == '-') {
                    isNegative = true;
                    continue;
                }
                if (ch < 48 || ch > 57) {
                    break;
                }
                // For "-42": '-' sets isNegative, then 4 and 42; reaching attrValueEnd stores 42,
                // negated to -42. There is no overflow check, so very long digit runs wrap.
                parsedValue = ch - 48 + parsedValue * 10;
                firstChar = false;
            }
            position = markPosition = savedPos;
            if (isNegative) {
                result = -result;
            }
        }
        return result;
    }

    public final char peekChar() {
        // Starts the lookahead at position and then moves position to where it ended, so unlike
        // readChar this consumes the character, the whole entity or a skipped <!...> block.
        markPosition = position;
        char ch = readChar();
        position = markPosition;
        return ch;
    }

    public final void skipWhitespace() {
        int pos;
        do {
            // Scans from markPosition, not position, so callers reset markPosition first; because
            // it uses readChar, a <!...> block between spaces is skipped too.
            pos = markPosition;
            if (pos < length) {
                char ch = readChar();
                if (ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r') {
                    continue;
                }
            }
            break;
        } while (true);
        // pos is the start of the first non-whitespace character, so both cursors land on it.
        markPosition = pos;
        position = pos;
    }

    public final char readChar() {
        // Saved so a lone '<' can be re-read after looking at the character that follows it.
        final int pos = markPosition;
        inEntity = false;
        char ch = readRawChar();
        if (ch == '<') {
            char next = readRawChar();
            // A <!...> block is dropped and the character after '>' is returned, so "<!-- x -->a"
            // reads as 'a'.
            if (next == '!') {
                while (true) {
                    next = readRawChar();
                    if (next == '>') {
                        ch = readRawChar();
                        break;
                    } else if (next == '\uffff') {
                        return '\uffff';
                    }
                }
            } else {
                // Not a <! block: rewind and return '<' with markPosition just past it.
                markPosition = pos;
                ch = readRawChar();
            }
        }
        if (ch == '&') {
            inEntity = true;
            ch = readRawChar();
            // &amp; and &apos; share the 'a' and split on the next letter.
            if (ch == 'a') {
                ch = readRawChar();
                if (ch == 'm') {
                    if (readRawChar() != 'p') {
                        state = 0;
                        return '\uffff';
                    }
                    if (readRawChar() != ';') {
                        state = 0;
                        return '\uffff';
                    }
                    return '&';
                } else if (ch == 'p') {
                    if (readRawChar() != 'o') {
                        state = 0;
                        return '\uffff';
                    }
                    if (readRawChar() != 's') {
                        state = 0;
                        return '\uffff';
                    }
                    if (readRawChar() != ';') {
                        state = 0;
                        return '\uffff';
                    }
                    return '\'';
                }
                state = 0;
                return '\uffff';
            } else if (ch == 'q') {
                if (readRawChar() != 'u') {
                    state = 0;
                    return '\uffff';
                }
                if (readRawChar() != 'o') {
                    state = 0;
                    return '\uffff';
                }
                if (readRawChar() != 't') {
                    state = 0;
                    return '\uffff';
                }
                if (readRawChar() != ';') {
                    state = 0;
                    return '\uffff';
                }
                return '"';
            } else if (ch == 'l') {
                if (readRawChar() != 't') {
                    state = 0;
                    return '\uffff';
                }
                if (readRawChar() != ';') {
                    state = 0;
                    return '\uffff';
                }
                return '<';
            } else if (ch == 'g') {
                if (readRawChar() != 't') {
                    state = 0;
                    return '\uffff';
                }
                if (readRawChar() != ';') {
                    state = 0;
                    return '\uffff';
                }
                return '>';
            } else if (ch == '#') {
                ch = readRawChar();
                // Accumulated in a char, so values above 0xFFFF wrap. &#65; and &#x41; both give
                // 'A', and "&#;" gives '\0'.
                char resultChar = '\0';
                // Hex digits may be either case; the decimal branch below accepts only 0-9.
                if (ch == 'x') {
                    ch = readRawChar();

                    while (ch != ';') {
                        if (ch >= '0' && ch <= '9') {
                            resultChar = (char) (resultChar * 16 + (ch - '0') + 0);
                        } else if (ch >= 'a' && ch <= 'f') {
                            resultChar = (char) (resultChar * 16 + (ch - 'a') + 10);
                        } else {
                            if (ch < 'A' || ch > 'F') {
                                state = 0;
                                return '\uffff';
                            }
                            resultChar = (char) (resultChar * 16 + (ch - 'A') + 10);
                        }
                        ch = readRawChar();
                    }
                    return resultChar;
                } else {
                    while (ch != ';') {
                        if (ch < '0' || ch > '9') {
                            state = 0;
                            return '\uffff';
                        }
                        resultChar = (char) (resultChar * 10 + (ch - '0') + 0);
                        ch = readRawChar();
                    }
                    return resultChar;
                }
            }
            state = 0;
            return '\uffff';
        }
        return ch;
    }

    public final char readRawChar() {
        char ch;
        int pos = markPosition;
        if (pos >= length) {
            if (state != 0) {
                state = 0;
                return '\uffff';
            }
            state = 0;
            return '\uffff';
        }
        ch = (char) (data[markPosition++] & 255);

        // Two-byte mode: the second byte is the high byte
        if (charSize == 2) {
            if (markPosition >= length) {
                state = 0;
                ch = '\uffff';
            } else {
                markPosition++;
                ch |= (data[markPosition - 1] & 255) << 8;
            }
        }
        return ch;
    }

    /**
     * True only if the decoded characters in [start, end) equal pattern exactly, with none extra
     * or missing. An entity counts as one character, so "&amp;" matches "&". Both cursors are
     * restored.
     */
    public final boolean matchesAt(final int start, final int end, final String pattern) {
        final int len = pattern.length();
        int matchCount = 0;
        boolean success = true;
        final int pos = position;
        markPosition = start;
        position = start;

        while (position < end) {
            // The matchCount guard stops charAt going past the pattern when the range holds more
            // characters; a range holding fewer fails the count check below.
            if (matchCount >= len || peekChar() != pattern.charAt(matchCount)) {
                success = false;
                break;
            }
            ++matchCount;
        }

        markPosition = pos;
        position = pos;
        if (matchCount != len) {
            success = false;
        }
        return success;
    }
}

/*
 * Parses JSON from a byte array into a JsonNode tree by recursive descent. parseBytes sets the
 * shared cursor (position), the end (length) and hasError, then parseValue reads one value. It
 * recurses for array elements and object members, while readQuotedString and skipWhitespace move
 * the same cursor. JsonNode type codes are 0 null, 1 object, 2 array, 3 string, 4 integer, 5
 * boolean and 6 decimal. Problems set hasError instead of throwing, and since all state lives in
 * fields, one instance must not parse two inputs at once.
 */
package com.renririo.pyramid.solitaire;

public final class JsonParser {
	public int position;
	public boolean hasError;
	public byte[] data = null;
	public int length = 0;

	public JsonParser() {
	}

	/**
	 * length is an end index, not a count from offset: reading runs from offset until position
	 * equals length, and any bytes after the first value are ignored.
	 */
	public final JsonNode parseBytes(final int offset, final int length, final byte[] data) {
		this.data = data;
		this.length = length;
		position = offset;
		hasError = false;
		final JsonNode root = parseValue((String) null);
		// Any flagged error discards the partial tree; with no error the root is returned, which
		// is null when only whitespace was found.
		return this.hasError && root != null ? null : root;
	}

	public final JsonNode parseString(final String path) {
		final byte[] data = ResourceLoader.loadBytes(path, false);
		// Yields null when the resource cannot be loaded; the end index comes from the applet's
		// getThreadValue rather than from the array size.
		return data != null ? parseBytes(0, GS60_Android_Main.applet.getThreadValue(), data) : null;
	}

	/**
	 * Expects position on an opening quote and leaves it just past the closing one. Returns null
	 * after an earlier error, at the end of input, or when the byte is not a quote, and flags an
	 * error only in that last case.
	 */
	public final String readQuotedString() {
		if (this.hasError) {
			return null;
		} else if (this.position == this.length) {
			return null;
		} else if (this.data[this.position++] != 34) {
			this.hasError = true;
			return null;
		} else {
			final StringBuffer sb = new StringBuffer(32767);

			while (true) {
				while (this.position != this.length && this.position != this.length) {
					// The & 255 mask turns each byte into one char, so bytes are read as Latin-1
					// and a multi-byte UTF-8 character comes out as several chars.
					final char current = (char) (this.data[this.position++] & 255);
					if (current == '"') {
						return sb.toString();
					}

					if (current != '\\') {
						sb.append(current);
					} else {
						if (this.position == this.length) {
							break;
						}

						// An escape letter not handled below appends nothing.
						final char escaped = (char) (this.data[this.position++] & 255);
						if (escaped == '"') {
							sb.append('"');
						} else if (escaped == '\\') {
							sb.append('\\');
						} else if (escaped == '/') {
							sb.append('/');
						} else if (escaped == 'b') {
							sb.append('\b');
						} else if (escaped == 'f') {
							sb.append('\f');
						} else if (escaped == 'n') {
							sb.append('\n');
						} else if (escaped == 'r') {
							sb.append('\r');
						} else if (escaped == 't') {
							sb.append('\t');
						} else if (escaped == 'u') {
							int value = 0;

							for (int i = 0; i < 4; ++i) {
								if (this.position == this.length) {
									value = -1;
									break;
								}

								char hex = (char) (this.data[this.position++] & 255);
								if (hex >= '0' && hex <= '9') {
									hex = (char) (hex - 48);
								} else if (hex >= 'a' && hex <= 'f') {
									hex = (char) (hex - 97);
									hex = (char) (hex + 10);
								} else if (hex >= 'A' && hex <= 'F') {
									hex = (char) (hex - 65);
									hex = (char) (hex + 10);
								}

								value = (value << 4) + (hex & 255);
							}

							if (value == -1) {
								break;
							}

							sb.append((char) value);
						}
					}
				}

				return sb.toString();
			}
		}
	}

	/**
	 * Dispatches on the ASCII value of the first non-blank byte. first becomes the new node's key
	 * and is null for the root and for array elements.
	 */
	public final JsonNode parseValue(final String first) {
		this.skipWhitespace();
		if (this.position == this.length) {
			return null;
		} else {
			final byte byte0 = this.data[this.position];
			JsonNode obj;
			if (byte0 == 34) {
				obj = new JsonNode(3, first);
				obj.stringValue = readQuotedString();
			} else if (byte0 == 91) {
				obj = new JsonNode(2, first);
				if (this.position == this.length) {
					return null;
				}

				++this.position;
				// longValue records the element count, e.g. [1, 2] gives 2; elements that parse to
				// null are counted but not added as children.
				int count = 0;

				while (true) {
					this.skipWhitespace();
					if (this.position == this.length) {
						this.hasError = true;
						return obj;
					}

					if (this.data[this.position] == 93) {
						obj.longValue = count;
						++this.position;
						break;
					}

					final JsonNode n = parseValue((String) null);
					if (n != null) {
						obj.addChild(n);
					}

					++count;
					this.skipWhitespace();
					if (this.position == this.length) {
						this.hasError = true;
						return obj;
					}

					final byte b1 = this.data[this.position++];
					if (b1 != 44) {
						if (b1 != 93) {
							this.hasError = true;
						} else {
							obj.longValue = count;
						}
						break;
					}
				}
			} else if (byte0 == 123) {
				obj = new JsonNode(1, first);
				if (this.position == this.length) {
					return null;
				}

				++this.position;

				while (true) {
					this.skipWhitespace();
					if (this.position == this.length) {
						this.hasError = true;
						return obj;
					}

					if (this.data[this.position] == 125) {
						++this.position;
						break;
					}

					// The key is handed to parseValue so that the child node carries it; objects
					// leave longValue unset.
					final String key = readQuotedString();
					this.skipWhitespace();
					if (this.position == this.length) {
						return obj;
					}

					++this.position;
					if (this.data[this.position - 1] != 58) {
						this.hasError = true;
						return obj;
					}

					final JsonNode n = parseValue(key);
					if (n != null) {
						obj.addChild(n);
					}

					this.skipWhitespace();
					if (this.position == this.length) {
						this.hasError = true;
						return obj;
					}

					final byte b1 = this.data[this.position++];
					if (b1 != 44) {
						if (b1 != 125) {
							this.hasError = true;
						}
						break;
					}
				}
			} else if (byte0 == 116) {
				obj = new JsonNode(5, first);
				obj.longValue = 1L;
				if (this.position == this.length) {
					return null;
				}

				++this.position;
				// A mismatch in the literal only flags the error; the cursor still moves past the
				// expected letters, and parseBytes then discards the tree.
				if (this.length - this.position < 3 || this.data[this.position + 0] != 114 || this.data[this.position + 1] != 117 || this.data[this.position + 2] != 101) {
					this.hasError = true;
				}

				this.position += 3;
			} else if (byte0 == 102) {
				obj = new JsonNode(5, first);
				obj.longValue = 0L;
				if (this.position == this.length) {
					return null;
				}

				++this.position;
				if (this.length - this.position < 4 || this.data[this.position + 0] != 97 || this.data[this.position + 1] != 108 || this.data[this.position + 2] != 115 || this.data[this.position + 3] != 101) {
					this.hasError = true;
				}

				this.position += 4;
			} else if (byte0 == 110) {
				obj = new JsonNode(0, first);
				if (this.position == this.length) {
					return null;
				}

				++this.position;
				if (this.length - this.position < 3 || this.data[this.position + 0] != 117 || this.data[this.position + 1] != 108 || this.data[this.position + 2] != 108) {
					this.hasError = true;
				}

				this.position += 3;
			} else if (byte0 != 45 && byte0 != 46 && (byte0 < 48 || byte0 > 57)) {
				this.hasError = true;
				return null;
			} else {
				if (this.position == this.length) {
					return null;
				}

				// A number is an optional minus followed by digits and dots. Any other byte,
				// including an exponent letter, ends it and is left unread, but reaching the end
				// of input inside a number returns null.
				byte signMod = 1;
				if (byte0 == 45) {
					if (this.position == this.length) {
						return null;
					}

					signMod = -1;
					++this.position;
				}

				long partSum = 0L;
				double dotSum = 0.0D;
				int dotPos = -1;
				int pos = 0;

				while (true) {
					if (this.position == this.length) {
						return null;
					}

					final byte b1 = this.data[this.position++];
					if (b1 == 46) {
						dotPos = pos;
					} else {
						if (b1 < 48 || b1 > 57) {
							--this.position;
							break;
						}

						if (dotPos == -1) {
							partSum = partSum * 10L + (b1 - 48);
						} else {
							// Each fractional digit is divided by 10 to the power of its distance
							// from the dot. For -12.5, partSum is 12, the dot is at pos 2 and '5'
							// at pos 3, so pow is 10 and the double is -(12 + 0.5).
							long pow = 1L;

							for (int i = dotPos; i != pos; pow *= 10L) {
								++i;
							}

							dotSum += (b1 - 48) / (double) pow;
						}
					}

					++pos;
				}

				if (dotPos == -1) {
					obj = new JsonNode(4, first);
					obj.longValue = signMod * partSum;
				} else {
					obj = new JsonNode(6, first);
					obj.doubleValue = signMod * (partSum + dotSum);
				}
			}

			return obj;
		}
	}

	/**
	 * Advances past spaces, tabs, CR and LF, taking a line-break pair in one step, and stops on
	 * any other byte or at length without reading beyond it.
	 */
	public final void skipWhitespace() {
		while (true) {
			if (this.position != this.length) {
				consumed:
				{
					final byte b = this.data[this.position];
					if (b != 32 && b != 9) {
						byte nextByte;
						if (b == 10 || b == 13) {
							if (this.position == this.length) {
								break consumed;
							}

							++this.position;
							if (this.position == this.length) {
								break consumed;
							}

							// Treat a CR/LF pair as a single line break.
							nextByte = this.data[this.position];
							if (nextByte != 10 && nextByte != 13) {
								break consumed;
							}

							if (this.position == this.length) {
								break consumed;
							}

							++this.position;
							break consumed;
						}
						break;
					}

					if (this.position == this.length) {
						break consumed;
					}

					++this.position;
					break consumed;
				}
				continue;
			}

			return;
		}
	}
}

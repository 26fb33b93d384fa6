package app.table;

/**
 * A place on the board: a pile and a card index in it, where -1 means the pile's base.
 */
public final class Position {
    public int pile;
    public int index;
}

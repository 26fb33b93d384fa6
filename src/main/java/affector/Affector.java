package affector;

/**
 * A particle affector read from pe_affectors.json, in a list linked through next. Type 0 adds
 * magnitude to the vertical speed every tick (gravity); type 1 damps the speed by magnitude
 * (drag). magnitude is per tick, in 14-bit fixed point.
 */
public final class Affector {
    public String name;
    public int type;
    public int magnitude;
    public Affector next;
}

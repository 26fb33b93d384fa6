package waypoint;

/**
 * One emitter waypoint of a particle emitter, from emitter_waypoints: it lasts duration ticks and
 * spawns spawnRate particles a tick (14-bit fixed point), blended towards the next waypoint's. A
 * burst of spawning lasts burstDurationMin plus a random part of burstDurationInc ticks; when it
 * ends, a new one starts with chance burstChance / 16384 each tick. count is the number of
 * waypoints of the emitter. Integer.MAX_VALUE marks a value the definition left out.
 */
public final class CardSlot {
    public int count;
    public int duration = Integer.MAX_VALUE;
    public int spawnRate = Integer.MAX_VALUE;
    public int burstChance = Integer.MAX_VALUE;
    public int burstDurationMin = Integer.MAX_VALUE;
    public int burstDurationInc = Integer.MAX_VALUE;
}

/*
 * Lists the mining shapes with a translation key and whether each shape uses the length and width
 * settings. networkId is the ordinal, so reordering the constants changes wire values.
 * fromNetworkId wraps any integer with floorMod, and next cycles back to VEIN after STAIRCASE.
 */
package io.ellelia.ultraminer;

public enum MiningShape {
    VEIN("shape.ultraminer.vein", false, false),
    TUNNEL("shape.ultraminer.tunnel", true, true),
    LEVELER("shape.ultraminer.leveler", true, false),
    SHAFT("shape.ultraminer.shaft", false, true),
    STAIRCASE("shape.ultraminer.staircase", true, true);

    /**
     * Cached because values() returns a new array on every call.
     */
    private static final MiningShape[] VALUES = values();

    private final String translationKey;
    private final boolean usesLength;
    private final boolean usesWidth;

    MiningShape(String translationKey, boolean usesLength, boolean usesWidth) {
        this.translationKey = translationKey;
        this.usesLength = usesLength;
        this.usesWidth = usesWidth;
    }

    public String translationKey() {
        return this.translationKey;
    }

    public int networkId() {
        return ordinal();
    }

    public boolean usesLength() {
        return this.usesLength;
    }

    public boolean usesWidth() {
        return this.usesWidth;
    }

    public MiningShape next() {
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    public static MiningShape fromNetworkId(int id) {
        // Example: -1 gives STAIRCASE and 5 gives VEIN, so no id throws.
        return VALUES[Math.floorMod(id, VALUES.length)];
    }
}

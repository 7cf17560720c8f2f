/*
 * Decides whether selectShaft stops at a fluid or skips that position. stopsAt returns false when
 * method_15769 is true for the fluid state. Otherwise STOP_ALL stops every time, SKIP_WATER stops
 * only when method_15767(class_3486.field_15517) is false, and SKIP_ALL never stops. The ordinal
 * serves as the network id, and the constant name, matched case-insensitively, serves as the
 * serialized form.
 */
package io.ellelia.ultraminer;

import net.minecraft.class_3486;
import net.minecraft.class_3610;

public enum ShaftLiquidPolicy {
    STOP_ALL("config.ultraminer.shaft_liquids.stop_all"),
    SKIP_WATER("config.ultraminer.shaft_liquids.skip_water"),
    SKIP_ALL("config.ultraminer.shaft_liquids.skip_all");

    public static final ShaftLiquidPolicy DEFAULT = SKIP_WATER;

    private static final ShaftLiquidPolicy[] VALUES = values();

    private final String translationKey;

    ShaftLiquidPolicy(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return this.translationKey;
    }

    public int networkId() {
        return ordinal();
    }

    public boolean stopsAt(class_3610 fluidState) {
        // This early return means no policy ever stops when method_15769 is true for the fluid
        // state.
        if (fluidState.method_15769()) {
            return false;
        }
        return switch (this) {
            case STOP_ALL -> true;
            case SKIP_WATER -> !fluidState.method_15767(class_3486.field_15517);
            case SKIP_ALL -> false;
        };
    }

    public ShaftLiquidPolicy next() {
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    public static ShaftLiquidPolicy fromNetworkId(int id) {
        return VALUES[Math.floorMod(id, VALUES.length)];
    }

    /**
     * Example: "skip_all" gives SKIP_ALL, while null or an unknown name such as "lava" falls back
     * to DEFAULT.
     */
    public static ShaftLiquidPolicy fromSerializedName(String name) {
        if (name == null) {
            return DEFAULT;
        }

        for (ShaftLiquidPolicy policy : VALUES) {
            if (policy.name().equalsIgnoreCase(name)) {
                return policy;
            }
        }

        return DEFAULT;
    }
}

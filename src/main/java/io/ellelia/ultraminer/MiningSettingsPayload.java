/*
 * Carries the server-side mining settings as a network payload under the ultraminer
 * mining_settings id. write and read must handle the fields in the same order and with the same
 * encodings, or every later field is misread. Integers go through method_10804 and come back
 * through method_10816, the liquid policy travels as its ordinal networkId, and each JSON string
 * is capped by its class's MAX_NETWORK_JSON_LENGTH on both sides.
 */
package io.ellelia.ultraminer;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Values are stored as given; the record does not clamp them to the bounds declared below.
 */
public record MiningSettingsPayload(
        int blockLimit,
        int blocksPerSecond,
        float foodExhaustionAmount,
        boolean preventToolBreaking,
        boolean requireCorrectTool,
        boolean dropAtOrigin,
        boolean batchRightClickEnabled,
        boolean ignoreCropGrowthStage,
        ShaftLiquidPolicy shaftLiquidPolicy,
        boolean groupMiningEnabled,
        String groupDataJson,
        String blockRulesJson
) implements class_8710 {
    /**
     * Ranges and defaults for the per-second rate and food exhaustion, for whatever code enforces
     * them.
     */
    public static final int DEFAULT_BLOCKS_PER_SECOND = 160;
    public static final int MIN_BLOCKS_PER_SECOND = 1;
    public static final int MAX_BLOCKS_PER_SECOND = 1024;
    public static final float DEFAULT_FOOD_EXHAUSTION_AMOUNT = 0.0F;
    public static final float MIN_FOOD_EXHAUSTION_AMOUNT = 0.0F;
    public static final float MAX_FOOD_EXHAUSTION_AMOUNT = 3.0F;
    public static final boolean DEFAULT_PREVENT_TOOL_BREAKING = true;
    public static final boolean DEFAULT_REQUIRE_CORRECT_TOOL = true;
    public static final boolean DEFAULT_DROP_AT_ORIGIN = false;
    public static final boolean DEFAULT_BATCH_RIGHT_CLICK_ENABLED = true;
    public static final boolean DEFAULT_IGNORE_CROP_GROWTH_STAGE = true;
    public static final class_8710.class_9154<MiningSettingsPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ultraminer", "mining_settings"));
    public static final class_9139<class_9129, MiningSettingsPayload> CODEC = class_8710.method_56484(
            MiningSettingsPayload::write,
            MiningSettingsPayload::read
    );

    private static void write(MiningSettingsPayload message, class_9129 buffer) {
        buffer.method_10804(message.blockLimit());
        buffer.method_10804(message.blocksPerSecond());
        buffer.method_52941(message.foodExhaustionAmount());
        buffer.method_52964(message.preventToolBreaking());
        buffer.method_52964(message.requireCorrectTool());
        buffer.method_52964(message.dropAtOrigin());
        buffer.method_52964(message.batchRightClickEnabled());
        buffer.method_52964(message.ignoreCropGrowthStage());
        // The policy must be non-null, because its networkId is read directly.
        buffer.method_10804(message.shaftLiquidPolicy().networkId());
        buffer.method_52964(message.groupMiningEnabled());
        buffer.method_10788(message.groupDataJson(), MiningBlockGroups.MAX_NETWORK_JSON_LENGTH);
        buffer.method_10788(message.blockRulesJson(), MiningBlockRules.MAX_NETWORK_JSON_LENGTH);
    }

    /**
     * Java evaluates constructor arguments left to right, so this argument list must keep write's
     * field order exactly. A policy id outside the range still decodes, because fromNetworkId
     * wraps it.
     */
    private static MiningSettingsPayload read(class_9129 buffer) {
        return new MiningSettingsPayload(
                buffer.method_10816(), buffer.method_10816(), buffer.readFloat(), buffer.readBoolean(), buffer.readBoolean(),
                buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), ShaftLiquidPolicy.fromNetworkId(buffer.method_10816()),
                buffer.readBoolean(), buffer.method_10800(MiningBlockGroups.MAX_NETWORK_JSON_LENGTH),
                buffer.method_10800(MiningBlockRules.MAX_NETWORK_JSON_LENGTH)
        );
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

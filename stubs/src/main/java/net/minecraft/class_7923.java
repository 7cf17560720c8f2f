// Stand-in for Minecraft's Registries: a small set of real vanilla blocks with their items, tags and hardness, and a few tools.
package net.minecraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only this handful of blocks and items, each with its vanilla id and hardness; Minecraft's
 * registries cover every vanilla block and item.
 */
public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>(class_7924.field_41254, class_2960.method_60655("minecraft", "air"));
    /**
     * A plain registry here, while Minecraft's item registry defaults to air; no air item is
     * registered below, though vanilla has one.
     */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);

    // Tiers: 0 any tool of the right kind, 1 stone, 2 iron, 3 diamond
    private static final List<class_6862<class_2248>> NEEDS_TIER = List.of(
            field_41175.tag("needs_stone_tool"), field_41175.tag("needs_iron_tool"), field_41175.tag("needs_diamond_tool"));

    static {
        block("air", 0.0F, false, class_3610.EMPTY, 0, false);
        block("stone", 1.5F, true, "mineable/pickaxe", "base_stone_overworld");
        block("cobblestone", 2.0F, true, "mineable/pickaxe");
        block("deepslate", 3.0F, true, "mineable/pickaxe", "base_stone_overworld");
        block("dirt", 0.5F, false, "mineable/shovel", "dirt");
        block("grass_block", 0.6F, false, "mineable/shovel", "dirt");
        block("gravel", 0.6F, false, "mineable/shovel");
        block("coal_ore", 3.0F, true, "mineable/pickaxe", "coal_ores");
        block("deepslate_coal_ore", 4.5F, true, "mineable/pickaxe", "coal_ores");
        for (String ore : List.of("iron", "copper", "lapis", "gold", "redstone", "diamond", "emerald")) {
            String tier = List.of("iron", "copper", "lapis").contains(ore) ? "needs_stone_tool" : "needs_iron_tool";
            block(ore + "_ore", 3.0F, true, "mineable/pickaxe", tier, ore + "_ores");
            block("deepslate_" + ore + "_ore", 4.5F, true, "mineable/pickaxe", tier, ore + "_ores");
        }
        block("oak_log", 2.0F, false, "mineable/axe", "logs");
        block("birch_log", 2.0F, false, "mineable/axe", "logs");
        block("spruce_log", 2.0F, false, "mineable/axe", "logs");
        block("wheat", 0.0F, false, class_3610.EMPTY, 7, false, "crops");
        block("water", 100.0F, false, class_3610.WATER, 0, false);
        block("lava", 100.0F, false, class_3610.LAVA, 0, false);
        block("bedrock", -1.0F, false);
        block("chest", 2.5F, false, class_3610.EMPTY, 0, true, "mineable/axe");
        item("stone_pickaxe", new class_1792(131, field_41175.tag("mineable/pickaxe"), 1));
        item("iron_pickaxe", new class_1792(250, field_41175.tag("mineable/pickaxe"), 2));
        item("bone_meal", new class_1792(0, null, 0));
    }

    private class_7923() {
    }

    private static void block(String name, float hardness, boolean requiresTool, String... tags) {
        block(name, hardness, requiresTool, class_3610.EMPTY, 0, false, tags);
    }

    private static void block(String name, float hardness, boolean requiresTool, class_3610 fluidState, int maxAge, boolean hasBlockEntity, String... tags) {
        Set<class_6862<class_2248>> tagSet = new HashSet<>();
        for (String tag : tags) {
            tagSet.add(field_41175.tag(tag));
        }
        class_2960 id = class_2960.method_60655("minecraft", name);
        class_2248 block = field_41175.register(id, new class_2248(hardness, requiresTool, fluidState, maxAge, hasBlockEntity, Set.copyOf(tagSet)));
        block.id = id;
        block.air = name.equals("air");
        if (!block.air && fluidState.method_15769()) {
            block.item = item(name, new class_1792(0, null, 0));
        }
    }

    private static class_1792 item(String name, class_1792 item) {
        return field_41178.register(class_2960.method_60655("minecraft", name), item);
    }

    static int requiredTier(class_2680 state) {
        for (int tier = NEEDS_TIER.size(); tier > 0; tier--) {
            if (state.method_26164(NEEDS_TIER.get(tier - 1))) {
                return tier;
            }
        }
        return 0;
    }
}

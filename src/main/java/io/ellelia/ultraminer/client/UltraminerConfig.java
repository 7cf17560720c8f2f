/*
 * Reads and writes the client's mining settings as a JSON file in the Fabric config directory.
 * load starts from built-in defaults and overrides each key the file contains. save writes every
 * field back out. Both routes pass through sanitize, so callers always receive clamped ranges and
 * non-null policy, groups and rules. The default block groups come from a bundled JSON resource
 * that is parsed once, during class initialization.
 */
package io.ellelia.ultraminer.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.ellelia.ultraminer.MiningBlockGroups;
import io.ellelia.ultraminer.MiningBlockRules;
import io.ellelia.ultraminer.MiningSelector;
import io.ellelia.ultraminer.MiningSettingsPayload;
import io.ellelia.ultraminer.ShaftLiquidPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
final class UltraminerConfig {
    /**
     * Package-visible so other client code can share the value load uses when the file has no
     * outlinesThroughBlocks key.
     */
    static final boolean DEFAULT_OUTLINES_THROUGH_BLOCKS = true;

    private static final Logger LOGGER = LoggerFactory.getLogger("UltraMiner/Config");

    /**
     * Pretty printing makes the saved file indented and readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final String DEFAULT_GROUPS_RESOURCE = "/assets/ultraminer/default_groups.json";

    /**
     * Static fields initialize in textual order, so LOGGER must stay declared above this field;
     * loadDefaultBlockGroups logs through it and would hit a null logger otherwise.
     */
    private static final MiningBlockGroups DEFAULT_BLOCK_GROUPS = loadDefaultBlockGroups();

    /**
     * Resolved once when the class loads; load and save both use this single file.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("ultraminer.json");

    private UltraminerConfig() {
    }

    /**
     * Each local starts at its default, and a key present in the file replaces it. If the file is
     * absent or unreadable, the defaults go straight to sanitize; nothing is written here.
     */
    static Values load() {
        int blockLimit = MiningSelector.DEFAULT_BLOCK_LIMIT;
        int blocksPerSecond = MiningSettingsPayload.DEFAULT_BLOCKS_PER_SECOND;
        // Holds the boolean key foodExhaustion, which save never writes; when false, it forces the
        // amount to zero after all keys are read.
        boolean legacyFoodExhaustion = true;
        float foodExhaustionAmount = MiningSettingsPayload.DEFAULT_FOOD_EXHAUSTION_AMOUNT;
        boolean preventToolBreaking = true;
        boolean requireCorrectTool = true;
        boolean dropAtOrigin = false;
        boolean batchRightClickEnabled = true;
        boolean ignoreCropGrowthStage = true;
        ShaftLiquidPolicy shaftLiquidPolicy = ShaftLiquidPolicy.DEFAULT;
        boolean outlinesThroughBlocks = DEFAULT_OUTLINES_THROUGH_BLOCKS;
        MiningBlockGroups blockGroups = DEFAULT_BLOCK_GROUPS;
        MiningBlockRules blockRules = MiningBlockRules.EMPTY;

        if (Files.isRegularFile(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                // Throws if the top-level JSON value is not an object; the catch below absorbs
                // that.
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                if (root.has("blockLimit")) {
                    blockLimit = root.get("blockLimit").getAsInt();
                }
                if (root.has("blocksPerSecond")) {
                    blocksPerSecond = root.get("blocksPerSecond").getAsInt();
                }
                if (root.has("foodExhaustion")) {
                    legacyFoodExhaustion = root.get("foodExhaustion").getAsBoolean();
                }
                if (root.has("foodExhaustionAmount")) {
                    foodExhaustionAmount = root.get("foodExhaustionAmount").getAsFloat();
                }
                if (root.has("preventToolBreaking")) {
                    preventToolBreaking = root.get("preventToolBreaking").getAsBoolean();
                }
                if (root.has("requireCorrectTool")) {
                    requireCorrectTool = root.get("requireCorrectTool").getAsBoolean();
                }
                if (root.has("dropAtOrigin")) {
                    dropAtOrigin = root.get("dropAtOrigin").getAsBoolean();
                }
                if (root.has("batchRightClickEnabled")) {
                    batchRightClickEnabled = root.get("batchRightClickEnabled").getAsBoolean();
                }
                if (root.has("ignoreCropGrowthStage")) {
                    ignoreCropGrowthStage = root.get("ignoreCropGrowthStage").getAsBoolean();
                }
                if (root.has("shaftLiquidPolicy")) {
                    // A null result is replaced by ShaftLiquidPolicy.DEFAULT in sanitize.
                    shaftLiquidPolicy = ShaftLiquidPolicy.fromSerializedName(root.get("shaftLiquidPolicy").getAsString());
                }
                if (root.has("outlinesThroughBlocks")) {
                    outlinesThroughBlocks = root.get("outlinesThroughBlocks").getAsBoolean();
                }
                // Without the key, the enabled flag of the bundled default groups is kept.
                boolean groupMiningEnabled = root.has("groupMiningEnabled")
                    ? root.get("groupMiningEnabled").getAsBoolean()
                    : blockGroups.enabled();
                // When groups is absent, the defaults are turned back into JSON, so a file that
                // only sets groupMiningEnabled still gets the bundled groups with its own flag.
                blockGroups = MiningBlockGroups.fromJson(
                    groupMiningEnabled,
                    root.has("groups") ? root.get("groups") : blockGroups.toJson()
                );
                // Gson returns null for a missing member, so fromJson receives null when the file
                // has no blockRules key.
                blockRules = MiningBlockRules.fromJson(root.get("blockRules"));
                // Runs after the amount was read, so the boolean wins. For example,
                // {"foodExhaustion": false, "foodExhaustionAmount": 0.5} gives 0.0.
                if (!legacyFoodExhaustion) {
                    foodExhaustionAmount = 0.0f;
                }
            } catch (Exception exception) {
                // Catches unchecked errors too, such as a key of the wrong type. Keys read before
                // the failing one keep their file values, and the rest stay at their defaults.
                LOGGER.warn("Could not read {}; using defaults", CONFIG_PATH, exception);
            }
        }

        return sanitize(
            blockLimit,
            blocksPerSecond,
            foodExhaustionAmount,
            preventToolBreaking,
            requireCorrectTool,
            dropAtOrigin,
            batchRightClickEnabled,
            ignoreCropGrowthStage,
            shaftLiquidPolicy,
            outlinesThroughBlocks,
            blockGroups,
            blockRules
        );
    }

    /**
     * Sanitizes before writing, so the file only ever holds clamped values. It returns those
     * values even if the write fails, so in-memory settings and the file can differ until the next
     * successful save.
     */
    static Values save(
        int blockLimit,
        int blocksPerSecond,
        float foodExhaustionAmount,
        boolean preventToolBreaking,
        boolean requireCorrectTool,
        boolean dropAtOrigin,
        boolean batchRightClickEnabled,
        boolean ignoreCropGrowthStage,
        ShaftLiquidPolicy shaftLiquidPolicy,
        boolean outlinesThroughBlocks,
        MiningBlockGroups blockGroups,
        MiningBlockRules blockRules
    ) {
        Values values = sanitize(
            blockLimit,
            blocksPerSecond,
            foodExhaustionAmount,
            preventToolBreaking,
            requireCorrectTool,
            dropAtOrigin,
            batchRightClickEnabled,
            ignoreCropGrowthStage,
            shaftLiquidPolicy,
            outlinesThroughBlocks,
            blockGroups,
            blockRules
        );
        JsonObject root = new JsonObject();
        root.addProperty("blockLimit", values.blockLimit());
        root.addProperty("blocksPerSecond", values.blocksPerSecond());
        // The false state of the food exhaustion boolean is expressed here as an amount of zero.
        root.addProperty("foodExhaustionAmount", values.foodExhaustionAmount());
        root.addProperty("preventToolBreaking", values.preventToolBreaking());
        root.addProperty("requireCorrectTool", values.requireCorrectTool());
        root.addProperty("dropAtOrigin", values.dropAtOrigin());
        root.addProperty("batchRightClickEnabled", values.batchRightClickEnabled());
        root.addProperty("ignoreCropGrowthStage", values.ignoreCropGrowthStage());
        root.addProperty("shaftLiquidPolicy", values.shaftLiquidPolicy().name());
        root.addProperty("outlinesThroughBlocks", values.outlinesThroughBlocks());
        // Stored separately from groups because load rebuilds the groups from both keys.
        root.addProperty("groupMiningEnabled", values.blockGroups().enabled());
        root.add("groups", values.blockGroups().toJson());
        root.add("blockRules", values.blockRules().toJson());
        try {
            // The config directory may not exist yet on a fresh install; writeString would fail
            // without it.
            Files.createDirectories(CONFIG_PATH.getParent());
            // writeString replaces the whole file, and the trailing line separator ends the file
            // with a newline.
            Files.writeString(CONFIG_PATH, GSON.toJson(root) + System.lineSeparator(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            LOGGER.warn("Could not save {}", CONFIG_PATH, exception);
        }

        return values;
    }

    /**
     * A missing resource or any parse failure yields MiningBlockGroups.DISABLED rather than
     * throwing, so class initialization cannot fail here.
     */
    private static MiningBlockGroups loadDefaultBlockGroups() {
        try (InputStream stream = UltraminerConfig.class.getResourceAsStream(DEFAULT_GROUPS_RESOURCE)) {
            if (stream == null) {
                LOGGER.warn("Could not find bundled block groups at {}", DEFAULT_GROUPS_RESOURCE);
                return MiningBlockGroups.DISABLED;
            }

            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                // A missing enabled key counts as true; only an explicit false disables the
                // bundled groups.
                boolean enabled = !root.has("enabled") || root.get("enabled").getAsBoolean();
                return MiningBlockGroups.fromJson(enabled, root.get("groups"));
            }
        } catch (Exception exception) {
            LOGGER.warn("Could not read bundled block groups from {}", DEFAULT_GROUPS_RESOURCE, exception);
            return MiningBlockGroups.DISABLED;
        }
    }

    /**
     * The single place where ranges and null fallbacks are enforced for both load and save.
     */
    private static Values sanitize(
        int blockLimit,
        int blocksPerSecond,
        float foodExhaustionAmount,
        boolean preventToolBreaking,
        boolean requireCorrectTool,
        boolean dropAtOrigin,
        boolean batchRightClickEnabled,
        boolean ignoreCropGrowthStage,
        ShaftLiquidPolicy shaftLiquidPolicy,
        boolean outlinesThroughBlocks,
        MiningBlockGroups blockGroups,
        MiningBlockRules blockRules
    ) {
        // NaN or infinity become 0.0 instead of being clamped, because Math.clamp returns NaN when
        // given NaN. A finite value far above the maximum, such as 1e9, becomes
        // MAX_FOOD_EXHAUSTION_AMOUNT.
        float safeExhaustionAmount = Float.isFinite(foodExhaustionAmount)
            ? Math.clamp(foodExhaustionAmount,
                MiningSettingsPayload.MIN_FOOD_EXHAUSTION_AMOUNT, MiningSettingsPayload.MAX_FOOD_EXHAUSTION_AMOUNT)
            : 0.0f;
        // Math.clamp throws if the minimum exceeds the maximum, so the MIN and MAX constants must
        // stay ordered.
        return new Values(
            MiningSelector.clampBlockLimit(blockLimit),
            Math.clamp(blocksPerSecond,
                MiningSettingsPayload.MIN_BLOCKS_PER_SECOND, MiningSettingsPayload.MAX_BLOCKS_PER_SECOND),
            safeExhaustionAmount,
            preventToolBreaking,
            requireCorrectTool,
            dropAtOrigin,
            batchRightClickEnabled,
            ignoreCropGrowthStage,
            shaftLiquidPolicy == null ? ShaftLiquidPolicy.DEFAULT : shaftLiquidPolicy,
            outlinesThroughBlocks,
            blockGroups == null ? MiningBlockGroups.DISABLED : blockGroups,
            blockRules == null ? MiningBlockRules.EMPTY : blockRules
        );
    }

    /**
     * Immutable snapshot of one sanitized configuration, returned by both load and save.
     */
    @Environment(EnvType.CLIENT)
    record Values(
        int blockLimit,
        int blocksPerSecond,
        float foodExhaustionAmount,
        boolean preventToolBreaking,
        boolean requireCorrectTool,
        boolean dropAtOrigin,
        boolean batchRightClickEnabled,
        boolean ignoreCropGrowthStage,
        ShaftLiquidPolicy shaftLiquidPolicy,
        boolean outlinesThroughBlocks,
        MiningBlockGroups blockGroups,
        MiningBlockRules blockRules
    ) {
    }
}

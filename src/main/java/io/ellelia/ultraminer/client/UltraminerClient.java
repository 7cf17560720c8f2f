/*
 * Tracks the client's mining shape, dimensions and settings, keeps them in step with the server,
 * and draws an outline of the blocks the current selection would mine. Each end-of-tick pass runs
 * in a fixed order: cycle the shape, work out whether mining is active, send state and settings
 * payloads only when they differ from the lastSent copies, then rebuild or reuse the preview.
 * Static entry points reach the single instance stored at initialization and fall back to defaults
 * or direct config writes before then. Settings arriving from the server are saved and copied into
 * the lastSent fields so they are not sent straight back.
 */
package io.ellelia.ultraminer.client;

import io.ellelia.ultraminer.BlockUsePayload;
import io.ellelia.ultraminer.MiningBlockGroups;
import io.ellelia.ultraminer.MiningBlockRules;
import io.ellelia.ultraminer.MiningSelector;
import io.ellelia.ultraminer.MiningSettingsPayload;
import io.ellelia.ultraminer.MiningShape;
import io.ellelia.ultraminer.MiningStatePayload;
import io.ellelia.ultraminer.ShaftLiquidPolicy;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3965;

@Environment(EnvType.CLIENT)
public class UltraminerClient implements ClientModInitializer {
    /**
     * Ticks an unchanged preview is reused before MiningSelector.select runs again while the key
     * checked in updatePreview is not pressed; with 10, the countdown takes ticks 1 to 10 and the
     * selection is recomputed on the 11th.
     */
    private static final int IDLE_PREVIEW_REFRESH_TICKS = 10;
    /**
     * Shorter reuse window chosen while that key reports pressed; 2 means the selection is
     * recomputed on every third tick as long as the PreviewKey stays equal.
     */
    private static final int MINING_PREVIEW_REFRESH_TICKS = 2;

    /**
     * Assigned once in onInitializeClient; every static method checks it for null first and, while
     * it is null, returns the same default the matching field starts with or writes straight to
     * UltraminerConfig.
     */
    private static UltraminerClient instance;

    private class_304 activateKey;
    private class_304 cycleShapeKey;

    private MiningShape shape = MiningShape.VEIN;
    /**
     * Kept inside MiningSelector.clampLength for the current shape, and clamped again whenever the
     * shape cycles because the allowed range depends on the shape.
     */
    private int length = MiningSelector.DEFAULT_LENGTH;
    /**
     * Scrolling changes this in steps of two before MiningSelector.clampWidth, so one scroll step
     * takes a width of 3 to 5 unless the clamp limits it.
     */
    private int width = MiningSelector.DEFAULT_WIDTH;
    private int blockLimit = MiningSelector.DEFAULT_BLOCK_LIMIT;
    /**
     * These settings come from UltraminerConfig at startup and are replaced only through
     * applySettings or acceptServerSettings, both of which take the values returned by
     * UltraminerConfig.save.
     */
    private int blocksPerSecond = MiningSettingsPayload.DEFAULT_BLOCKS_PER_SECOND;
    private float foodExhaustionAmount = MiningSettingsPayload.DEFAULT_FOOD_EXHAUSTION_AMOUNT;
    private boolean preventToolBreaking = true;
    private boolean requireCorrectTool = true;
    private boolean dropAtOrigin = false;
    private boolean batchRightClickEnabled = true;
    private boolean ignoreCropGrowthStage = true;
    private ShaftLiquidPolicy shaftLiquidPolicy = ShaftLiquidPolicy.DEFAULT;
    private boolean outlinesThroughBlocks = true;
    private MiningBlockGroups blockGroups = MiningBlockGroups.DISABLED;
    private MiningBlockRules blockRules = MiningBlockRules.EMPTY;
    /**
     * Recomputed at the start of every tick; the preview, the status text and rendering all read
     * it.
     */
    private boolean active;
    /**
     * The lastSent fields mirror the last payloads sent so a payload goes out only when something
     * changed; they are reset when method_1562 returns null so the next connection receives
     * everything again.
     */
    private boolean lastSentActive;
    private MiningShape lastSentShape;
    /**
     * Starts at -1 so the first comparison differs from a real value and forces the first send.
     */
    private int lastSentLength = -1;
    private int lastSentWidth = -1;
    private int lastSentBlockLimit = -1;
    private int lastSentBlocksPerSecond = -1;
    /**
     * NaN never compares equal under Float.compare to a real amount, so this sentinel always
     * forces a settings send after a reset.
     */
    private float lastSentFoodExhaustionAmount = Float.NaN;
    private boolean lastSentPreventToolBreaking;
    private boolean lastSentRequireCorrectTool;
    private boolean lastSentDropAtOrigin;
    private boolean lastSentBatchRightClickEnabled;
    private boolean lastSentIgnoreCropGrowthStage;
    private ShaftLiquidPolicy lastSentShaftLiquidPolicy;
    private boolean lastSentGroupMiningEnabled;
    private String lastSentGroupDataJson;
    private String lastSentBlockRulesJson;
    /**
     * Size of the last filtered selection, shown in the status text; 0 after clearPreview.
     */
    private int previewBlockCount;
    private boolean staircaseAscending;
    /**
     * Holds the fractional part of scroll input so small deltas add up; 0.4 three times reaches
     * 1.2, giving one step and leaving 0.2.
     */
    private double scrollAccumulator;
    /**
     * Rebuilt in updatePreview, drawn in renderPreview, and closed in clearPreview and when the
     * client stops.
     */
    private final CachedOutlineRenderer outlineRenderer = new CachedOutlineRenderer();
    /**
     * Inputs of the last computed selection; null forces a recompute on the next active tick.
     */
    private PreviewKey previewKey;
    /**
     * Countdown of remaining reuse ticks for previewKey; 0 means the next tick recomputes even
     * when the key is equal.
     */
    private int previewRefreshTicks;

    @Override
    public void onInitializeClient() {
        // Stored before anything else so the static entry points use this instance from here on.
        instance = this;
        // Every setting except the shape and its dimensions comes from the saved config, so a
        // restart keeps them while shape, length and width start from their defaults.
        var settings = UltraminerConfig.load();
        blockLimit = settings.blockLimit();
        blocksPerSecond = settings.blocksPerSecond();
        foodExhaustionAmount = settings.foodExhaustionAmount();
        preventToolBreaking = settings.preventToolBreaking();
        requireCorrectTool = settings.requireCorrectTool();
        dropAtOrigin = settings.dropAtOrigin();
        batchRightClickEnabled = settings.batchRightClickEnabled();
        ignoreCropGrowthStage = settings.ignoreCropGrowthStage();
        shaftLiquidPolicy = settings.shaftLiquidPolicy();
        outlinesThroughBlocks = settings.outlinesThroughBlocks();
        blockGroups = settings.blockGroups();
        blockRules = settings.blockRules();

        var category = class_304.class_11900.method_74698(class_2960.method_60655("ultraminer", "general"));
        // Default keys: grave accent (96) to activate, V (86) to cycle shapes
        activateKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ultraminer.activate", class_3675.class_307.field_1668, 96, category));
        cycleShapeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ultraminer.cycle_shape", class_3675.class_307.field_1668, 86, category));

        // All per-tick work (key handling, syncing, preview) hangs off this single callback.
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);
        // Releases the outline renderer's resources when the client shuts down.
        ClientLifecycleEvents.CLIENT_STOPPING.register(ignored -> outlineRenderer.close());
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(this::renderPreview);
        // The handler passes the payload to client.execute, so acceptServerSettings runs as a task
        // on the client instead of inside the receiver.
        ClientPlayNetworking.registerGlobalReceiver(MiningSettingsPayload.ID,
                (payload, context) -> context.client().execute(() -> acceptServerSettings(payload)));
    }

    /**
     * The order matters: the shape changes first so this tick's state payload carries it, active
     * is set before syncing and the preview read it, and the status runs last so it shows the
     * fresh block count.
     */
    private void onEndClientTick(class_310 client) {
        // Loops while method_1436 returns true, advancing one shape per iteration, so several
        // presses registered in one tick each move the shape forward.
        while (cycleShapeKey.method_1436()) {
            shape = shape.next();
            length = MiningSelector.clampLength(shape, length);
        }

        // Active only when field_1724 and field_1687 are set, field_1755 is null and method_1434
        // on the activate key returns true; otherwise it drops to false on this tick.
        active = client.field_1724 != null && client.field_1687 != null && client.field_1755 == null
                && activateKey.method_1434();
        synchronizeState(client);
        synchronizeSettings(client);
        updatePreview(client);

        if (active) {
            // Rewritten every active tick so the shown count follows the preview.
            showStatus(client);
        }
    }

    /**
     * Returns false before initialization; otherwise the result of adjustDimension, which is true
     * when the scroll went to resizing the selection.
     */
    public static boolean handleMouseScroll(double verticalAmount) {
        return instance != null && instance.adjustDimension(verticalAmount);
    }

    /**
     * Forwards a block use to the server only for the VEIN shape with batch right-click enabled,
     * the activate key reporting pressed and both payload channels available; otherwise it returns
     * without sending.
     */
    public static void handleBlockUse(class_1268 hand, class_3965 hit) {
        if (instance == null || !instance.batchRightClickEnabled || instance.shape != MiningShape.VEIN
                || instance.activateKey == null || !instance.activateKey.method_1434()
                || !ClientPlayNetworking.canSend(MiningStatePayload.ID)
                || !ClientPlayNetworking.canSend(BlockUsePayload.ID)) {
            return;
        }
        // The state is sent marked active just before the use payload, so the server has the
        // current shape and size with it even if the tick sync has not run; the lastSent fields
        // stay untouched.
        ClientPlayNetworking.send(new MiningStatePayload(true, instance.shape, instance.length, instance.width));
        class_2338 origin = hit.method_17777();
        class_243 hitPosition = hit.method_17784();
        // The three floats are the hit position minus the block's integer coordinates, so a hit at
        // y 64.75 on a block at y 64 sends 0.75.
        ClientPlayNetworking.send(new BlockUsePayload(origin.method_10062(), hit.method_17780(), hand,
                (float) (hitPosition.field_1352 - origin.method_10263()),
                (float) (hitPosition.field_1351 - origin.method_10264()),
                (float) (hitPosition.field_1350 - origin.method_10260()), hit.method_17781()));
    }

    /**
     * Each getter from here on returns the instance's value or, before initialization, the default
     * the matching field starts with.
     */
    public static int getBlockLimit() {
        return instance == null ? MiningSelector.DEFAULT_BLOCK_LIMIT : instance.blockLimit;
    }

    public static int getBlocksPerSecond() {
        return instance == null ? MiningSettingsPayload.DEFAULT_BLOCKS_PER_SECOND : instance.blocksPerSecond;
    }

    public static float getFoodExhaustionAmount() {
        return instance == null ? MiningSettingsPayload.DEFAULT_FOOD_EXHAUSTION_AMOUNT : instance.foodExhaustionAmount;
    }

    /**
     * The boolean getters use || or && so a missing instance yields true for settings that default
     * to true and false for dropAtOrigin.
     */
    public static boolean getPreventToolBreaking() {
        return instance == null || instance.preventToolBreaking;
    }

    public static boolean getRequireCorrectTool() {
        return instance == null || instance.requireCorrectTool;
    }

    public static boolean getDropAtOrigin() {
        return instance != null && instance.dropAtOrigin;
    }

    public static boolean getBatchRightClickEnabled() {
        return instance == null || instance.batchRightClickEnabled;
    }

    public static boolean getIgnoreCropGrowthStage() {
        return instance == null || instance.ignoreCropGrowthStage;
    }

    public static ShaftLiquidPolicy getShaftLiquidPolicy() {
        return instance == null ? ShaftLiquidPolicy.DEFAULT : instance.shaftLiquidPolicy;
    }

    public static boolean getOutlinesThroughBlocks() {
        return instance == null || instance.outlinesThroughBlocks;
    }

    public static MiningBlockGroups getBlockGroups() {
        return instance == null ? MiningBlockGroups.DISABLED : instance.blockGroups;
    }

    public static MiningBlockRules getBlockRules() {
        return instance == null ? MiningBlockRules.EMPTY : instance.blockRules;
    }

    /**
     * Replaces only the block groups, with null turned into DISABLED; before initialization it
     * loads the config and saves it back with just the groups swapped, otherwise it passes the
     * instance's current values to applySettings.
     */
    public static void applyBlockGroups(MiningBlockGroups blockGroups) {
        var safeGroups = blockGroups == null ? MiningBlockGroups.DISABLED : blockGroups;
        if (instance == null) {
            var current = UltraminerConfig.load();
            UltraminerConfig.save(current.blockLimit(), current.blocksPerSecond(), current.foodExhaustionAmount(),
                    current.preventToolBreaking(), current.requireCorrectTool(), current.dropAtOrigin(),
                    current.batchRightClickEnabled(), current.ignoreCropGrowthStage(), current.shaftLiquidPolicy(),
                    current.outlinesThroughBlocks(), safeGroups, current.blockRules());
            return;
        }
        applySettings(instance.blockLimit, instance.blocksPerSecond, instance.foodExhaustionAmount,
                instance.preventToolBreaking, instance.requireCorrectTool, instance.dropAtOrigin,
                instance.batchRightClickEnabled, instance.ignoreCropGrowthStage, instance.shaftLiquidPolicy,
                instance.outlinesThroughBlocks, safeGroups, instance.blockRules);
    }

    /**
     * Same pattern as applyBlockGroups for the block rules, with null turned into EMPTY.
     */
    public static void applyBlockRules(MiningBlockRules blockRules) {
        var safeRules = blockRules == null ? MiningBlockRules.EMPTY : blockRules;
        if (instance == null) {
            var current = UltraminerConfig.load();
            UltraminerConfig.save(current.blockLimit(), current.blocksPerSecond(), current.foodExhaustionAmount(),
                    current.preventToolBreaking(), current.requireCorrectTool(), current.dropAtOrigin(),
                    current.batchRightClickEnabled(), current.ignoreCropGrowthStage(), current.shaftLiquidPolicy(),
                    current.outlinesThroughBlocks(), current.blockGroups(), safeRules);
            return;
        }
        applySettings(instance.blockLimit, instance.blocksPerSecond, instance.foodExhaustionAmount,
                instance.preventToolBreaking, instance.requireCorrectTool, instance.dropAtOrigin,
                instance.batchRightClickEnabled, instance.ignoreCropGrowthStage, instance.shaftLiquidPolicy,
                instance.outlinesThroughBlocks, instance.blockGroups, safeRules);
    }

    /**
     * Saves all settings to the config; once initialized it copies back the values returned by
     * save rather than the arguments, and the next tick's synchronizeSettings sends them if they
     * differ from what was last sent.
     */
    public static void applySettings(int blockLimit, int blocksPerSecond, float foodExhaustionAmount,
            boolean preventToolBreaking, boolean requireCorrectTool, boolean dropAtOrigin,
            boolean batchRightClickEnabled, boolean ignoreCropGrowthStage, ShaftLiquidPolicy shaftLiquidPolicy,
            boolean outlinesThroughBlocks, MiningBlockGroups blockGroups, MiningBlockRules blockRules) {
        if (instance == null) {
            UltraminerConfig.save(blockLimit, blocksPerSecond, foodExhaustionAmount, preventToolBreaking,
                    requireCorrectTool, dropAtOrigin, batchRightClickEnabled, ignoreCropGrowthStage,
                    shaftLiquidPolicy, outlinesThroughBlocks, blockGroups, blockRules);
            return;
        }
        var values = UltraminerConfig.save(blockLimit, blocksPerSecond, foodExhaustionAmount, preventToolBreaking,
                requireCorrectTool, dropAtOrigin, batchRightClickEnabled, ignoreCropGrowthStage, shaftLiquidPolicy,
                outlinesThroughBlocks, blockGroups, blockRules);
        instance.blockLimit = values.blockLimit();
        instance.blocksPerSecond = values.blocksPerSecond();
        instance.foodExhaustionAmount = values.foodExhaustionAmount();
        instance.preventToolBreaking = values.preventToolBreaking();
        instance.requireCorrectTool = values.requireCorrectTool();
        instance.dropAtOrigin = values.dropAtOrigin();
        instance.batchRightClickEnabled = values.batchRightClickEnabled();
        instance.ignoreCropGrowthStage = values.ignoreCropGrowthStage();
        instance.shaftLiquidPolicy = values.shaftLiquidPolicy();
        instance.outlinesThroughBlocks = values.outlinesThroughBlocks();
        instance.blockGroups = values.blockGroups();
        instance.blockRules = values.blockRules();
    }

    /**
     * Returns true when the scroll is used to resize the selection; every declining path clears
     * scrollAccumulator so leftover fractions do not carry into a later scroll.
     */
    private boolean adjustDimension(double verticalAmount) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1755 != null || activateKey == null
                || !activateKey.method_1434() || verticalAmount == 0D) {
            scrollAccumulator = 0D;
            return false;
        }

        // Sneaking while scrolling changes the width, otherwise the length
        boolean adjustsWidth = shape.usesWidth() && client.field_1690.field_1832.method_1434();
        // Length is changed only when width is not, and a shape that uses neither declines the
        // scroll.
        boolean adjustsLength = shape.usesLength() && !adjustsWidth;
        if (!adjustsWidth && !adjustsLength) {
            scrollAccumulator = 0D;
            return false;
        }

        scrollAccumulator += verticalAmount;
        // The cast truncates toward zero: 1.2 gives 1 step leaving 0.2, and -1.5 gives -1 leaving
        // -0.5.
        int steps = (int) scrollAccumulator;
        if (steps == 0) {
            // Still returns true, so a partial scroll is counted as used even though nothing
            // changes yet.
            return true;
        }

        scrollAccumulator -= steps;
        if (adjustsWidth) {
            // Width moves by two per step, e.g. width 5 with -1 step becomes 3 before clamping.
            width = MiningSelector.clampWidth(width + steps * 2);
        } else {
            length = MiningSelector.clampLength(shape, length + steps);
        }
        // Shows the new size at once instead of waiting for the next tick.
        showStatus(client);
        return true;
    }

    private void synchronizeState(class_310 client) {
        // While method_1562 is null, nothing can be sent, so the sentinels are reset and the next
        // available connection receives fresh payloads; the settings sentinels are cleared here as
        // well as in synchronizeSettings.
        if (client.method_1562() == null) {
            lastSentActive = false;
            lastSentShape = null;
            lastSentLength = -1;
            lastSentWidth = -1;
            lastSentBlockLimit = -1;
            lastSentBlocksPerSecond = -1;
            lastSentGroupDataJson = null;
            lastSentBlockRulesJson = null;
            return;
        }
        // If the channel cannot send, the lastSent fields stay as they were, so the send is
        // retried every tick until it succeeds.
        if ((active != lastSentActive || shape != lastSentShape || length != lastSentLength
                || width != lastSentWidth) && ClientPlayNetworking.canSend(MiningStatePayload.ID)) {
            ClientPlayNetworking.send(new MiningStatePayload(active, shape, length, width));
            lastSentActive = active;
            lastSentShape = shape;
            lastSentLength = length;
            lastSentWidth = width;
        }
    }

    private void synchronizeSettings(class_310 client) {
        // The boolean lastSent fields are not reset here, but the NaN exhaustion sentinel alone
        // forces a complete resend on the next connection.
        if (client.method_1562() == null) {
            lastSentBlockLimit = -1;
            lastSentBlocksPerSecond = -1;
            lastSentFoodExhaustionAmount = Float.NaN;
            lastSentGroupDataJson = null;
            lastSentBlockRulesJson = null;
            return;
        }
        // Both JSON strings are rebuilt every tick only to compare with the last sent strings and,
        // on a change, to be sent unchanged.
        String groupDataJson = blockGroups.toNetworkJson();
        String blockRulesJson = blockRules.toNetworkJson();
        if ((blockLimit != lastSentBlockLimit || blocksPerSecond != lastSentBlocksPerSecond
                || Float.compare(foodExhaustionAmount, lastSentFoodExhaustionAmount) != 0
                || preventToolBreaking != lastSentPreventToolBreaking
                || requireCorrectTool != lastSentRequireCorrectTool
                || dropAtOrigin != lastSentDropAtOrigin
                || batchRightClickEnabled != lastSentBatchRightClickEnabled
                || ignoreCropGrowthStage != lastSentIgnoreCropGrowthStage
                || shaftLiquidPolicy != lastSentShaftLiquidPolicy
                || blockGroups.enabled() != lastSentGroupMiningEnabled
                || !groupDataJson.equals(lastSentGroupDataJson)
                || !blockRulesJson.equals(lastSentBlockRulesJson))
                && ClientPlayNetworking.canSend(MiningSettingsPayload.ID)) {
            ClientPlayNetworking.send(new MiningSettingsPayload(blockLimit, blocksPerSecond,
                    foodExhaustionAmount, preventToolBreaking, requireCorrectTool,
                    dropAtOrigin, batchRightClickEnabled, ignoreCropGrowthStage,
                    shaftLiquidPolicy, blockGroups.enabled(), groupDataJson, blockRulesJson));
            // Recording every value sent means one changed field triggers one full payload and no
            // repeats on later ticks.
            lastSentBlockLimit = blockLimit;
            lastSentBlocksPerSecond = blocksPerSecond;
            lastSentFoodExhaustionAmount = foodExhaustionAmount;
            lastSentPreventToolBreaking = preventToolBreaking;
            lastSentRequireCorrectTool = requireCorrectTool;
            lastSentDropAtOrigin = dropAtOrigin;
            lastSentBatchRightClickEnabled = batchRightClickEnabled;
            lastSentIgnoreCropGrowthStage = ignoreCropGrowthStage;
            lastSentShaftLiquidPolicy = shaftLiquidPolicy;
            lastSentGroupMiningEnabled = blockGroups.enabled();
            lastSentGroupDataJson = groupDataJson;
            lastSentBlockRulesJson = blockRulesJson;
        }
    }

    /**
     * Saves the server's values to the config but keeps the local outlinesThroughBlocks, which is
     * not part of the payload.
     */
    private void acceptServerSettings(MiningSettingsPayload payload) {
        var values = UltraminerConfig.save(payload.blockLimit(), payload.blocksPerSecond(),
                payload.foodExhaustionAmount(), payload.preventToolBreaking(), payload.requireCorrectTool(),
                payload.dropAtOrigin(), payload.batchRightClickEnabled(),
                payload.ignoreCropGrowthStage(), payload.shaftLiquidPolicy(), outlinesThroughBlocks,
                MiningBlockGroups.fromNetwork(payload.groupMiningEnabled(), payload.groupDataJson()),
                MiningBlockRules.fromNetwork(payload.blockRulesJson()));
        blockLimit = values.blockLimit();
        blocksPerSecond = values.blocksPerSecond();
        foodExhaustionAmount = values.foodExhaustionAmount();
        preventToolBreaking = values.preventToolBreaking();
        requireCorrectTool = values.requireCorrectTool();
        dropAtOrigin = values.dropAtOrigin();
        batchRightClickEnabled = values.batchRightClickEnabled();
        ignoreCropGrowthStage = values.ignoreCropGrowthStage();
        shaftLiquidPolicy = values.shaftLiquidPolicy();
        outlinesThroughBlocks = values.outlinesThroughBlocks();
        blockGroups = values.blockGroups();
        blockRules = values.blockRules();
        // Marking the server's values as already sent stops synchronizeSettings from sending them
        // straight back on the next tick.
        lastSentBlockLimit = blockLimit;
        lastSentBlocksPerSecond = blocksPerSecond;
        lastSentFoodExhaustionAmount = foodExhaustionAmount;
        lastSentPreventToolBreaking = preventToolBreaking;
        lastSentRequireCorrectTool = requireCorrectTool;
        lastSentDropAtOrigin = dropAtOrigin;
        lastSentBatchRightClickEnabled = batchRightClickEnabled;
        lastSentIgnoreCropGrowthStage = ignoreCropGrowthStage;
        lastSentShaftLiquidPolicy = shaftLiquidPolicy;
        lastSentGroupMiningEnabled = blockGroups.enabled();
        // Taken from the stored objects with toNetworkJson, the same call synchronizeSettings
        // compares against, so no difference shows up.
        lastSentGroupDataJson = blockGroups.toNetworkJson();
        lastSentBlockRulesJson = blockRules.toNetworkJson();
    }

    /**
     * Clears the preview unless active, field_1687 is set and field_1765 is a class_3965 hit whose
     * method_17783 equals field_1332.
     */
    private void updatePreview(class_310 client) {
        if (!active || client.field_1687 == null || !(client.field_1765 instanceof class_3965 hit)
                || hit.method_17783() != class_239.class_240.field_1332) {
            clearPreview();
            return;
        }

        class_2338 origin = hit.method_17777();
        class_2680 originalState = client.field_1687.method_8320(origin);
        // With requireCorrectTool on and method_68878 false, the origin must pass method_7305; the
        // same test later filters every selected position.
        if (!blockRules.allows(originalState) || requireCorrectTool && !client.field_1724.method_68878()
                && !client.field_1724.method_7305(originalState)) {
            clearPreview();
            return;
        }
        // Aiming at the upper half of the block builds the staircase upwards
        staircaseAscending = hit.method_17784().field_1351 - origin.method_10264() >= 0.5D;
        // Groups the world, hit block, sides and all selection settings into one record so a
        // single equals call decides whether the last selection can be reused.
        var currentKey = new PreviewKey(client.field_1687, origin.method_10062(), originalState,
                hit.method_17780(), client.field_1724.method_5735(), shape, length, width, blockLimit,
                shaftLiquidPolicy, staircaseAscending, blockGroups, blockRules, ignoreCropGrowthStage);
        // Reuses the last outline while the key is equal and ticks remain, decrementing one per
        // tick.
        if (currentKey.equals(previewKey) && previewRefreshTicks > 0) {
            --previewRefreshTicks;
            return;
        }

        // The full selection runs only when the key changed or the countdown reached 0.
        List<class_2338> selected = MiningSelector.select(client.field_1687, origin, hit.method_17780(),
                client.field_1724.method_5735(), shape, originalState, length, width, blockLimit,
                shaftLiquidPolicy, staircaseAscending, blockGroups, blockRules, ignoreCropGrowthStage);
        if (requireCorrectTool && !client.field_1724.method_68878()) {
            // Keeps only positions whose current state passes method_7305, so the outline and
            // count match what the tool check allows.
            selected = selected.stream().filter(position -> {
                class_2680 state = client.field_1687.method_8320(position);
                return client.field_1724.method_7305(state);
            }).toList();
        }
        previewKey = currentKey;
        // The window is chosen after each recompute from whether field_1886 reports pressed at
        // that moment.
        previewRefreshTicks = client.field_1690.field_1886.method_1434()
                ? MINING_PREVIEW_REFRESH_TICKS : IDLE_PREVIEW_REFRESH_TICKS;
        previewBlockCount = selected.size();
        // Rebuilds the outline from the final filtered positions, passing the origin along with
        // them.
        outlineRenderer.rebuild(SelectionOutline.build(selected), origin);
    }

    private void clearPreview() {
        // A null key with a zero countdown makes the next active tick rebuild from scratch.
        previewKey = null;
        previewRefreshTicks = 0;
        previewBlockCount = 0;
        outlineRenderer.close();
    }

    private void showStatus(class_310 client) {
        // TUNNEL with a length of 1 uses the plane key; TUNNEL and SHAFT pass the width twice,
        // STAIRCASE once.
        class_2561 shapeName = switch (shape) {
            case TUNNEL -> class_2561.method_43469(length == 1 ? "shape.ultraminer.plane"
                    : "shape.ultraminer.tunnel", width, width);
            case SHAFT -> class_2561.method_43469(shape.translationKey(), width, width);
            case STAIRCASE -> class_2561.method_43469(shape.translationKey(), width);
            default -> class_2561.method_43471(shape.translationKey());
        };
        // A one-long tunnel gets the basic message without a length, e.g. length 1 shows only
        // count, limit and speed, while length 4 uses the length message.
        class_2561 status = shape == MiningShape.TUNNEL && length == 1
                ? class_2561.method_43469("message.ultraminer.status.basic", shapeName, previewBlockCount,
                        blockLimit, blocksPerSecond)
                : switch (shape) {
            case TUNNEL -> class_2561.method_43469("message.ultraminer.status.length", shapeName, length,
                    previewBlockCount, blockLimit, blocksPerSecond);
            case SHAFT -> class_2561.method_43469("message.ultraminer.status.to_bedrock", shapeName,
                    previewBlockCount, blockLimit, blocksPerSecond);
            case STAIRCASE -> class_2561.method_43469("message.ultraminer.status.staircase", shapeName,
                    class_2561.method_43471(staircaseAscending ? "direction.ultraminer.up"
                            : "direction.ultraminer.down"), length, previewBlockCount, blockLimit,
                    blocksPerSecond);
            case LEVELER -> class_2561.method_43469("message.ultraminer.status.height", shapeName, length,
                    previewBlockCount, blockLimit, blocksPerSecond);
            default -> class_2561.method_43469("message.ultraminer.status.basic", shapeName,
                    previewBlockCount, blockLimit, blocksPerSecond);
        };
        client.field_1705.method_1758(status, false);
    }

    private void renderPreview(WorldRenderContext context) {
        // Skips drawing while inactive or when the outline renderer reports empty.
        if (!active || outlineRenderer.isEmpty()) {
            return;
        }
        outlineRenderer.draw(context, outlinesThroughBlocks);
    }

    /**
     * As a record it compares all components with equals, so any change in block, state, facing or
     * a selection setting causes a recompute; world is typed Object and compared through its own
     * equals.
     */
    @Environment(EnvType.CLIENT)
    private record PreviewKey(Object world, class_2338 origin, class_2680 state, class_2350 hitSide,
            class_2350 playerFacing, MiningShape shape, int length, int width, int blockLimit,
            ShaftLiquidPolicy shaftLiquidPolicy, boolean staircaseAscending,
            MiningBlockGroups blockGroups, MiningBlockRules blockRules, boolean ignoreCropGrowthStage) {
    }
}

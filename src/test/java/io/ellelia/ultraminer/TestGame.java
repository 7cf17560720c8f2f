/*
 * Runs a whole game client for the in-game tests and gives them player actions and readbacks.
 * start launches it in a directory; instance methods place blocks, move and aim the player and
 * hold items, and static press and release work the keys. Input takes effect only when ticks runs
 * client ticks, so callers tick after pressing or aiming. Pressed keys and applied settings
 * outlive a test, so the test classes release keys and restore settings themselves. Readbacks
 * cover blocks, drops, the action bar, the open screen's widgets and the config file.
 */
package io.ellelia.ultraminer;

import io.ellelia.ultraminer.client.UltraminerClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

/**
 * The stand-in game with the mod loaded from its fabric.mod.json, and the player's part in it.
 */
public final class TestGame {
    /**
     * Key codes handed to press and release.
     */
    public static final int ACTIVATE_KEY = 96;
    public static final int CYCLE_SHAPE_KEY = 86;
    public static final int SNEAK_KEY = 340;

    public final Path gameDir;
    public final class_310 client;
    public final class_3218 world;

    private TestGame(Path gameDir) {
        this.gameDir = gameDir;
        this.client = Main.start(gameDir);
        // Taken once at start; every place, isAir and crop-age read in the tests goes through this
        // world.
        this.world = this.client.method_1576().method_30002();
    }

    /**
     * Construction starts the game, so the config file has to be written first.
     */
    public static TestGame start(Path gameDir, String configJson) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/ultraminer.json"), configJson);
        return new TestGame(gameDir);
    }

    public static TestGame start(Path gameDir) {
        return new TestGame(gameDir);
    }

    public static class_2680 state(String block) {
        // Resolves the name in the minecraft namespace; callers change properties such as age by
        // calling method_11657 on the result.
        return class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", block)).method_9564();
    }

    public static class_1799 stack(String item) {
        return class_7923.field_41178.method_63535(class_2960.method_60655("minecraft", item)).method_7854();
    }

    /**
     * Every given position gets the same block.
     */
    public void place(String block, class_2338... positions) {
        for (class_2338 position : positions) {
            this.world.method_8501(position, state(block));
        }
    }

    public boolean isAir(class_2338 position) {
        return this.world.method_8320(position).method_26215();
    }

    /**
     * Returns the very stack put in the hand, so tests can watch its damage or count change.
     */
    public class_1799 hold(class_1799 stack) {
        this.client.field_1724.method_6122(class_1268.field_5808, stack);
        return stack;
    }

    public void standAt(double x, double y, double z) {
        this.client.field_1724.method_5814(x, y, z);
    }

    public void lookAt(class_2338 position) {
        this.client.field_1724.lookAt(position.method_46558());
    }

    public static void press(int key) {
        class_304.press(key);
    }

    public static void release(int key) {
        class_304.release(key);
    }

    /**
     * Each count runs one client tick; keys and aim set before the call are acted on during these
     * ticks.
     */
    public void ticks(int count) {
        for (int tick = 0; tick < count; tick++) {
            this.client.runTick();
        }
    }

    // Holding the activate key, looks at a block, lets the client tell the server, and breaks it
    public void breakWithKey(class_2338 position) {
        press(ACTIVATE_KEY);
        lookAt(position);
        ticks(1);
        this.client.method_1536();
    }

    public class_3222 serverPlayer() {
        // The server-side player that goes with the client player, used to read its hunger and
        // settings.
        return this.client.method_1576().method_3760().method_14602(this.client.field_1724.method_5667());
    }

    public List<class_2338> dropPositions() {
        List<class_2338> positions = new ArrayList<>();
        // Records the block position of every class_1542 entity, in the world's order, so drops
        // can be compared with block positions.
        for (class_1297 entity : this.world.method_27909()) {
            if (entity instanceof class_1542) {
                positions.add(entity.method_24515());
            }
        }
        return positions;
    }

    public String actionBar() {
        return this.client.field_1705.field_2018.getString();
    }

    /**
     * Matches the button text exactly, searching the open screen's children.
     */
    public List<class_4185> buttons(String message) {
        List<class_4185> buttons = new ArrayList<>();
        for (class_339 child : this.client.field_1755.method_25396()) {
            if (child instanceof class_4185 button && button.method_25369().getString().equals(message)) {
                buttons.add(button);
            }
        }
        return buttons;
    }

    public void click(String message) {
        List<class_4185> buttons = buttons(message);
        if (buttons.isEmpty()) {
            // The message names the screen class, to show which screen was open.
            throw new AssertionError("No button \"" + message + "\" on " + this.client.field_1755.getClass().getSimpleName());
        }
        // Only the first matching button is clicked.
        buttons.getFirst().method_25306();
    }

    public List<class_342> textFields() {
        List<class_342> fields = new ArrayList<>();
        for (class_339 child : this.client.field_1755.method_25396()) {
            if (child instanceof class_342 field) {
                fields.add(field);
            }
        }
        return fields;
    }

    // Types one character at a time, as the keyboard does
    public static void type(class_342 field, String text) {
        text.chars().forEach(character -> field.method_1867(Character.toString(character)));
    }

    // The text the open screen draws with the mouse at a point
    public List<String> render(int mouseX, int mouseY) {
        // A fresh context collects the text the screen draws during this one render.
        class_332 context = new class_332();
        this.client.field_1755.method_25394(context, mouseX, mouseY, 0.0F);
        return context.drawnText();
    }

    public JsonObject config() throws IOException {
        // Reads the file afresh on each call, so it shows the last save.
        return JsonParser.parseString(configFile()).getAsJsonObject();
    }

    public String configFile() throws IOException {
        return Files.readString(this.gameDir.resolve("config/ultraminer.json"));
    }

    /**
     * The client's current settings, to change some and apply them as the config screen's Save does.
     */
    public static final class Settings {
        /**
         * Every field is read when the Settings object is made, and apply sends all twelve, so a
         * Settings made before another change puts the older values back.
         */
        public int blockLimit = UltraminerClient.getBlockLimit();
        public int blocksPerSecond = UltraminerClient.getBlocksPerSecond();
        public float foodExhaustionAmount = UltraminerClient.getFoodExhaustionAmount();
        public boolean preventToolBreaking = UltraminerClient.getPreventToolBreaking();
        public boolean requireCorrectTool = UltraminerClient.getRequireCorrectTool();
        public boolean dropAtOrigin = UltraminerClient.getDropAtOrigin();
        public boolean batchRightClickEnabled = UltraminerClient.getBatchRightClickEnabled();
        public boolean ignoreCropGrowthStage = UltraminerClient.getIgnoreCropGrowthStage();
        public ShaftLiquidPolicy shaftLiquidPolicy = UltraminerClient.getShaftLiquidPolicy();
        public boolean outlinesThroughBlocks = UltraminerClient.getOutlinesThroughBlocks();
        public MiningBlockGroups blockGroups = UltraminerClient.getBlockGroups();
        public MiningBlockRules blockRules = UltraminerClient.getBlockRules();

        public void apply() {
            // The arguments must stay in applySettings's order; several share a type, so a swap
            // would still compile.
            UltraminerClient.applySettings(blockLimit, blocksPerSecond, foodExhaustionAmount, preventToolBreaking,
                    requireCorrectTool, dropAtOrigin, batchRightClickEnabled, ignoreCropGrowthStage, shaftLiquidPolicy,
                    outlinesThroughBlocks, blockGroups, blockRules);
        }
    }
}

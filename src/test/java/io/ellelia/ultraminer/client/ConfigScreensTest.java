/*
 * Drives the UltraMiner settings screens, opened through Mod Menu's config screen lookup, on one
 * game shared by the class. It clicks and types through TestGame and checks both rendered text and
 * the JSON config file. The first test edits each category and compares Save, which writes the
 * file and updates UltraminerClient, with Cancel, which leaves both alone. The others open the
 * group manager and the block rules screen from the Blocks category. There, edits reach the file
 * without any Save, and the tests leave with Back and then Cancel.
 */
package io.ellelia.ultraminer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.ModMenu;

import io.ellelia.ultraminer.TestGame;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_342;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreensTest {
    private static TestGame game;

    @BeforeAll
    static void start(@TempDir Path gameDir) {
        game = TestGame.start(gameDir);
        game.ticks(1);
    }

    @Test
    void eachCategoryShowsItsControlsAndSaveWritesAndAppliesThemWhileCancelDoesNot() throws IOException {
        openFromModMenu();
        // Only this first render passes 300, 110 rather than 0, 0, and only here is the tooltip
        // text "The most blocks one break can mine." expected.
        List<String> shown = game.render(300, 110);
        assertShown(shown, "UltraMiner Settings", "Mining", "Block limit (1 to 8192)", "Blocks per second (1 to 1024)",
                "Food exhaustion (0.0 to 3.0)", "Drop location", "The most blocks one break can mine.");
        List<class_342> fields = game.textFields();
        // The fields start at the defaults ConfigFileTest checks: 64, 160 and 0.0.
        assertEquals(List.of("64", "160", "0.0"), fields.stream().map(class_342::method_1882).toList());
        fields.getFirst().method_1852("");
        TestGame.type(fields.getFirst(), "2a00");
        TestGame.type(fields.getFirst(), "99");
        // Typing "2a00" then "99" into the cleared field leaves "2009": the letter is dropped and
        // only one of the two 9s is taken.
        assertEquals("2009", fields.getFirst().method_1882());
        // Left empty, yet the file below still gets 160, the value the field showed before.
        fields.get(1).method_1852("");
        fields.get(2).method_1852("");
        TestGame.type(fields.get(2), "1.5.0x");
        // "1.5.0x" ends as "1.50" because the second dot and the x are refused. The file then
        // holds 1.5.
        assertEquals("1.50", fields.get(2).method_1882());
        // Saved below as dropAtOrigin true.
        game.click("At each block");

        game.click("Safety");
        assertShown(game.render(0, 0), "Prevent tool breaking", "Require correct tool",
                "Mining goes on only while you hold the activate key. Release it to stop at once.");
        // Clicking a button labelled ON turns it off; the file then shows preventToolBreaking
        // false.
        game.click("ON");
        game.click("Blocks");
        assertShown(game.render(0, 0), "Whitelist filtering", "Block rules", "Group mining", "Block groups",
                "Batch right-click", "Ignore crop growth stage");
        // Widgets 4 to 9 line up with the six labels above. Whitelist filtering is off, there are
        // two edit buttons, and group mining, batch right-click and crop stage are on.
        assertEquals(List.of("OFF", "Edit lists...", "ON", "Edit groups...", "ON", "ON"), game.client.field_1755.method_25396()
                .subList(4, 10).stream().map(widget -> widget.method_25369().getString()).toList());
        game.click("Shapes");
        assertShown(game.render(0, 0), "Shaft at liquids", "Outlines through blocks");
        // The button carrying the default's label is clicked once, and the file ends with
        // SKIP_ALL, the choice after it.
        game.click("Skip water, stop at lava");
        game.click("Save");

        // Save leaves no screen open, since the menu was opened with a null parent.
        assertNull(game.client.field_1755);
        JsonObject saved = game.config();
        assertEquals(2009, saved.get("blockLimit").getAsInt());
        assertEquals(160, saved.get("blocksPerSecond").getAsInt());
        assertEquals(1.5F, saved.get("foodExhaustionAmount").getAsFloat());
        assertTrue(saved.get("dropAtOrigin").getAsBoolean());
        assertEquals(false, saved.get("preventToolBreaking").getAsBoolean());
        assertEquals("SKIP_ALL", saved.get("shaftLiquidPolicy").getAsString());
        // Save updates the running client as well as the file.
        assertEquals(2009, UltraminerClient.getBlockLimit());

        openFromModMenu();
        game.textFields().getFirst().method_1852("5");
        game.click("At the broken block");
        // Cancel after changing a field and a choice leaves both the file and the live block limit
        // at 2009.
        game.click("Cancel");
        assertEquals(saved, game.config());
        assertEquals(2009, UltraminerClient.getBlockLimit());
    }

    @Test
    void theGroupManagerAddsRenamesFillsEmptiesAndDeletesAGroupAndTheConfigFileFollows() throws IOException {
        openFromModMenu();
        game.click("Blocks");
        game.click("Edit groups...");
        assertInstanceOf(UltraminerGroupManagerScreen.class, game.client.field_1755);
        // The group count is read from the file first; the new group's default name is one past
        // it. With the eight defaults that is "Group 9".
        int groups = game.config().getAsJsonArray("groups").size();

        game.click("+");
        class_342 name = game.textFields().getLast();
        assertEquals("Group " + (groups + 1), name.method_1882());
        name.method_1852("Gems");
        // No Save is pressed; the rename is read from the file after ten ticks.
        game.ticks(10);
        assertEquals("Gems", lastGroup().get("name").getAsString());

        // Each group has its own "Add block" button, so getLast targets the group just added.
        game.buttons("Add block").getLast().method_25306();
        assertInstanceOf(UltraminerBlockPickerScreen.class, game.client.field_1755);
        // The "emerald" filter lists the ore and its deepslate variant. Picking one returns to the
        // group manager with the id stored.
        TestGame.type(game.textFields().getFirst(), "emerald");
        assertShown(game.render(0, 0), "minecraft:emerald_ore", "minecraft:deepslate_emerald_ore");
        game.click("minecraft:emerald_ore");
        assertInstanceOf(UltraminerGroupManagerScreen.class, game.client.field_1755);
        assertEquals("[\"minecraft:emerald_ore\"]", lastGroup().get("blocks").toString());

        game.buttons("\u00d7").getLast().method_25306();
        assertEquals("[]", lastGroup().get("blocks").toString());
        // Deleting restores the original group count, leaving the shared file as it was found.
        game.buttons("Delete group").getLast().method_25306();
        assertEquals(groups, game.config().getAsJsonArray("groups").size());
        game.click("Back");
        assertInstanceOf(UltraminerConfigScreen.class, game.client.field_1755);
        game.click("Cancel");
    }

    @Test
    void theRulesScreenAddsAndRemovesBlocksAndTagsOnTheWhitelistAndTheBlacklist() throws IOException {
        openFromModMenu();
        game.click("Blocks");
        game.click("Edit lists...");
        assertInstanceOf(UltraminerBlockRulesScreen.class, game.client.field_1755);

        game.click("Add block");
        // "Stone" typed with a capital still offers minecraft:stone.
        TestGame.type(game.textFields().getFirst(), "Stone");
        game.click("minecraft:stone");
        game.click("Add tag");
        assertInstanceOf(UltraminerTagPickerScreen.class, game.client.field_1755);
        TestGame.type(game.textFields().getFirst(), "logs");
        // Tags are listed with a leading #, but the file stores minecraft:logs without it.
        game.click("#minecraft:logs");
        assertEquals("{\"blocks\":[\"minecraft:stone\"],\"tags\":[\"minecraft:logs\"]}", rules().get("whitelist").toString());

        game.click("Blacklist");
        game.click("Add block");
        TestGame.type(game.textFields().getFirst(), "bedrock");
        game.click("minecraft:bedrock");
        assertEquals("{\"blocks\":[\"minecraft:bedrock\"],\"tags\":[]}", rules().get("blacklist").toString());
        game.click("\u00d7");
        assertEquals("{\"blocks\":[],\"tags\":[]}", rules().get("blacklist").toString());

        game.click("Whitelist");
        assertShown(game.render(0, 0), "minecraft:stone", "#minecraft:logs");
        game.click("\u00d7");
        assertEquals("{\"blocks\":[],\"tags\":[\"minecraft:logs\"]}", rules().get("whitelist").toString());
        game.click("Back");
        assertInstanceOf(UltraminerConfigScreen.class, game.client.field_1755);
        game.click("Cancel");
    }

    private static void openFromModMenu() {
        game.client.method_1507(ModMenu.getConfigScreen("ultraminer", null));
        assertInstanceOf(UltraminerConfigScreen.class, game.client.field_1755);
    }

    private static void assertShown(List<String> shown, String... texts) {
        assertTrue(shown.containsAll(List.of(texts)), shown.toString());
        assertTrue(shown.stream().noneMatch(text -> text.contains("ultraminer.")), shown.toString());
    }

    private static JsonObject lastGroup() throws IOException {
        JsonArray groups = game.config().getAsJsonArray("groups");
        // Takes the last element, so it needs at least one group; the eight defaults provide it.
        return groups.get(groups.size() - 1).getAsJsonObject();
    }

    private static JsonObject rules() throws IOException {
        return game.config().getAsJsonObject("blockRules");
    }
}

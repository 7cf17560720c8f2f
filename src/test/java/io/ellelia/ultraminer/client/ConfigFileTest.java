/*
 * Checks UltraminerConfig against its file in a game directory started once for the class. A value
 * set saved by save loads back equal. A legacy foodExhaustion false loads an amount of 0 while
 * true keeps the stored amount. A truncated file loads the full defaults. It also runs every
 * fabric-datagen entrypoint the loader finds against a new FabricDataGenerator and expects exactly
 * one pack in total.
 */
package io.ellelia.ultraminer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.ellelia.ultraminer.MiningBlockGroups;
import io.ellelia.ultraminer.MiningBlockRules;
import io.ellelia.ultraminer.ShaftLiquidPolicy;
import io.ellelia.ultraminer.TestGame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {
    private static TestGame game;

    @BeforeAll
    static void start(@TempDir Path gameDir) {
        game = TestGame.start(gameDir);
    }

    @Test
    void aSavedFileLoadsBackTheSame() {
        // Group mining is off and there is one group of two ores, so the round trip covers a
        // non-default flag and ordered ids.
        MiningBlockGroups groups = MiningBlockGroups.of(false,
                List.of(new MiningBlockGroups.Group("Gems", List.of(id("emerald_ore"), id("diamond_ore")))));
        // The second list of each RuleList holds tags, matching the "tags" key the rules screen
        // test reads from the file. The whitelist is block stone plus tag logs; the blacklist is
        // block bedrock and no tags.
        MiningBlockRules rules = MiningBlockRules.of(true, new MiningBlockRules.RuleList(List.of(id("stone")), List.of(id("logs"))),
                new MiningBlockRules.RuleList(List.of(id("bedrock")), List.of()));

        // Each number, boolean and the policy differs from the defaults the next test checks (64,
        // 160, 0.0, SKIP_WATER, and every boolean flipped), so a field that silently loaded as its
        // default would break the equality.
        UltraminerConfig.Values saved = UltraminerConfig.save(7, 40, 1.25F, false, false, true, false, false,
                ShaftLiquidPolicy.STOP_ALL, false, groups, rules);

        assertEquals(saved, UltraminerConfig.load());
    }

    @Test
    void aLegacyFoodExhaustionOffLoadsAsAmountZeroAndABrokenFileLoadsTheDefaults() throws IOException {
        Path file = game.gameDir.resolve("config/ultraminer.json");
        Files.createDirectories(file.getParent());
        // foodExhaustion false wins over an amount of 2.0, giving 0.0. blockLimit 9 from the same
        // file still loads, so the legacy key does not reset the rest.
        Files.writeString(file, "{\"foodExhaustion\": false, \"foodExhaustionAmount\": 2.0, \"blockLimit\": 9}");
        assertEquals(0.0F, UltraminerConfig.load().foodExhaustionAmount());
        assertEquals(9, UltraminerConfig.load().blockLimit());
        Files.writeString(file, "{\"foodExhaustion\": true, \"foodExhaustionAmount\": 2.0}");
        assertEquals(2.0F, UltraminerConfig.load().foodExhaustionAmount());

        // This JSON is cut off mid-value, so it cannot parse. load returns defaults rather than
        // throwing.
        Files.writeString(file, "{\"blockLimit\": ");
        UltraminerConfig.Values defaults = UltraminerConfig.load();
        // blockGroups is compared with itself here, so groups are checked only by their size and
        // flag below.
        assertEquals(new UltraminerConfig.Values(64, 160, 0.0F, true, true, false, true, true, ShaftLiquidPolicy.SKIP_WATER,
                true, defaults.blockGroups(), MiningBlockRules.EMPTY), defaults);
        assertEquals(8, defaults.blockGroups().groups().size());
        assertEquals(true, defaults.blockGroups().enabled());
    }

    @Test
    void theDataGeneratorEntrypointCreatesAPack() {
        FabricDataGenerator generator = new FabricDataGenerator();
        // Every entrypoint listed under fabric-datagen runs, so the expected 1 is the total pack
        // count across all of them.
        FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
                .forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
        assertEquals(1, generator.packs().size());
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }
}

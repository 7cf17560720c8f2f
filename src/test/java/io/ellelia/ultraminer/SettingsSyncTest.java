/*
 * Checks in-game that settings pass between client and server and that a disconnect ends a running
 * job. The server's record for the player must match what the client applied. A server-side change
 * must show on the client and in the saved config file.
 */
package io.ellelia.ultraminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.ellelia.ultraminer.client.UltraminerClient;
import io.ellelia.ultraminer.server.ServerMiningManager;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.class_2338;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsSyncTest {
    private static TestGame game;

    @BeforeAll
    static void start(@TempDir Path gameDir) {
        game = TestGame.start(gameDir);
        game.ticks(1);
    }

    @Test
    void clientSettingsReachThePlayersServerStateAndTheServersLimitsReachTheClient() throws IOException {
        TestGame.Settings settings = new TestGame.Settings();
        settings.blockLimit = 12;
        settings.blocksPerSecond = 40;
        settings.foodExhaustionAmount = 1.0F;
        settings.requireCorrectTool = false;
        settings.dropAtOrigin = true;
        settings.shaftLiquidPolicy = ShaftLiquidPolicy.STOP_ALL;
        settings.apply();
        game.ticks(1);
        // The booleans not set above keep the client's current values.
        assertEquals(new ServerMiningManager.PlayerSettings(12, 40, 1.0F, true, false, true, true, true, ShaftLiquidPolicy.STOP_ALL),
                ServerMiningManager.getSettings(game.serverPlayer()));

        ServerMiningManager.setBlockLimit(game.serverPlayer(), 9);
        // 5000 arrives on the client as 1024, while 9 comes through unchanged.
        ServerMiningManager.setBlocksPerSecond(game.serverPlayer(), 5000);
        assertEquals(9, UltraminerClient.getBlockLimit());
        assertEquals(1024, UltraminerClient.getBlocksPerSecond());
        assertEquals(9, game.config().get("blockLimit").getAsInt());
        // The policy is saved by its enum name.
        assertEquals("STOP_ALL", game.config().get("shaftLiquidPolicy").getAsString());
    }

    @Test
    void aDisconnectDropsThePlayersJobs() {
        TestGame.Settings settings = new TestGame.Settings();
        // A slow speed keeps the five-log job running past the first tick.
        settings.blocksPerSecond = 20;
        settings.apply();
        for (int z = 2; z < 7; z++) {
            game.place("oak_log", new class_2338(20, 64, z));
        }
        game.standAt(20.5D, 64.0D, 0.5D);
        game.breakWithKey(new class_2338(20, 64, 2));
        game.ticks(1);

        game.client.disconnect();
        game.client.joinWorld();
        game.ticks(5);

        // The third log still stands after rejoining, so the job was dropped.
        assertFalse(game.isAir(new class_2338(20, 64, 4)));
        // This class has no @AfterEach, so the key is released here.
        TestGame.release(TestGame.ACTIVATE_KEY);
    }
}

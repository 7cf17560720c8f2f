/*
 * Writes a config file setting only blocksPerSecond into a fresh temporary game directory and
 * starts the client there. It then puts iron_ore at six positions, gives the player an iron
 * pickaxe and aims at the first one. With key 96 held, it runs one tick and prints the action bar,
 * then breaks the aimed block by hand. Over eight more ticks it prints each vein position the
 * first time it reads as air, then lists every class_1542 entity in the world with its count, item
 * id and position. Everything goes to standard output and nothing is asserted.
 */
package io.ellelia.ultraminer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

/**
 * The start: plays the game's part in one short session of vein mining on the stand-in host.
 */
public final class UltraminerExample {
    /**
     * Pressed before the first tick and never released, so it stays down for the hand break and
     * all eight ticks after it.
     */
    private static final int GRAVE_ACCENT_KEY = 96;

    private UltraminerExample() {
    }

    public static void main(String[] args) throws IOException {
        // The player has set 20 blocks a second, one a tick, in a fresh game directory
        Path gameDir = Files.createTempDirectory("ultraminer-example");
        // Files.writeString does not create parent folders, so config must exist first.
        Files.createDirectories(gameDir.resolve("config"));
        // Written before Main.start, so the file is already in place when the client starts in
        // this directory.
        Files.writeString(gameDir.resolve("config/ultraminer.json"), "{\"blocksPerSecond\": 20}");
        class_310 client = Main.start(gameDir);

        class_3218 world = client.method_1576().method_30002();
        // Only (0, 64, 3)-(0, 64, 4) and (-1, 64, 3)-(0, 64, 3) share a face. (1, 65, 4), (1, 66,
        // 5) and (0, 63, 5) join the vein only through shared edges, so how many of them print
        // depends on edge neighbours counting.
        List<class_2338> vein = List.of(new class_2338(0, 64, 3), new class_2338(0, 64, 4), new class_2338(1, 65, 4),
                new class_2338(1, 66, 5), new class_2338(-1, 64, 3), new class_2338(0, 63, 5));
        for (class_2338 position : vein) {
            world.method_8501(position, class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", "iron_ore")).method_9564());
        }
        // The player stands three blocks short of vein.getFirst(), and the hand break below must
        // hit that block, as the "Broke" line assumes.
        client.field_1724.method_5814(0.5D, 64.0D, 0.5D);
        client.field_1724.method_6122(class_1268.field_5808,
                class_7923.field_41178.method_63535(class_2960.method_60655("minecraft", "iron_pickaxe")).method_7854());
        client.field_1724.lookAt(vein.getFirst().method_46558());

        class_304.press(GRAVE_ACCENT_KEY);
        client.runTick();
        // Read after one tick with the key down and before any break; PreviewTest reads a vein
        // count from the same place.
        System.out.println("Action bar: " + client.field_1705.field_2018.getString());
        client.method_1536();
        System.out.println("Broke " + vein.getFirst());
        // Seeded with the hand-broken block so the loop reports only what the ticks remove.
        // Set.add returning false stops a position from printing twice.
        Set<class_2338> mined = new HashSet<>(List.of(vein.getFirst()));
        // VeinMiningTest shows one block a tick at 20 per second, so the five other blocks need at
        // least five of these eight ticks.
        for (int tick = 1; tick <= 8; tick++) {
            client.runTick();
            for (class_2338 position : vein) {
                // The && short-circuits, so add runs only for positions already found air.
                if (world.method_8320(position).method_26215() && mined.add(position)) {
                    System.out.println("Tick " + tick + ": mined " + position);
                }
            }
        }
        // Every class_1542 in the world is listed, so drops from the hand break and from the ticks
        // both print.
        for (class_1297 entity : world.method_27909()) {
            if (entity instanceof class_1542 drop) {
                System.out.println("Dropped " + drop.method_6983().method_7947() + " "
                        + class_7923.field_41178.method_10221(drop.method_6983().method_7909()) + " at " + drop.method_24515());
            }
        }
    }
}

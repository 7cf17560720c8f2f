// Stand-in for Minecraft's client entry point: starts the one integrated game in a game directory, with the mods loaded, and joins its world.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public final class Main {
    private Main() {
    }

    public static class_310 start(Path gameDir) {
        class_310 client = new class_310();
        FabricLoader.getInstance().launch(gameDir);
        client.joinWorld();
        return client;
    }
}

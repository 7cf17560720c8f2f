// Stand-in for Minecraft's integrated MinecraftServer: one overworld, the player manager and the server tick.
package net.minecraft.server;

import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final class_3218 overworld = new class_3218();
    private final class_3324 playerManager = new class_3324();

    public class_3324 method_3760() {
        return this.playerManager;
    }

    public class_3218 method_30002() {
        return this.overworld;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return this.overworld.method_27983().equals(key) ? this.overworld : null;
    }

    /**
     * Only the end-of-tick event fires; Minecraft also fires the start event and ticks its worlds.
     */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}

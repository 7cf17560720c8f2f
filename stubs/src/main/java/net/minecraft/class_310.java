// Stand-in for Minecraft's MinecraftClient with its integrated server: one game a driver can tick, render, attack, use and open screens in.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    public final class_312 field_1729 = new class_312(this);
    public final class_757 field_1773 = new class_757();
    public final class_327 field_1772 = new class_327();
    public class_638 field_1687;
    public class_746 field_1724;
    public class_636 field_1761;
    public class_437 field_1755;
    public class_239 field_1765;
    private final MinecraftServer server = new MinecraftServer();
    private class_634 networkHandler;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public MinecraftServer method_1576() {
        return this.server;
    }

    public class_634 method_1562() {
        return this.networkHandler;
    }

    public void execute(Runnable task) {
        task.run();
    }

    /**
     * Minecraft sizes the screen to the scaled window and opens the title screen when null is set
     * with no world loaded; this stub always uses 854 by 480 and leaves null as null.
     */
    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 854, 480);
        }
    }

    public void joinWorld() {
        class_3218 serverWorld = this.server.method_30002();
        this.field_1687 = new class_638(serverWorld);
        this.field_1724 = new class_746(this.field_1687, PLAYER_UUID);
        class_3222 serverPlayer = new class_3222(serverWorld, PLAYER_UUID);
        serverPlayer.hands = this.field_1724.hands;
        this.server.method_3760().players.add(serverPlayer);
        this.field_1761 = new class_636(this);
        this.networkHandler = new class_634();
    }

    public void disconnect() {
        class_3222 serverPlayer = serverPlayer();
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(serverPlayer.field_13987, this.server);
        this.server.method_3760().players.remove(serverPlayer);
        this.networkHandler = null;
        this.field_1687 = null;
        this.field_1724 = null;
        this.field_1761 = null;
        this.field_1765 = null;
    }

    // One game tick: the client tick, then the server tick
    public void runTick() {
        updateCrosshairTarget();
        if (this.field_1755 != null) {
            this.field_1755.method_25393();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        serverPlayer(); // the client's movement reaches the server
        this.server.method_3748(() -> true);
    }

    // One frame: the consumers keep what was drawn into each render layer
    public class_4597 runFrame() {
        updateCrosshairTarget();
        if (this.field_1724 != null) {
            this.field_1773.method_19418().pos = this.field_1724.method_33571();
        }
        class_4587 matrices = new class_4587();
        class_4597 consumers = new class_4597();
        WorldRenderEvents.BEFORE_DEBUG_RENDER.invoker().beforeDebugRender(new WorldRenderContext() {
            @Override
            public class_4587 matrices() {
                return matrices;
            }

            @Override
            public class_4597 consumers() {
                return consumers;
            }
        });
        return consumers;
    }

    /**
     * Only a block under the crosshair is attacked here; Minecraft's attack also hits entities,
     * swings on a miss and keeps an attack cooldown.
     */
    public void method_1536() {
        updateCrosshairTarget();
        if (this.field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332) {
            this.field_1761.method_2910(hit.method_17777(), hit.method_17780());
        }
    }

    /**
     * Only the main hand is used, and only on a targeted block; Minecraft also tries entities, the
     * offhand and using the item in the air.
     */
    public void method_1583() {
        updateCrosshairTarget();
        if (this.field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332) {
            this.field_1761.method_2896(this.field_1724, class_1268.field_5808, hit);
        }
    }

    // The server's player for this client, moved to where the client's player is, as its movement packets would
    class_3222 serverPlayer() {
        class_3222 player = this.field_1724 == null ? null : this.server.method_3760().method_14602(this.field_1724.method_5667());
        if (player != null) {
            player.follow(this.field_1724);
        }
        return player;
    }

    /**
     * Only blocks are targeted, with a fixed tick delta of 1; unlike Minecraft's game renderer, no
     * entity is ever the crosshair target.
     */
    private void updateCrosshairTarget() {
        this.field_1765 = this.field_1724 == null ? null : this.field_1724.method_5745(this.field_1724.method_55754(), 1.0F, false);
    }
}

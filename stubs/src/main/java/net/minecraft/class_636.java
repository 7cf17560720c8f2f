// Stand-in for Minecraft's ClientPlayerInteractionManager: attacks and uses reach the integrated server at once.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;

public class class_636 {
    private final class_310 client;

    class_636(class_310 client) {
        this.client = client;
    }

    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_3222 serverPlayer = this.client.serverPlayer();
        return serverPlayer.field_13974.method_14262(serverPlayer, serverPlayer.method_51469(), serverPlayer.method_5998(hand), hand, hit);
    }

    public boolean method_2910(class_2338 pos, class_2350 direction) {
        class_3222 serverPlayer = this.client.serverPlayer();
        class_1269 result = AttackBlockCallback.EVENT.invoker().interact(serverPlayer, serverPlayer.method_51469(), class_1268.field_5808, pos, direction);
        // Breaks the block outright; Minecraft's attackBlock starts gradual mining except in
        // creative or for blocks that break in one hit.
        return result == class_1269.field_5811 && serverPlayer.field_13974.method_14266(pos);
    }
}

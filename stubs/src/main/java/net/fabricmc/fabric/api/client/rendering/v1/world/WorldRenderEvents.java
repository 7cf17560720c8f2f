// Stand-in for Fabric API's WorldRenderEvents.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    /**
     * Only this event here; Fabric API's class defines several others.
     */
    public static final Event<DebugRender> BEFORE_DEBUG_RENDER = new Event<>(listeners -> context -> listeners.forEach(listener -> listener.beforeDebugRender(context)));

    private WorldRenderEvents() {
    }

    @FunctionalInterface
    public interface DebugRender {
        void beforeDebugRender(WorldRenderContext context);
    }
}

// Stand-in for Mod Menu: opens a mod's config screen through its modmenu entrypoint's factory.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;

public final class ModMenu {
    private ModMenu() {
    }

    public static class_437 getConfigScreen(String modid, class_437 menuScreen) {
        return FabricLoader.getInstance().getEntrypoints(modid, "modmenu", ModMenuApi.class).stream()
                .map(api -> (class_437) api.getModConfigScreenFactory().create(menuScreen))
                .filter(Objects::nonNull)
                .findFirst()
                .orElse(null);
    }
}

/*
 * Registers UltraminerConfigScreen's constructor as ModMenu's config screen factory, so ModMenu
 * builds that screen, given the parent screen, when it is opened.
 */
package io.ellelia.ultraminer.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Exposes the configuration screen to ModMenu.
 */
@Environment(EnvType.CLIENT)
public final class UltraminerModMenu implements ModMenuApi {
  @Override
  public ConfigScreenFactory<?> getModConfigScreenFactory() {
    return UltraminerConfigScreen::new;
  }
}

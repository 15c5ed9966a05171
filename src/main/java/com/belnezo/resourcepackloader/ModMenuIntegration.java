package com.belnezo.resourcepackloader;

import com.belnezo.resourcepackloader.gui.ConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu integration - provides config screen access from mod menu.
 */
public class ModMenuIntegration implements ModMenuApi {
    /**
     * ModMenu calls the factory with its own screen as the parent, which the config screen returns
     * to when closed.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigScreen::new;
    }
}

/*
 * Registers the client-side pieces at startup: it loads the configuration, hands it to
 * ServerConnectionHandler, and registers a right-shift key binding that opens the config screen.
 * onInitializeClient must run first, because it is what fills the static config field. getConfig,
 * saveConfig and reloadConfig share that one static field with the rest of the mod, and the GUI
 * edits the object it holds.
 */
package com.belnezo.resourcepackloader;

import com.belnezo.resourcepackloader.config.ModConfig;
import com.belnezo.resourcepackloader.event.ServerConnectionHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod class - handles initialization and keybind registration.
 */
public class ResourcePackLoader implements ClientModInitializer {
    public static final String MOD_ID = "resourcepack-loader";
    public static final Logger LOGGER = LoggerFactory.getLogger("ResourcePackLoader");

    /**
     * Stays null until onInitializeClient runs, so getConfig returns null before then and
     * saveConfig does nothing.
     */
    private static ModConfig config;
    private static class_304 configKeyBinding;

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing Resource Pack Loader");

        // Load configuration
        config = ModConfig.load();

        // Initialize event handlers
        ServerConnectionHandler.init(config);

        // Register keybind for opening config screen (right shift)
        configKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.resourcepack-loader.config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_RIGHT_SHIFT,
                class_304.class_11900.field_62556));

        // Register keybind handler
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop calls openConfigScreen once for each true result of method_1436, checked at
            // the end of every client tick.
            while (configKeyBinding.method_1436()) {
                openConfigScreen(client);
            }
        });

        LOGGER.info("Resource Pack Loader initialized successfully");
    }

    public static ModConfig getConfig() {
        return config;
    }

    public static void saveConfig() {
        if (config != null) {
            config.save();
        }
    }

    public static void reloadConfig() {
        // A fresh object replaces the old one, and ServerConnectionHandler keeps its own
        // reference. It must be told here, or it would keep applying the discarded settings.
        config = ModConfig.load();
        ServerConnectionHandler.reloadConfig(config);
        LOGGER.info("Configuration reloaded");
    }

    public static void openConfigScreen(class_310 client) {
        if (client != null) {
            // The screen is built and shown inside client.execute rather than inline in the
            // caller.
            client.execute(() -> {
                try {
                    // Load ConfigScreen via reflection
                    Class<?> screenClass = Class.forName("com.belnezo.resourcepackloader.gui.ConfigScreen");
                    // The reflectively found constructor receives client.field_1755 as the
                    // screen's parent. A missing class or a failing constructor lands in the catch
                    // below, and no screen is shown.
                    Object screen = screenClass.getDeclaredConstructor(class_437.class)
                            .newInstance(client.field_1755);
                    client.method_1507((class_437) screen);
                } catch (Exception e) {
                    LOGGER.error("Failed to open config screen", e);
                }
            });
        }
    }
}

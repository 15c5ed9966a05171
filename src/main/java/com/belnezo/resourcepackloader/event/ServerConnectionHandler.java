/*
 * Registers join and disconnect listeners that apply resource pack profiles through
 * PackManager.applyProfile. On joining, it looks up the profile for the server's address. On
 * disconnecting, it uses the default profile instead. Each apply runs on a new thread that sleeps
 * one second and then hands the work to client.execute. init must be called before any connection
 * event fires, since the listeners read the static config.
 */
package com.belnezo.resourcepackloader.event;

import com.belnezo.resourcepackloader.config.ModConfig;
import com.belnezo.resourcepackloader.config.ServerProfile;
import com.belnezo.resourcepackloader.manager.PackManager;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_642;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens for server joins/leaves and applies profiles automatically.
 */
public class ServerConnectionHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("ResourcePackLoader");
    /**
     * Shared by both listeners and replaced by reloadConfig. Each event reads it afresh, so a
     * reload affects the next join or leave.
     */
    private static ModConfig config;

    public static void init(ModConfig modConfig) {
        config = modConfig;

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            onServerJoin(handler, client);
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            onServerDisconnect(handler, client);
        });

        LOGGER.info("Server connection event handlers registered");
    }

    private static void onServerJoin(class_634 handler, class_310 client) {
        // Get server address
        String serverAddress = getServerAddress(client);

        if (serverAddress == null) {
            LOGGER.debug("No server address detected (possibly singleplayer)");
            return;
        }

        LOGGER.info("Joined server: {}", serverAddress);

        // Check if we have a profile for this server
        ServerProfile profile = config.getServerProfile(serverAddress);

        if (profile == null) {
            LOGGER.info("No profile configured for server: {}", serverAddress);
            return;
        }

        // Apply the profile with a small delay
        new Thread(() -> {
            try {
                Thread.sleep(1000); // 1 second delay
                client.execute(() -> {
                    boolean applied = PackManager.applyProfile(profile);
                    // A false result from applyProfile is not logged here.
                    if (applied) {
                        LOGGER.info("Successfully applied profile for: {}", serverAddress);
                    }
                });
            } catch (InterruptedException e) {
                LOGGER.error("Profile application interrupted", e);
            }
        }).start();
    }

    private static void onServerDisconnect(class_634 handler, class_310 client) {
        LOGGER.info("Disconnected from server");

        // Apply default profile when leaving server
        ServerProfile defaultProfile = config.getDefaultProfile();
        // A null or empty default profile leaves the current packs untouched.
        if (defaultProfile != null && !defaultProfile.isEmpty()) {
            // Apply with a small delay
            new Thread(() -> {
                try {
                    Thread.sleep(1000); // 1 second delay
                    // The reconnect checks below read client state when this task runs, one second
                    // after the disconnect, not at the moment of the event.
                    client.execute(() -> {
                        // If a network handler is still present, we're probably reconnecting
                        if (client.method_1562() != null) {
                            LOGGER.info("Skip default profile: network handler present (likely reconnect)");
                            return;
                        }
                        // If current server entry is still present, we're probably immediately
                        // reconnecting
                        if (client.method_1558() != null) {
                            LOGGER.info("Skip default profile: current server entry present (likely reconnect)");
                            return;
                        }
                        boolean applied = PackManager.applyProfile(defaultProfile);
                        if (applied) {
                            LOGGER.info("Applied default profile on disconnect");
                        }
                    });
                } catch (InterruptedException e) {
                    LOGGER.error("Default profile application interrupted", e);
                }
            }).start();
        } else {
            LOGGER.debug("No default profile configured, keeping current state");
        }
    }

    /**
     * Gets the server address from the current connection.
     */
    private static String getServerAddress(class_310 client) {
        if (client == null) {
            return null;
        }

        class_642 serverInfo = client.method_1558();
        if (serverInfo == null) {
            return null;
        }

        // Returned without normalization. ModConfig normalizes the address when it is looked up.
        return serverInfo.field_3761;
    }

    /**
     * Reloads configuration.
     */
    public static void reloadConfig(ModConfig newConfig) {
        // Only swaps the reference. The listeners registered in init stay as they are, and threads
        // already sleeping keep the profile they captured.
        config = newConfig;
        LOGGER.info("Configuration reloaded");
    }
}

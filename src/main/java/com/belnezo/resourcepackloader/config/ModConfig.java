/*
 * Holds one default profile plus a map of per-server profiles and persists them as a
 * pretty-printed JSON object with "defaultProfile" and "servers" members. load reads that file, or
 * creates and saves a default one when none exists. If the file cannot be read or parsed, load
 * copies it to a .bak file and returns an empty config. Every lookup, insert and removal by
 * address passes through normalizeServerAddress, so keys match regardless of letter case or
 * surrounding whitespace.
 */
package com.belnezo.resourcepackloader.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main configuration manager - manages all server profiles and settings.
 * Saves to config/resourcepack-loader.json
 */
public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("ResourcePackLoader");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, inside the config directory reported by FabricLoader.
     */
    private static final Path CONFIG_FILE = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("resourcepack-loader.json");

    private ServerProfile defaultProfile;
    /**
     * Keys are normalized addresses. getServers returns this map itself, so callers that mutate it
     * directly skip normalization.
     */
    private Map<String, ServerProfile> servers;

    public ModConfig() {
        this.defaultProfile = new ServerProfile();
        this.servers = new HashMap<>();
    }

    public ServerProfile getDefaultProfile() {
        return defaultProfile;
    }

    public void setDefaultProfile(ServerProfile defaultProfile) {
        this.defaultProfile = defaultProfile;
    }

    public Map<String, ServerProfile> getServers() {
        return servers;
    }

    public void setServers(Map<String, ServerProfile> servers) {
        // The given map is stored as is, so its keys are not normalized here.
        this.servers = servers;
    }

    /**
     * Returns null when no profile exists for the normalized address.
     */
    public ServerProfile getServerProfile(String serverAddress) {
        return servers.get(normalizeServerAddress(serverAddress));
    }

    public void setServerProfile(String serverAddress, ServerProfile profile) {
        String normalized = normalizeServerAddress(serverAddress);
        LOGGER.info("Setting profile for server: '{}' (normalized: '{}')", serverAddress, normalized);
        // put replaces any profile already stored under the same key. For example, " Example.COM "
        // and "example.com" both land on the key "example.com".
        servers.put(normalized, profile);
    }

    public void removeServerProfile(String serverAddress) {
        servers.remove(normalizeServerAddress(serverAddress));
    }

    /**
     * Normalizes server address for consistent lookups.
     * Converts to lowercase and trims whitespace.
     */
    private String normalizeServerAddress(String address) {
        // A null address maps to "", so it finds only an entry stored under the empty key.
        if (address == null)
            return "";
        return address.toLowerCase().trim();
    }

    /**
     * Loads configuration from file, creates default if missing.
     */
    public static ModConfig load() {
        // A missing file is written at once, so later saves and loads see a file. Save failures
        // are only logged.
        if (!Files.exists(CONFIG_FILE)) {
            LOGGER.info("No config file found, creating default configuration");
            ModConfig config = new ModConfig();
            config.save();
            return config;
        }

        try {
            String json = Files.readString(CONFIG_FILE);
            // A root that is not a JSON object, or text that does not parse, throws a
            // RuntimeException, which the catch below handles.
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();

            ModConfig config = new ModConfig();

            // Load default profile
            if (root.has("defaultProfile")) {
                // Gson builds the profile through its no-arg constructor, so a missing "enable" or
                // "disable" member leaves an empty list. A JSON null value yields a null profile.
                config.defaultProfile = GSON.fromJson(root.get("defaultProfile"), ServerProfile.class);
            }

            // Load server profiles
            if (root.has("servers")) {
                JsonObject serversObj = root.getAsJsonObject("servers");
                // Two keys that normalize to the same string collapse into one entry, and the one
                // iterated later wins.
                for (String serverAddr : serversObj.keySet()) {
                    ServerProfile profile = GSON.fromJson(serversObj.get(serverAddr), ServerProfile.class);
                    // Keys from the file are normalized like every other key, so getServerProfile
                    // finds a mixed-case key written by hand.
                    config.servers.put(config.normalizeServerAddress(serverAddr), profile);
                    LOGGER.info("Loaded server profile: '{}'", serverAddr);
                }
            }

            LOGGER.info("Loaded configuration with {} server profile(s)", config.servers.size());
            return config;

        } catch (IOException | RuntimeException e) {
            LOGGER.error("Failed to load config file", e);
            // A file that cannot be read or parsed is copied aside first, as the next save
            // overwrites it with the empty config returned here.
            try {
                // For example, resourcepack-loader.json is copied to resourcepack-loader.json.bak,
                // replacing any earlier backup.
                Files.copy(CONFIG_FILE, CONFIG_FILE.resolveSibling(CONFIG_FILE.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException copyError) {
                LOGGER.error("Failed to back up config file", copyError);
            }
            // The empty config returned here is not saved at this point. Only a later save
            // overwrites the broken file.
            return new ModConfig();
        }
    }

    /**
     * Saves configuration to file.
     */
    public void save() {
        try {
            // createDirectories does nothing when the directory already exists.
            Files.createDirectories(CONFIG_FILE.getParent());

            JsonObject root = new JsonObject();
            root.add("defaultProfile", GSON.toJsonTree(defaultProfile));

            JsonObject serversObj = new JsonObject();
            for (Map.Entry<String, ServerProfile> entry : servers.entrySet()) {
                LOGGER.info("Saving server profile: '{}'", entry.getKey());
                serversObj.add(entry.getKey(), GSON.toJsonTree(entry.getValue()));
            }
            root.add("servers", serversObj);

            String json = GSON.toJson(root);
            // Replaces the whole file contents with the freshly built JSON.
            Files.writeString(CONFIG_FILE, json);

            LOGGER.info("Saved configuration with {} server profile(s)", servers.size());
        } catch (IOException e) {
            // Failures are only logged, so callers get no signal that nothing was written.
            LOGGER.error("Failed to save config file", e);
        }
    }
}

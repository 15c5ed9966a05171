package com.belnezo.resourcepackloader.manager;

import com.belnezo.resourcepackloader.config.ServerProfile;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_5352;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages resource pack operations including applying profiles and triggering reloads.
 */
public class PackManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("ResourcePackLoader");

    // Track missing packs that were already warned about
    private static final Set<String> MISSING_PACK_WARNED = ConcurrentHashMap.newKeySet();

    // Track last reload time to prevent spam
    private static final long RELOAD_COOLDOWN_MS = 2000; // 2 seconds
    /**
     * Starts at 0, so the first call is never blocked by the cooldown. This field is not
     * synchronized across threads.
     */
    private static long lastReloadTime = 0;

    /**
     * Applies a server profile, enabling and disabling the specified packs.
     * Automatically triggers a resource pack reload.
     *
     * @param profile The profile to apply
     * @return true if any packs were changed
     */
    public static boolean applyProfile(ServerProfile profile) {
        if (profile == null || profile.isEmpty()) {
            LOGGER.debug("Profile is empty or null, skipping");
            return false;
        }

        // Check cooldown to prevent reload spam
        long currentTime = System.currentTimeMillis();
        // Any call within 2000 ms of the last applied change returns false without doing anything,
        // even if the profile would change packs.
        if (currentTime - lastReloadTime < RELOAD_COOLDOWN_MS) {
            LOGGER.warn("Reload cooldown active, skipping profile application");
            return false;
        }

        class_310 client = class_310.method_1551();
        if (client == null) {
            LOGGER.error("MinecraftClient is null");
            return false;
        }

        class_3283 resourcePackManager = client.method_1520();
        if (resourcePackManager == null) {
            LOGGER.error("ResourcePackManager is null");
            return false;
        }

        List<String> currentEnabled = new ArrayList<>(resourcePackManager.method_29210());
        List<String> newEnabled = new ArrayList<>(currentEnabled);
        boolean hasChanges = false;

        // Enable packs from the profile
        for (String packName : profile.getEnable()) {
            // The check runs against the pack list taken before any changes. Packs already enabled
            // are skipped, and so is the missing-pack lookup for them.
            if (!currentEnabled.contains(packName)) {
                // Check if the pack is known to the pack manager
                class_3288 packProfile = resourcePackManager.method_14449(packName);
                if (packProfile != null) {
                    if (!newEnabled.contains(packName)) {
                        newEnabled.add(packName);
                        hasChanges = true;
                        LOGGER.info("Enabling pack: {}", packName);
                    }
                } else {
                    // Pack not available; only warn once to avoid spam
                    if (MISSING_PACK_WARNED.add(packName)) {
                        LOGGER.warn("Pack not found: {}", packName);
                    } else {
                        LOGGER.debug("Pack still not found: {}", packName);
                    }
                }
            }
        }

        // Disable packs specified in the profile
        for (String packName : profile.getDisable()) {
            if (currentEnabled.contains(packName)) {
                newEnabled.remove(packName);
                hasChanges = true;
                LOGGER.info("Disabling pack: {}", packName);
            }
        }

        if (hasChanges) {
            resourcePackManager.method_14447(newEnabled);
            triggerInGameReload(client);
            // The cooldown timestamp is set only when packs actually changed, so profiles that
            // change nothing do not start the cooldown.
            lastReloadTime = System.currentTimeMillis();
            LOGGER.info("Applied profile successfully");
            return true;
        }

        LOGGER.debug("No changes needed for this profile");
        return false;
    }

    /**
     * Triggers an in-game resource reload, scheduled on the client's executor.
     * This reloads all resource packs without disconnecting from the server.
     */
    private static void triggerInGameReload(class_310 client) {
        LOGGER.info("Triggering in-game resource reload (F3+A style)");

        // Runs the reload on the client's own executor so it happens on the client thread,
        // whichever thread called this.
        CompletableFuture.runAsync(() -> {
            client.method_1521();
        }, client);
    }

    /**
     * Gets all available resource packs.
     *
     * @return List of all available pack names
     */
    public static List<String> getAllAvailablePacks() {
        return getAllAvailablePacks(false);
    }

    /**
     * Gets all available resource packs.
     * @param resourcePacksOnly If true, return only local resource packs, vanilla and builtin packs;
     *                          otherwise return all packs except generic Fabric mod packs.
     * @return List of pack names
     */
    public static List<String> getAllAvailablePacks(boolean resourcePacksOnly) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return new ArrayList<>();
        }

        class_3283 resourcePackManager = client.method_1520();
        if (resourcePackManager == null) {
            return new ArrayList<>();
        }

        // These sets are built only in resource-pack mode. In the other mode they stay empty and
        // are never read.
        Set<String> localPackIds = resourcePacksOnly ? getLocalResourcePackIds() : Set.of();
        Set<String> localPackCanon = resourcePacksOnly ? canonicalizeSet(localPackIds) : Set.of();
        Set<String> vanillaIds = Set.of("vanilla", "programmer_art", "high_contrast");

        Function<String, String> stripZip = s ->
            s.endsWith(".zip") ? s.substring(0, s.length() - 4) : s;

        List<String> packs = new ArrayList<>();
        for (class_3288 profile : resourcePackManager.method_14441()) {
            String id = profile.method_14463();
            String idLower = id.toLowerCase();
            String idBare = stripZip.apply(idLower);
            String display = profile.method_14457().getString();
            String displayCanon = canonicalize(display);

            if (resourcePacksOnly) {
                String tail = id.contains("/") ? id.substring(id.lastIndexOf('/') + 1) : id;
                String tailLower = tail.toLowerCase();
                String tailBare = stripZip.apply(tailLower);

                // A pack counts as local when any form of its id, its last path segment, or its
                // display name matches a file in the resource packs folder. The forms compared are
                // lowercase, without ".zip", and canonical with whitespace, underscores and
                // hyphens removed.
                boolean matchesLocal = localPackIds.contains(idLower)
                    || localPackIds.contains(idBare)
                    || localPackIds.contains(tailLower)
                    || localPackIds.contains(tailBare)
                    || localPackCanon.contains(canonicalize(id))
                    || localPackCanon.contains(canonicalize(tail))
                    || localPackCanon.contains(canonicalize(idBare))
                    || localPackCanon.contains(canonicalize(tailBare))
                    || localPackCanon.contains(displayCanon);

                boolean isVanilla = vanillaIds.contains(idLower) || vanillaIds.contains(idBare);
                class_5352 source = profile.method_29483();
                boolean isBuiltinPack = source != null && isBuiltinSource(source);
                // In resource-pack mode a pack is kept only if it is local, one of the three
                // vanilla ids, or comes from a builtin source.
                if (!(matchesLocal || isVanilla || isBuiltinPack)) continue;
            } else {
                if (isGenericFabricModPack(profile)) continue;
            }

            packs.add(id);
        }
        return packs;
    }

    /**
     * Scans the local resource packs directory and returns a set of lowercased pack IDs/names.
     */
    private static Set<String> getLocalResourcePackIds() {
        class_310 client = class_310.method_1551();
        if (client == null) return Set.of();
        Path dir = FabricLoader.getInstance().getGameDir().resolve("resourcepacks");
        if (!Files.isDirectory(dir)) return Set.of();
        Set<String> ids = new HashSet<>();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir)) {
            for (Path p : stream) {
                String name = p.getFileName().toString();
                if (name.toLowerCase().endsWith(".zip")) {
                    name = name.substring(0, name.length() - 4);
                }
                ids.add(name.toLowerCase());
            }
        } catch (Exception ignored) {
        }
        return ids;
    }

    private static Set<String> canonicalizeSet(Set<String> input) {
        Set<String> out = new HashSet<>();
        for (String s : input) out.add(canonicalize(s));
        return out;
    }

    /**
     * Treats null as the empty string. For example, "My_Pack-2 .zip" becomes "mypack2".
     */
    private static String canonicalize(String s) {
        if (s == null) return "";
        s = s.toLowerCase();
        if (s.endsWith(".zip")) s = s.substring(0, s.length() - 4);
        return s.replaceAll("[\\s_\\-]", "");
    }

    /**
     * Decides by searching for "builtin" or "built_in" in the source's class name or its text
     * form.
     */
    private static boolean isBuiltinSource(class_5352 source) {
        if (source == null) return false;
        String simple = source.getClass().getSimpleName().toLowerCase();
        if (simple.contains("builtin") || simple.contains("built_in")) return true;
        String full = source.toString().toLowerCase();
        return full.contains("builtin") || full.contains("built_in");
    }

    /**
     * A pack is treated as a generic Fabric mod pack when its display name starts with "fabric
     * mod", its id has a Fabric prefix, or its source mentions "fabric" and its display name
     * contains "mod".
     */
    private static boolean isGenericFabricModPack(class_3288 profile) {
        if (profile == null) return false;
        String display = profile.method_14457().getString();
        String displayLower = display != null ? display.toLowerCase() : "";
        if (displayLower.startsWith("fabric mod")) return true;

        String idLower = profile.method_14463().toLowerCase();
        if (idLower.startsWith("fabric/") || idLower.startsWith("fabric_mod/") || idLower.startsWith("fabric mod")) {
            return true;
        }

        class_5352 source = profile.method_29483();
        if (source != null) {
            String simple = source.getClass().getSimpleName().toLowerCase();
            String asString = source.toString().toLowerCase();
            if ((simple.contains("fabric") || asString.contains("fabric")) && displayLower.contains("mod")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the currently enabled packs.
     *
     * @return List of enabled pack names
     */
    public static List<String> getEnabledPacks() {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return new ArrayList<>();
        }

        class_3283 resourcePackManager = client.method_1520();
        if (resourcePackManager == null) {
            return new ArrayList<>();
        }

        // Returns a copy, so callers can change the list without affecting the pack manager.
        return new ArrayList<>(resourcePackManager.method_29210());
    }

    /**
     * Checks if a specific pack is currently enabled.
     *
     * @param packName The name of the pack to check
     * @return true if the pack is enabled
     */
    public static boolean isPackEnabled(String packName) {
        return getEnabledPacks().contains(packName);
    }

    /**
     * Gets a user-friendly display name for a resource pack.
     *
     * @param packName The pack name
     * @return The display name
     */
    public static String getPackDisplayName(String packName) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return packName;
        }

        class_3283 resourcePackManager = client.method_1520();
        if (resourcePackManager == null) {
            return packName;
        }

        class_3288 profile = resourcePackManager.method_14449(packName);
        if (profile != null) {
            return profile.method_14457().getString();
        }

        return packName;
    }
}

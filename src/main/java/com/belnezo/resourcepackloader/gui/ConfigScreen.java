/*
 * A two-panel editor: the left list shows "Default Profile" followed by every configured server,
 * and the right list shows resource packs in a three-state cycle for the selected entry. Edits
 * change the ModConfig object taken from ResourcePackLoader.getConfig directly. Save writes it to
 * disk, while Cancel reloads from disk and so drops the edits. selectedServer decides what the
 * right panel shows. updateServerList and updatePackList rebuild the lists from the config after
 * each change.
 */
package com.belnezo.resourcepackloader.gui;

import com.belnezo.resourcepackloader.ResourcePackLoader;
import com.belnezo.resourcepackloader.config.ModConfig;
import com.belnezo.resourcepackloader.config.ServerProfile;
import com.belnezo.resourcepackloader.manager.PackManager;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Main config screen with server list and pack management.
 */
public class ConfigScreen extends class_437 {
    private final class_437 parent;
    /**
     * The same instance that ServerConnectionHandler holds after init, so edits affect automatic
     * applying even before Save is pressed.
     */
    private final ModConfig config;

    private ServerListWidget serverList;
    private PackListWidget packList;
    private class_342 serverAddressField;
    private class_4185 addServerButton;
    private class_4185 removeServerButton;
    private class_4185 saveButton;
    private class_4185 cancelButton;
    private class_4185 filterButton;

    private boolean showOnlyResourcePacks = false;
    /**
     * Null means nothing is selected. "Default Profile" is a sentinel that can never clash with a
     * stored key, because normalized keys are lowercase.
     */
    private String selectedServer = null;

    public ConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Resource Pack Loader Configuration"));
        this.parent = parent;
        this.config = ResourcePackLoader.getConfig();
    }

    /** Normalize server address for consistent comparisons and storage keys. */
    private static String normalizeServerAddress(String address) {
        // Applies the same rules as ModConfig's normalization, so addresses built here match its
        // keys.
        if (address == null)
            return "";
        return address.toLowerCase().trim();
    }

    @Override
    protected void method_25426() {
        int margin = 10;
        int listWidth = 150;
        int topListY = 70;
        // With a height of 240: buttons sit at y 215, Remove at 190, and the lists run from 70 to
        // 185, which is 115 pixels tall.
        int bottomButtonsY = this.field_22790 - 25;
        int removeButtonY = bottomButtonsY - 25;

        // Server address input (top, centered)
        serverAddressField = new class_342(this.field_22793,
                this.field_22789 / 2 - 152, 22, 200, 20,
                class_2561.method_43470("Server Address"));
        serverAddressField.method_1880(128);
        serverAddressField.method_47404(class_2561.method_43470("Enter server address..."));
        this.method_37063(serverAddressField);

        // Add server button (top right)
        addServerButton = class_4185.method_46430(class_2561.method_43470("Add Server"),
                button -> addServer())
                .method_46434(this.field_22789 / 2 + 55, 22, 100, 20)
                .method_46431();
        this.method_37063(addServerButton);

        // Left panel: server list
        int listBottom = bottomButtonsY - 30;
        // Built with placeholder geometry, then moved and resized below. It must exist before
        // updateServerList runs.
        serverList = new ServerListWidget(this.field_22787, listWidth, this.field_22790, topListY, 25, this);
        serverList.method_46421(margin);
        serverList.method_46419(topListY);
        serverList.method_53533(listBottom - topListY);
        updateServerList();

        // Right panel: pack management
        packList = new PackListWidget(this.field_22787, listWidth, this.field_22790, topListY, 25, this);
        packList.method_46421(this.field_22789 - listWidth - margin);
        packList.method_46419(topListY);
        packList.method_53533(listBottom - topListY);

        // Add widgets after setting positions
        this.method_37063(serverList);
        this.method_37063(packList);

        // Ensure Default Profile appears on startup
        if (selectedServer == null) {
            selectedServer = "Default Profile";
        }
        // Runs only after packList exists, since updatePackList clears it first.
        updatePackList();

        // Remove button (row above the bottom buttons)
        removeServerButton = class_4185.method_46430(class_2561.method_43470("Remove"),
                button -> removeServer())
                .method_46434(this.field_22789 / 2 - 155, removeButtonY, 100, 20)
                .method_46431();
        this.method_37063(removeServerButton);

        // Bottom buttons
        saveButton = class_4185.method_46430(class_2561.method_43470("Save & Close"),
                button -> {
                    ResourcePackLoader.LOGGER.info("Saving config from GUI...");
                    // Writes the static config, which is the object this screen has been editing.
                    ResourcePackLoader.saveConfig();
                    ResourcePackLoader.LOGGER.info("Config saved, closing screen");
                    this.method_25419();
                })
                .method_46434(this.field_22789 / 2 - 155, bottomButtonsY, 150, 20)
                .method_46431();
        this.method_37063(saveButton);

        cancelButton = class_4185.method_46430(class_2561.method_43470("Cancel"),
                button -> {
                    // Replaces the static config with a fresh load from disk, discarding in-memory
                    // edits. This screen's config field still points at the old object, but the
                    // screen closes right after.
                    ResourcePackLoader.reloadConfig();
                    this.method_25419();
                })
                .method_46434(this.field_22789 / 2 + 5, bottomButtonsY, 150, 20)
                .method_46431();
        this.method_37063(cancelButton);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int margin = 10;
        int listWidth = 150;
        int topListY = 70;
        int bottomButtonsY = this.field_22790 - 25;
        int listBottom = bottomButtonsY - 30;

        // Draw list backgrounds only around actual lists (avoid covering buttons row)
        // Left: Servers panel
        context.method_25294(margin, topListY, margin + listWidth, listBottom, 0xC0101010);
        // Right: Packs panel
        context.method_25294(this.field_22789 - listWidth - margin, topListY, this.field_22789 - margin, listBottom,
                0xC0101010);

        // Render widgets
        super.method_25394(context, mouseX, mouseY, delta);

        // Draw title (top center)
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFFFF);

        // Draw section headers just above lists
        int labelY = topListY - 12;
        context.method_25303(this.field_22793, "Server Profiles:", margin, labelY, 0xFFFFFFFF);

        // Draw selected server
        if (selectedServer != null) {
            String info = "Selected: " + selectedServer;
            context.method_25303(this.field_22793, info, this.field_22789 / 2 - 40, labelY, 0xFFAAAAAA);
        }
    }

    @Override
    public void method_25419() {
        // Returns to the parent given to the constructor.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    private void addServer() {
        // Normalizing before the empty check rejects input made only of whitespace.
        String address = normalizeServerAddress(serverAddressField.method_1882());
        if (address.isEmpty()) {
            ResourcePackLoader.LOGGER.warn("Attempted to add empty server address");
            return;
        }

        ResourcePackLoader.LOGGER.info("Adding server: '{}' (normalized)", address);

        // An existing profile is kept, so adding the same server twice does not reset its packs.
        ServerProfile profile = config.getServerProfile(address);
        if (profile == null) {
            profile = new ServerProfile();
            config.setServerProfile(address, profile);
            ResourcePackLoader.LOGGER.info("Created new profile for server: {}", address);
        } else {
            ResourcePackLoader.LOGGER.info("Server already exists: {}", address);
        }

        serverAddressField.method_1852("");
        // The server list is rebuilt first so it already contains the new entry, then the
        // selection moves to it and the pack list refreshes.
        updateServerList();
        setSelectedServer(address);
    }

    private void removeServer() {
        ResourcePackLoader.LOGGER.info("Remove button clicked! selectedServer={}", selectedServer);

        if (selectedServer == null) {
            ResourcePackLoader.LOGGER.warn("selectedServer is null, nothing to remove");
            return;
        }

        // The default entry is never removed, only replaced by an empty profile. Being empty, it
        // is then skipped on disconnect.
        if ("Default Profile".equals(selectedServer)) {
            // Clear default profile instead of removing
            ResourcePackLoader.LOGGER.info("Clearing Default Profile");
            config.setDefaultProfile(new ServerProfile());
            updatePackList();
            return;
        }

        String toRemove = selectedServer;
        ResourcePackLoader.LOGGER.info("Removing server: {}", toRemove);

        // Clear selection to avoid stale references during rebuild
        selectedServer = null;
        serverList.method_25313(null);

        config.removeServerProfile(toRemove);
        ResourcePackLoader.LOGGER.info("Server removed from config");

        // With the selection cleared, updatePackList empties the right panel and returns early.
        updateServerList();
        updatePackList();
        ResourcePackLoader.LOGGER.info("Lists updated after removal");
    }

    public void setSelectedServer(String server) {
        // The sentinel is kept verbatim, other names are normalized, and null clears the
        // selection.
        if (server != null && !server.equals("Default Profile")) {
            selectedServer = normalizeServerAddress(server);
        } else {
            selectedServer = server;
        }
        updatePackList();
    }

    public String getSelectedServer() {
        return selectedServer;
    }

    /**
     * Returns null for a null address or an unknown server, and the default profile for the
     * sentinel.
     */
    public ServerProfile getProfileForServerEntry(String serverAddress) {
        if (serverAddress == null)
            return null;

        if (serverAddress.equals("Default Profile")) {
            return config.getDefaultProfile();
        } else {
            return config.getServerProfile(serverAddress);
        }
    }

    private void updateServerList() {
        // The default entry is always added first. Servers follow in the config map's iteration
        // order, which for the HashMap that ModConfig builds is unspecified.
        serverList.clear();
        System.out.println("=== updateServerList() START ===");

        // Add default profile
        serverList.method_25321(new ServerListWidget.ServerEntry("Default Profile", serverList));
        ResourcePackLoader.LOGGER.info("Added Default Profile to server list");

        // Add servers from config
        int count = 0;
        for (String server : config.getServers().keySet()) {
            serverList.method_25321(new ServerListWidget.ServerEntry(server, serverList));
            System.out.println("  Added server: " + server);
            count++;
        }
        ResourcePackLoader.LOGGER.info("Added {} server entries to list (total: {})", count, count + 1);
        System.out.println("ServerList.children().size() = " + serverList.method_25396().size());
        System.out.println("=== updateServerList() END ===");

        // Reselect entry in rebuilt list
        if (selectedServer != null) {
            ServerListWidget.ServerEntry toSelect = null;
            for (ServerListWidget.ServerEntry entry : serverList.method_25396()) {
                if (entry != null && selectedServer.equals(entry.getServerAddress())) {
                    toSelect = entry;
                    break;
                }
            }
            serverList.method_25313(toSelect);
        }
    }

    private void updatePackList() {
        // Cleared first, so a null selection or a missing profile leaves the panel empty.
        packList.clear();
        if (selectedServer == null)
            return;

        // Get all available packs
        List<String> allPacks = PackManager.getAllAvailablePacks(showOnlyResourcePacks);
        // A set makes the missing check below a hash lookup instead of a list scan.
        Set<String> available = new HashSet<>(allPacks);

        // Get profile for selected server
        ServerProfile profile;
        if (selectedServer.equals("Default Profile")) {
            profile = config.getDefaultProfile();
        } else {
            profile = config.getServerProfile(selectedServer);
        }

        if (profile == null)
            return;

        // Create list of packs to show (available + configured but not available)
        LinkedHashSet<String> packsToShow = new LinkedHashSet<>(allPacks);
        packsToShow.addAll(profile.getEnable());
        packsToShow.addAll(profile.getDisable());

        // Add all packs to the widget
        for (String packName : packsToShow) {
            PackState state = PackState.NEUTRAL;

            // Enable is checked first, so a name present in both lists shows as ENABLE.
            if (profile.getEnable().contains(packName)) {
                state = PackState.ENABLE;
            } else if (profile.getDisable().contains(packName)) {
                state = PackState.DISABLE;
            }

            boolean missing = !available.contains(packName);

            packList.method_25321(new PackListWidget.PackEntry(packName, state, missing, packList));
        }
    }

    /**
     * currentState is the state the entry displayed. A DISABLE pack becomes NEUTRAL by leaving
     * both lists.
     */
    public void togglePack(String packName, PackState currentState) {
        if (selectedServer == null)
            return;

        ServerProfile profile;
        if (selectedServer.equals("Default Profile")) {
            profile = config.getDefaultProfile();
        } else {
            profile = config.getServerProfile(selectedServer);
        }

        if (profile == null)
            return;

        // Cycle: neutral -> enable -> disable -> neutral
        switch (currentState) {
            case NEUTRAL:
                // addEnablePack also removes the name from the disable list.
                profile.addEnablePack(packName);
                break;
            case ENABLE:
                profile.addDisablePack(packName);
                break;
            case DISABLE:
                profile.removePack(packName);
                break;
        }

        // Rebuilds every entry, so the panel shows the new state of the toggled pack.
        updatePackList();
    }

    /**
     * Each state carries the symbol and color its entry is drawn with.
     */
    public enum PackState {
        NEUTRAL("M", 0xFFAAAAAA),
        ENABLE("✓", 0xFF55FF55),
        DISABLE("✗", 0xFFFF5555);

        public final String symbol;
        public final int color;

        PackState(String symbol, int color) {
            this.symbol = symbol;
            this.color = color;
        }
    }
}

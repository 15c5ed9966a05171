/*
 * Shows server addresses as a scrollable list in ConfigScreen. A left click on a row stores that
 * address as the screen's selected server. Each row reads the selection back from ConfigScreen on
 * every render, so the highlight and red text follow whatever the screen holds, not the list's own
 * selection. Rows also carry helpers that find a server's favicon by reflection on the client's
 * server list, decode it from Base64 into a texture and register it once per address. The favicon
 * string and texture id are cached in static maps that every list instance shares.
 */
package com.belnezo.resourcepackloader.gui;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_11909;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_6382;

import org.jspecify.annotations.Nullable;

/**
 * Widget for displaying a scrollable list of servers.
 */
public class ServerListWidget extends class_350<ServerListWidget.ServerEntry> {
    private final ConfigScreen parent;

    // Cache server favicons to avoid re-registering
    private static final Map<String, String> FAVICON_BY_ADDRESS = new ConcurrentHashMap<>();
    /**
     * Maps an address to the texture id registered for it; it is filled together with
     * FAVICON_BY_ADDRESS and only after a successful registration.
     */
    private static final Map<String, class_2960> ICON_ID_BY_ADDRESS = new ConcurrentHashMap<>();

    public ServerListWidget(class_310 client, int width, int height, int y,
                           int itemHeight, ConfigScreen parent) {
        super(client, width, height, y, itemHeight);
        this.parent = parent;
    }

    /**
     * Clears all entries from the list.
     */
    public void clear() {
        this.method_25339();
    }

    @Override
    public int method_25321(ServerEntry entry) {
        return super.method_25321(entry);
    }

    @Override
    public int method_25322() {
        return this.field_22758 - 10;
    }

    @Override
    protected int method_65507() {
        // Scrollbar sits 6 pixels in from the widget's right edge, inside the 10-pixel margin left
        // by the row width.
        return this.method_46426() + this.field_22758 - 6;
    }

    @Override
    protected void method_47399(class_6382 builder) {
        // Required override, can be empty
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Simple bounds check - don't handle clicks outside the list
        if (!this.method_25405(click.comp_4798(), click.comp_4799())) {
            System.out.println("ServerListWidget.mouseClicked: not over list, returning false");
            return false;
        }

        // Also check Y bounds to be safe
        if (click.comp_4799() < this.method_46427() || click.comp_4799() >= this.method_55443()) {
            System.out.println("ServerListWidget.mouseClicked: Y=" + click.comp_4799() + " outside bounds [" + this.method_46427() + "," + this.method_55443() + "], returning false");
            return false;
        }

        // Item selection is handled here; other clicks, such as a scrollbar drag, go to the list
        if (click.method_74245() == 0) {
            ServerEntry entry = this.method_25308(click.comp_4798(), click.comp_4799());
            if (entry != null) {
                System.out.println("ServerListWidget.mouseClicked: Found entry, selecting and notifying parent");
                this.method_25313(entry);
                // Stores the address in the parent screen, which is what render later compares
                // against to draw the highlight.
                parent.setSelectedServer(entry.serverAddress);
                return true;
            }
        }

        System.out.println("ServerListWidget.mouseClicked: button=" + click.method_74245() + ", no entry found");
        return super.method_25402(click, doubleClick);
    }

    @Override
    public @Nullable class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * Entry in the server list.
     */
    public static class ServerEntry extends class_350.class_351<ServerEntry> {
        private final String serverAddress;
        private final ServerListWidget list;

        public ServerEntry(String serverAddress, ServerListWidget list) {
            this.serverAddress = serverAddress;
            this.list = list;
        }

        public String getServerAddress() {
            return serverAddress;
        }

        @Override
        public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta) {
            int x = this.method_73380();
            int y = this.method_73382();
            int width = this.method_73387();
            int height = this.method_73384();

            // Debug: Trace rendering
            System.out.println("ServerEntry.render(): " + serverAddress + " at X=" + x + " Y=" + y + " W=" + width + " H=" + height);

            // Selection comes from the parent screen on every frame, so a row stays highlighted
            // even if the base list's own selection changes.
            boolean isSelected = serverAddress.equals(list.parent.getSelectedServer());

            // Background for selected/hovered item
            if (isSelected) {
                // Highlight selected entry
                context.method_25294(x, y, x + width, y + height, 0x80FFFFFF);
            } else if (hovered) {
                // Subtle highlight for hovered entry
                context.method_25294(x, y, x + width, y + height, 0x40FFFFFF);
            }

            // Draw server address
            // The selected server's address is drawn in red and all others in white.
            int color = isSelected ? 0xFFFF5555 : 0xFFFFFFFF;

            context.method_25303(
                class_310.method_1551().field_1772,
                serverAddress,
                x + 5,
                y + (height - 8) / 2,
                color
            );
        }

        /**
         * Returns null for a null address, the "Default Profile" entry, no client, a blank or
         * unresolvable favicon, a failed decode or a failed registration; none of these failures
         * is cached, so the next call tries again.
         */
        private static class_2960 getOrCreateIconId(String address) {
            // Don't try to get favicon for "Default Profile"
            if (address == null || address.equals("Default Profile")) {
                return null;
            }

            class_310 client = class_310.method_1551();
            if (client == null) {
                return null;
            }

            String favicon = tryResolveFavicon(address);
            if (favicon == null || favicon.isBlank()) {
                return null;
            }

            // If the favicon text is unchanged since the last registration, the stored id is
            // reused and nothing is decoded or registered again.
            String cached = FAVICON_BY_ADDRESS.get(address);
            if (favicon.equals(cached)) {
                return ICON_ID_BY_ADDRESS.get(address);
            }

            // The id path comes from the address hash in hex: the address "a" hashes to 97, giving
            // "server_icon/61".
            class_2960 iconId = class_2960.method_60655("resourcepack-loader", "server_icon/" + Integer.toHexString(address.hashCode()));
            class_1043 tex = decodeFaviconTexture(favicon);
            if (tex == null) {
                return null;
            }

            try {
                // Registration happens before both maps are updated, so a throw here leaves the
                // maps as they were.
                client.method_1531().method_4616(iconId, tex);
                FAVICON_BY_ADDRESS.put(address, favicon);
                ICON_ID_BY_ADDRESS.put(address, iconId);
                return iconId;
            } catch (Throwable ignored) {
                return null;
            }
        }

        /**
         * Try to resolve the server favicon using client-side APIs if available.
         */
        private static String tryResolveFavicon(String address) {
            // Reaches the server list only by method and field names looked up at run time; any
            // failure in the outer steps ends the search with null.
            try {
                class_310 client = class_310.method_1551();
                if (client == null) return null;

                Object list = client.getClass().getMethod("getServerList").invoke(client);
                if (list == null) return null;

                try {
                    // Asks the list to reload from disk first; if that call fails, the search goes
                    // on with whatever the list already holds.
                    list.getClass().getMethod("loadFile").invoke(list);
                } catch (Throwable ignored) {
                }

                int size;
                try {
                    size = (Integer) list.getClass().getMethod("size").invoke(list);
                } catch (Throwable t) {
                    return null;
                }

                for (int i = 0; i < size; i++) {
                    Object info;
                    try {
                        // Tries the accessor "get" first and falls back to "getServerInfo"; an
                        // index that neither can read is skipped.
                        info = list.getClass().getMethod("get", int.class).invoke(list, i);
                    } catch (Throwable t1) {
                        try {
                            info = list.getClass().getMethod("getServerInfo", int.class).invoke(list, i);
                        } catch (Throwable t2) {
                            continue;
                        }
                    }
                    if (info == null) continue;

                    String addr;
                    try {
                        addr = (String) info.getClass().getField("address").get(info);
                    } catch (Throwable t) {
                        continue;
                    }

                    // Addresses match without regard to case. An entry that matches but has no
                    // String favicon does not stop the loop, so a later entry with the same
                    // address can still supply one.
                    if (addr == null || !addr.equalsIgnoreCase(address)) continue;

                    // Try to get favicon from ServerInfo
                    try {
                        // Tries a getFavicon method first and then a public favicon field; only a
                        // String result is returned.
                        Object v = info.getClass().getMethod("getFavicon").invoke(info);
                        if (v instanceof String) return (String) v;
                    } catch (Throwable ignored) {
                    }
                    try {
                        Object v = info.getClass().getField("favicon").get(info);
                        if (v instanceof String) return (String) v;
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
                return null;
            }
            return null;
        }

        private static class_1043 decodeFaviconTexture(String favicon) {
            try {
                String b64 = favicon;
                String prefix = "data:image/png;base64,";
                // Accepts either a plain Base64 string or one carrying the PNG data-URI prefix,
                // which is cut off before decoding.
                if (b64.startsWith(prefix)) {
                    b64 = b64.substring(prefix.length());
                }
                byte[] bytes = Base64.getDecoder().decode(b64);
                class_1011 img = class_1011.method_4309(new ByteArrayInputStream(bytes));
                return new class_1043(() -> "resourcepack-loader/server_icon", img);
            } catch (Throwable ignored) {
                return null;
            }
        }
    }
}

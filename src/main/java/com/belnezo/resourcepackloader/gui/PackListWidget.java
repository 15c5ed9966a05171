/*
 * Shows resource packs as a scrollable list of rows inside ConfigScreen, each row drawing a state
 * symbol from its ConfigScreen.PackState and then the pack's display name from PackManager. A left
 * click on a row selects it and hands the pack name and the row's current state to
 * ConfigScreen.togglePack, which decides what happens next. Clicks outside the widget are refused,
 * and any other click goes to the base list. A missing flag on a row greys its name and adds a
 * suffix.
 */
package com.belnezo.resourcepackloader.gui;

import com.belnezo.resourcepackloader.manager.PackManager;

import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_6382;

import org.jspecify.annotations.Nullable;

/**
 * Widget for displaying a scrollable list of resource packs.
 */
public class PackListWidget extends class_350<PackListWidget.PackEntry> {
    /**
     * Screen that receives toggle requests when a row is clicked.
     */
    private final ConfigScreen parent;

    public PackListWidget(class_310 client, int width, int height, int y,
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
    public int method_25321(PackEntry entry) {
        return super.method_25321(entry);
    }

    @Override
    public int method_25322() {
        // Rows are 10 pixels narrower than the widget, so a widget 200 wide gives rows 190 wide.
        return this.field_22758 - 10;
    }

    @Override
    protected int method_65507() {
        // Puts the scrollbar 6 pixels in from the right edge: with left edge 10 and width 200 it
        // sits at x = 204.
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
            System.out.println("PackListWidget.mouseClicked: not over list, returning false");
            return false;
        }

        // Also check Y bounds to be safe
        if (click.comp_4799() < this.method_46427() || click.comp_4799() >= this.method_55443()) {
            System.out.println("PackListWidget.mouseClicked: Y=" + click.comp_4799() + " outside bounds [" + this.method_46427() + "," + this.method_55443() + "], returning false");
            return false;
        }

        // Item selection is handled here; other clicks, such as a scrollbar drag, go to the list
        if (click.method_74245() == 0) {
            PackEntry entry = this.method_25308(click.comp_4798(), click.comp_4799());
            if (entry != null) {
                System.out.println("PackListWidget.mouseClicked: Found entry, selecting and notifying parent");
                this.method_25313(entry);
                // Passes the row's state as it is; this method does not change it, so any new
                // state has to come from the parent.
                parent.togglePack(entry.packName, entry.state);
                return true;
            }
        }

        System.out.println("PackListWidget.mouseClicked: button=" + click.method_74245() + ", no entry found");
        return super.method_25402(click, doubleClick);
    }

    @Override
    public @Nullable class_364 method_25399() {
        // Answers with the base list's method_25336 instead of its own focus lookup.
        return super.method_25336();
    }

    /**
     * Entry in the pack list.
     */
    public static class PackEntry extends class_350.class_351<PackEntry> {
        private final String packName;
        private ConfigScreen.PackState state;
        private final boolean missing; // Pack not currently loaded in Minecraft
        private final PackListWidget list;

        public PackEntry(String packName, ConfigScreen.PackState state, boolean missing, PackListWidget list) {
            this.packName = packName;
            this.state = state;
            this.missing = missing;
            this.list = list;
        }

        @Override
        public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta) {
            class_310 client = class_310.method_1551();
            int x = this.method_73380();
            int y = this.method_73382();
            int width = this.method_73387();
            int height = this.method_73384();

            // Background for hovered item
            if (hovered) {
                // Half-transparent white fill (alpha 0x40) drawn before the text so the text stays
                // on top.
                context.method_25294(x, y, x + width, y + height, 0x40FFFFFF);
            }

            // Draw state icon
            context.method_25303(
                client.field_1772,
                state.symbol,
                x + 5,
                y + (height - 8) / 2,
                state.color
            );

            // Draw pack name
            String displayName = PackManager.getPackDisplayName(packName);
            int color = 0xFFFFFFFF;

            // Missing packs are drawn grey with " (missing)" appended, but are still listed and
            // clickable.
            if (missing) {
                color = 0xFFAAAAAA;
                displayName += " (missing)";
            }

            context.method_25303(
                client.field_1772,
                displayName,
                x + 20,
                y + (height - 8) / 2,
                color
            );
        }
    }
}

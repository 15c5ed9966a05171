/*
 * Drives the config screen by sending clicks at fixed GUI coordinates and text to its first text
 * field, then reads the screen's printed render and the saved config file. Helpers turn row
 * numbers into click positions and pull the state symbol drawn beside a pack's label out of the
 * last render. Each test starts with a.zip and b.zip in resourcepacks, so the pack column holds
 * five rows.
 */
package com.belnezo.resourcepackloader.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnezo.resourcepackloader.Game;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 4 to 8: the config screen as a player clicks and types on it at the launcher's GUI size. */
class ConfigScreenTest {
    /**
     * Button positions at the 640x360 GUI size; a change to the screen's layout has to be matched
     * here.
     */
    static final String ADD = "click 425 32";
    static final String REMOVE = "click 215 320";
    static final String SAVE = "click 240 345";
    static final String CANCEL = "click 400 345";

    @TempDir
    Path gameDir;

    @BeforeEach
    void packs() throws Exception {
        Game.withPacks(gameDir, "a.zip", "b.zip");
    }

    /** A click on the row'th server entry, "Default Profile" being row 0. */
    static String server(int row) {
        // Rows are 25 apart starting at y 82, so server(1), the first server entry, clicks at y
        // 107.
        return "click 80 " + (82 + 25 * row);
    }

    /** A click on the row'th pack: vanilla, programmer_art, high_contrast, file/a.zip, file/b.zip. */
    static String pack(int row) {
        // pack(3) clicks a.zip at y 157 and pack(4) clicks b.zip at y 182.
        return "click 550 " + (82 + 25 * row);
    }

    /** The text of the last render of the screen. */
    static String lastScreen(String out) {
        // Throws if no render was printed, since lastIndexOf then gives -1.
        return out.substring(out.lastIndexOf("Screen ConfigScreen:"));
    }

    /** The state symbol drawn on the row of the pack with this label, in the last render. */
    static String symbol(String out, String label) {
        // Matches a quoted single non-space character on the line just before the label's text
        // line, so the symbol has to be drawn directly ahead of the label.
        Matcher row = Pattern.compile("\"(\\S)\"\\R  text at \\d+,\\d+ \\w+ \"" + Pattern.quote(label) + "\"")
                .matcher(lastScreen(out));
        return row.find() ? row.group(1) : "none";
    }

    JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(Game.configFile(gameDir))).getAsJsonObject();
    }

    @Test
    void addServerStoresTheAddressNormalizedAndSelectsIt() throws Exception {
        // The argument keeps a space before and after the address, so the expected entry shows
        // both trimming and lower-casing.
        String out = Game.play(gameDir, "key 344", "type  Play.Example.COM ", ADD, "screen", SAVE);
        assertTrue(lastScreen(out).contains("FFFF5555 \"play.example.com\""), out);
        assertTrue(lastScreen(out).contains("\"Selected: play.example.com\""), out);
        assertTrue(savedConfig().getAsJsonObject("servers").has("play.example.com"), out);
    }

    @Test
    void addServerRefusesAnEmptyAddressOnlySelectsAnExistingOneAndKeeps128Characters() throws Exception {
        String longAddress = "x".repeat(130);
        // After the empty Add, a.net is added, Default Profile is selected, and A.NET is added
        // again; the saved keys show that this made no second entry and that the 130-character
        // address was cut to 128.
        String out = Game.play(gameDir, "key 344", ADD, "type a.net", ADD, server(0), "type A.NET", ADD, "screen",
                "type " + longAddress, ADD, SAVE);
        assertTrue(out.contains("Attempted to add empty server address"), out);
        assertTrue(lastScreen(out).contains("\"Selected: a.net\""), out);
        assertEquals(1, Game.count(lastScreen(out), "FFFF5555 \"a.net\""), out);
        assertEquals(Set.of("a.net", "x".repeat(128)), savedConfig().getAsJsonObject("servers").keySet());
    }

    @Test
    void selectingAProfileListsItsPacksAndTheMissingOnes() throws Exception {
        Game.writeConfig(gameDir, "{\"defaultProfile\":{},\"servers\":{\"s.net\":"
                + "{\"enable\":[\"file/a.zip\"],\"disable\":[\"file/gone.zip\"]}}}");
        String out = Game.play(gameDir, "key 344", server(1), "screen");
        assertTrue(lastScreen(out).contains("\"Selected: s.net\""), out);
        assertEquals("✓", symbol(out, "a.zip"), out);
        // M marks b.zip, which the profile names in neither list.
        assertEquals("M", symbol(out, "b.zip"), out);
        assertEquals("✗", symbol(out, "file/gone.zip (missing)"), out);
        assertTrue(lastScreen(out).contains("FFAAAAAA \"file/gone.zip (missing)\""), out);
        assertFalse(lastScreen(out).contains("Fabric Mods"), out);
    }

    @Test
    void clickingAPackCyclesItsStateThroughEnableDisableAndNeutral() throws Exception {
        String out = Game.play(gameDir, "key 344", pack(4), "screen", pack(4), "screen", pack(4), "screen");
        // The lookahead keeps the marker at the head of each piece, and renders[0] is the output
        // before the first render.
        String[] renders = out.split("(?=Screen ConfigScreen:)");
        assertEquals("✓ ✗ M", symbol(renders[1], "b.zip") + " " + symbol(renders[2], "b.zip") + " "
                + symbol(renders[3], "b.zip"), out);
    }

    @Test
    void removeDropsTheServerProfileAndEmptiesTheDefaultOne() throws Exception {
        Game.writeConfig(gameDir, "{\"defaultProfile\":{\"enable\":[\"vanilla\"]},\"servers\":{\"s.net\":{}}}");
        String out = Game.play(gameDir, "key 344", server(1), REMOVE, "screen", server(0), REMOVE, SAVE);
        assertFalse(lastScreen(out).contains("\"s.net\""), out);
        // Removing the default profile empties both of its lists rather than deleting the key.
        assertEquals(JsonParser.parseString("{\"defaultProfile\":{\"enable\":[],\"disable\":[]},\"servers\":{}}"),
                savedConfig());
    }

    @Test
    void saveWritesTheEditsAndCancelDropsThem() throws Exception {
        String out = Game.play(gameDir, "key 344", pack(3), SAVE, "screen", "key 344", pack(3), pack(4), CANCEL,
                "key 344", "screen");
        // Save closes straight back to no screen, the parent the config screen was opened over.
        assertTrue(out.contains("Config saved, closing screen\nNo screen is open"), out);
        assertEquals(JsonParser.parseString("{\"enable\":[\"file/a.zip\"],\"disable\":[]}"),
                savedConfig().get("defaultProfile"));
        assertEquals("✓", symbol(out, "a.zip"), out);
        assertEquals("M", symbol(out, "b.zip"), out);
    }
}

/*
 * Checks start-up and both ways of opening the config screen. Each test runs the game in its own
 * process on a fresh temporary game directory.
 */
package com.belnezo.resourcepackloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 3: the start, and the two ways to the config screen. */
class StartTest {
    static final String CANCEL = "click 400 345";

    @TempDir
    Path gameDir;

    @Test
    void firstStartWritesDefaultConfigAndARestartKeepsSavedProfiles() throws Exception {
        Game.play(gameDir);
        assertEquals(JsonParser.parseString("{\"defaultProfile\":{\"enable\":[],\"disable\":[]},\"servers\":{}}"),
                JsonParser.parseString(Files.readString(Game.configFile(gameDir))));

        // Key 344 is GLFW's right shift, and the clicks hit the Add and Save buttons, so this run
        // saves a profile for the next run to load.
        Game.play(gameDir, "key 344", "type saved.example.com", "click 425 32", "click 240 345");
        String out = Game.play(gameDir, "key 344", "screen");
        assertTrue(out.contains("Loaded server profile: 'saved.example.com'"), out);
        assertTrue(out.contains("\"saved.example.com\""), out);
    }

    @Test
    void aConfigFileCutShortStillLetsTheModStart() throws Exception {
        // The JSON lacks its final closing brace.
        Game.writeConfig(gameDir, "{\"servers\":{\"a.com\":{\"enable\":[\"x\"]}");
        String out = Game.play(gameDir, "key 344", "screen");
        assertTrue(out.contains("Resource Pack Loader initialized successfully"), out);
        assertTrue(out.contains("Screen ConfigScreen:"), out);
    }

    @Test
    void rightShiftOpensConfigScreenOverTheCurrentOneAndReturnsToIt() throws Exception {
        // The two presses stack two config screens. The first Cancel returns to the lower one,
        // which the screen action renders, and the second Cancel returns to no screen, so exactly
        // one render is expected.
        String out = Game.play(gameDir, "key 344", "key 344", CANCEL, "screen", CANCEL, "screen");
        String[] screens = out.split("Screen ConfigScreen:", -1);
        assertEquals(2, screens.length, out);
        assertTrue(screens[1].contains("\"Resource Pack Loader Configuration\""), out);
        assertTrue(screens[1].contains("No screen is open"), out);
    }

    @Test
    void modMenuOpensConfigScreen() throws Exception {
        // Opens the screen through the modmenu entrypoint registered under the mod id, with no
        // screen as its parent.
        String out = Game.play(gameDir, "mods resourcepack-loader", "screen");
        assertTrue(out.contains("Screen ConfigScreen:"), out);
        assertTrue(out.contains("\"Server Profiles:\""), out);
    }
}

/*
 * Checks the profiles the mod applies when the player joins or leaves a server. Each test runs the
 * whole game through Game.play and reads what it printed. Every test writes a config, with a.zip
 * and b.zip in resourcepacks, and then asserts on pack listings and log lines. Each action except
 * wait runs in one client tick of about 50 ms, while wait sleeps between actions as ticks go on,
 * so the waits set the timing the asserts rely on.
 */
package com.belnezo.resourcepackloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 9 and 10: profiles applied on joining and leaving a server, and the rules they keep. */
class ConnectionTest {
    @TempDir
    Path gameDir;

    @BeforeEach
    void packs() throws Exception {
        Game.withPacks(gameDir, "a.zip", "b.zip");
    }

    /**
     * Both arguments are raw JSON spliced in unquoted, so config("{}", "{}") writes
     * {"defaultProfile":{},"servers":{}}.
     */
    void config(String defaultProfile, String servers) throws Exception {
        Game.writeConfig(gameDir, "{\"defaultProfile\":" + defaultProfile + ",\"servers\":" + servers + "}");
    }

    @Test
    void joiningAppliesTheServerProfileASecondLater() throws Exception {
        // The key is in mixed case while the join uses lower case, so the lookup is expected not
        // to depend on case; file/gone.zip has no file in resourcepacks.
        config("{}", "{\"Play.Example.COM\":{\"enable\":[\"file/a.zip\",\"file/gone.zip\"],\"disable\":[\"vanilla\"]}}");
        String out = Game.play(gameDir, "join play.example.com", "packs", "wait 1500", "packs");
        // With limit -1 the pieces are the text before the first vanilla line, then the listing
        // taken right after the join, then the one taken 1.5 s later.
        String[] listings = out.split("vanilla \"Default\"", -1);
        assertTrue(listings[1].startsWith(" enabled") && listings[1].contains("file/a.zip \"a.zip\" disabled"), out);
        assertTrue(listings[2].startsWith(" disabled") && listings[2].contains("file/a.zip \"a.zip\" enabled"), out);
        assertTrue(out.contains("Reloading resources from packs: fabric, file/a.zip"), out);
        assertEquals(1, Game.count(out, "Pack not found: file/gone.zip"), out);
    }

    @Test
    void leavingAppliesTheDefaultProfileASecondLater() throws Exception {
        config("{\"enable\":[\"programmer_art\"],\"disable\":[]}", "{}");
        String out = Game.play(gameDir, "join other.example.com", "leave", "wait 1500", "packs");
        assertTrue(out.contains("Applied default profile on disconnect"), out);
        assertTrue(out.contains("programmer_art \"Programmer Art\" enabled"), out);
    }

    @Test
    void nothingIsAppliedWithinTwoSecondsOfTheLastChange() throws Exception {
        config("{\"enable\":[\"programmer_art\"],\"disable\":[]}", "{\"s.net\":{\"enable\":[\"file/a.zip\"]}}");
        // The leave comes about 1.5 s after the join, after the server profile's reload, and the
        // last wait lets the default profile's delay pass; the test expects that application to be
        // skipped, leaving a single reload.
        String out = Game.play(gameDir, "join s.net", "wait 1500", "leave", "wait 1500", "packs");
        assertTrue(out.contains("Reload cooldown active, skipping profile application"), out);
        assertTrue(out.contains("programmer_art \"Programmer Art\" disabled"), out);
        assertEquals(1, Game.count(out, "Reloading resources"), out);
    }

    @Test
    void aMissingPackIsWarnedAboutOnce() throws Exception {
        config("{}", "{\"s.net\":{\"enable\":[\"file/gone.zip\"]}}");
        String out = Game.play(gameDir, "join s.net", "wait 1500", "leave", "join s.net", "wait 1500");
        assertEquals(2, Game.count(out, "Joined server: s.net"), out);
        assertEquals(1, Game.count(out, "Pack not found: file/gone.zip"), out);
    }

    @Test
    void disablingAPackThatIsNotEnabledChangesNothing() throws Exception {
        config("{}", "{\"s.net\":{\"disable\":[\"programmer_art\"]}}");
        String out = Game.play(gameDir, "join s.net", "wait 1500", "packs");
        assertFalse(out.contains("Reloading resources"), out);
        assertTrue(out.contains("vanilla \"Default\" enabled"), out);
    }

    @Test
    void aReconnectWithinASecondKeepsTheServerPacks() throws Exception {
        config("{\"enable\":[\"programmer_art\"],\"disable\":[]}", "{}");
        // No wait separates the leave from the second join, so they land on consecutive ticks
        // about 50 ms apart.
        String out = Game.play(gameDir, "join s.net", "leave", "join s.net", "wait 1500", "packs");
        assertTrue(out.contains("Skip default profile: network handler present (likely reconnect)"), out);
        assertTrue(out.contains("programmer_art \"Programmer Art\" disabled"), out);
    }

    @Test
    void singleplayerAndServersWithoutAProfileChangeNothing() throws Exception {
        config("{}", "{\"s.net\":{\"enable\":[\"file/a.zip\"]}}");
        // A bare join passes a null server entry, as a singleplayer world does.
        String out = Game.play(gameDir, "join", "wait 1500", "join other.net", "wait 1500");
        assertTrue(out.contains("No profile configured for server: other.net"), out);
        assertFalse(out.contains("Reloading resources"), out);
    }
}

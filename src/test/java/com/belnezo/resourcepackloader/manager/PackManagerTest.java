/*
 * Tests PackManager's static queries against a client built directly in the test JVM. That client
 * has five packs, two of which come from the fabric source, and only vanilla and fabric are
 * enabled.
 */
package com.belnezo.resourcepackloader.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnezo.resourcepackloader.Game;

import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_5352;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: PackManager's public calls, on a client with packs of every kind. */
class PackManagerTest {
    @TempDir
    Path gameDir;

    static class_3288 pack(String id, String name, String source) {
        return new class_3288(id, class_2561.method_43470(name), new class_5352(source));
    }

    @BeforeEach
    void client() throws Exception {
        // The game directory holds my-pack.zip while the listed file pack is file/My_Pack.zip, so
        // the asserts show that results come from the client's pack list rather than from the
        // folder.
        FabricLoader.getInstance().setGameDir(Game.withPacks(gameDir, "my-pack.zip"));
        new class_310(new class_3283(List.of(
                pack("vanilla", "Default", "builtin"),
                pack("fabric", "Fabric Mods", "fabric"),
                pack("mod_resources", "Some Mod Resources", "fabric"),
                pack("file/My_Pack.zip", "My_Pack.zip", "file"),
                pack("server/abc", "Server Pack", "server")), List.of("vanilla", "fabric")), 640, 360);
    }

    @Test
    void availablePacksLeaveOutFabricModPacksOrKeepOnlyLocalAndBuiltinOnes() {
        // Without an argument both fabric-source packs are dropped but the server pack stays; with
        // true only the builtin and file sources remain.
        assertEquals(List.of("vanilla", "file/My_Pack.zip", "server/abc"), PackManager.getAllAvailablePacks());
        assertEquals(List.of("vanilla", "file/My_Pack.zip"), PackManager.getAllAvailablePacks(true));
    }

    @Test
    void enabledPacksAndDisplayNames() {
        assertEquals(List.of("vanilla", "fabric"), PackManager.getEnabledPacks());
        assertTrue(PackManager.isPackEnabled("fabric"));
        assertFalse(PackManager.isPackEnabled("server/abc"));
        assertEquals("Server Pack", PackManager.getPackDisplayName("server/abc"));
        // An id with no pack gives back the id itself.
        assertEquals("file/gone.zip", PackManager.getPackDisplayName("file/gone.zip"));
    }
}

// Stand-in for Fabric Loader; not the real one: the game directory the launcher sets, and the
// config directory under it.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("").toAbsolutePath();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Set by the launcher before any mod starts. */
    public void setGameDir(Path gameDir) {
        // Fabric Loader has no such setter; there the game directory is fixed at launch.
        this.gameDir = gameDir.toAbsolutePath();
    }
}

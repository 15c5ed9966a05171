package com.belnezo.resourcepackloader;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

/**
 * Runs the game through the launcher in a JVM of its own, as a player does: the lines are the
 * player's actions, and what the game printed comes back.
 */
public final class Game {
    /** A game directory with these files in its resourcepacks folder. */
    public static Path withPacks(Path gameDir, String... packFiles) throws IOException {
        Files.createDirectories(gameDir.resolve("resourcepacks"));
        for (String pack : packFiles) {
            Files.writeString(gameDir.resolve("resourcepacks").resolve(pack), "pack");
        }
        return gameDir;
    }

    public static Path configFile(Path gameDir) {
        return gameDir.resolve("config").resolve("resourcepack-loader.json");
    }

    public static void writeConfig(Path gameDir, String json) throws IOException {
        Files.createDirectories(configFile(gameDir).getParent());
        Files.writeString(configFile(gameDir), json);
    }

    /** How often the text stands in the output. */
    public static int count(String output, String text) {
        // The -1 limit keeps trailing empty parts, so a match at the very end still counts: "ab"
        // in "xab" splits into ["x", ""], giving 1.
        return output.split(Pattern.quote(text), -1).length - 1;
    }

    public static String play(Path gameDir, String... lines) throws IOException, InterruptedException {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // The child JVM reuses this class path, so it loads the same mod and launcher. Stderr is
        // merged so that stack traces land in the output.
        Process game = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "launcher.Launcher", "--gameDir", gameDir.toString()).redirectErrorStream(true).start();
        // Closing the input ends the launcher's read loop after the last line. Without it the
        // child never quits and readAllBytes blocks.
        try (Writer input = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            input.write(String.join("\n", lines) + "\n");
        }
        // All output is read before waitFor, since a full pipe would stall the child.
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        return output;
    }
}

// Plays the game's and Fabric Loader's part here; not the real game or loader. It builds the client
// with its packs, starts every mod whose fabric.mod.json is on the class path, runs the client
// thread (a player's action, the tasks handed to execute, the end-of-tick listeners, every 50 ms)
// and takes a player's actions as lines on standard input: key, click, type, screen, mods, join,
// leave, packs, wait and quit.
package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5352;
import net.minecraft.class_634;
import net.minecraft.class_642;

public final class Launcher {
    /** The GUI size: a 1280x720 window at GUI scale 2. */
    static final int GUI_WIDTH = 640;
    static final int GUI_HEIGHT = 360;

    private final class_310 client;
    private final Map<String, ModMenuApi> modMenuEntrypoints = new HashMap<>();
    private final BlockingQueue<Action> actions = new LinkedBlockingQueue<>();
    private volatile boolean running = true;
    private int mouseX = -1;
    private int mouseY = -1;

    private record Action(String line, CompletableFuture<Void> done) {
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Path gameDir = Path.of("");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        Launcher game = new Launcher(gameDir);
        Thread clientThread = new Thread(game::runClient, "Render thread");
        clientThread.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            game.perform(line.replace("\r", ""));
        }
        game.running = false;
        clientThread.join();
    }

    private Launcher(Path gameDir) throws IOException {
        FabricLoader.getInstance().setGameDir(gameDir);
        client = createClient(gameDir);
    }

    /**
     * The client's packs: the game's builtin ones, Fabric's pack for the mods' resources, and one for
     * each file or folder in the game directory's resourcepacks; vanilla and fabric start enabled.
     */
    private static class_310 createClient(Path gameDir) throws IOException {
        class_5352 builtin = new class_5352("builtin");
        List<class_3288> packs = new ArrayList<>(List.of(
                new class_3288("vanilla", class_2561.method_43470("Default"), builtin),
                new class_3288("programmer_art", class_2561.method_43470("Programmer Art"), builtin),
                new class_3288("high_contrast", class_2561.method_43470("High Contrast"), builtin),
                new class_3288("fabric", class_2561.method_43470("Fabric Mods"), new class_5352("fabric"))));
        Path dir = gameDir.resolve("resourcepacks");
        if (Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.list(dir)) {
                files.map(file -> file.getFileName().toString()).sorted().forEach(name -> packs.add(
                        new class_3288("file/" + name, class_2561.method_43470(name), new class_5352("file"))));
            }
        }
        return new class_310(new class_3283(packs, List.of("vanilla", "fabric")), GUI_WIDTH, GUI_HEIGHT);
    }

    /** Calls the client entrypoints of every fabric.mod.json on the class path and keeps the modmenu ones. */
    private void startMods() throws Exception {
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            String id = mod.get("id").getAsString();
            JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
            System.out.println("Loading mod " + id);
            // Only plain class-name strings are read from the modmenu and client lists, and main
            // entrypoints are not run. Fabric Loader also accepts objects that name a language
            // adapter, and it runs main entrypoints before client ones.
            for (JsonElement name : entrypoints.has("modmenu") ? entrypoints.getAsJsonArray("modmenu") : List.<JsonElement>of()) {
                modMenuEntrypoints.put(id, (ModMenuApi) instantiate(name.getAsString()));
            }
            for (JsonElement name : entrypoints.has("client") ? entrypoints.getAsJsonArray("client") : List.<JsonElement>of()) {
                ((ClientModInitializer) instantiate(name.getAsString())).onInitializeClient();
            }
        }
    }

    private static Object instantiate(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /** The client thread: starts the mods, then each tick runs a player's action, the tasks and the tick. */
    private void runClient() {
        try {
            startMods();
        } catch (Exception e) {
            // A failing mod start is printed and the client keeps ticking; Fabric Loader instead
            // stops the game when an entrypoint throws.
            e.printStackTrace(System.out);
        }
        while (running || !actions.isEmpty()) {
            Action action = actions.poll();
            try {
                if (action != null) {
                    act(action.line());
                }
                client.runTasks();
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                client.runTasks();
            } catch (RuntimeException e) {
                // An exception in an action or a tick is printed and the loop moves on to the next
                // tick, where the game would stop with a crash report.
                e.printStackTrace(System.out);
            }
            if (action != null) {
                action.done().complete(null);
            }
            try {
                // The 50 ms sleep comes after the tick's work, so ticks run a little slower than
                // the game's 20 per second, and missed ticks are never caught up.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Carries out one line; it returns once the tick it ran in, and the tasks it queued, are done. */
    private void perform(String line) throws InterruptedException {
        if (line.startsWith("wait ")) {
            Thread.sleep(Long.parseLong(line.substring(5).strip()));
            return;
        }
        Action action = new Action(line, new CompletableFuture<>());
        actions.add(action);
        action.done().join();
    }

    private void act(String line) {
        int space = line.indexOf(' ');
        String command = space < 0 ? line.strip() : line.substring(0, space);
        String argument = space < 0 ? "" : line.substring(space + 1);
        class_437 screen = client.field_1755;
        switch (command) {
            case "key" -> class_304.press(Integer.parseInt(argument.strip()));
            case "click" -> {
                String[] xy = argument.strip().split("\\s+");
                mouseX = Integer.parseInt(xy[0]);
                mouseY = Integer.parseInt(xy[1]);
                if (screen == null || !screen.method_25402(new class_11909(mouseX, mouseY, 0), false)) {
                    System.out.println("The click reached nothing");
                }
            }
            case "type" -> {
                class_342 field = screen == null ? null : (class_342) screen.children().stream()
                        .filter(class_342.class::isInstance).findFirst().orElse(null);
                if (field == null) {
                    System.out.println("No text field to type into");
                } else {
                    field.write(argument);
                }
            }
            case "screen" -> {
                if (screen == null) {
                    System.out.println("No screen is open");
                } else {
                    System.out.println("Screen " + screen.getClass().getSimpleName() + ":");
                    screen.method_25394(new class_332(), mouseX, mouseY, 0);
                }
            }
            case "mods" -> {
                ModMenuApi entrypoint = modMenuEntrypoints.get(argument.strip());
                if (entrypoint == null) {
                    System.out.println("No config screen for mod " + argument.strip());
                } else {
                    // The current screen, possibly null, becomes the parent, whereas ModMenu
                    // passes its own mod list screen.
                    client.method_1507(entrypoint.getModConfigScreenFactory().create(screen));
                }
            }
            case "join" -> {
                String address = argument.strip();
                class_634 handler = new class_634();
                client.setConnection(handler, address.isEmpty() ? null : new class_642(address));
                System.out.println(address.isEmpty() ? "Opened a singleplayer world" : "Connected to " + address);
                ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, null, client);
            }
            case "leave" -> {
                class_634 handler = client.method_1562();
                if (handler == null) {
                    System.out.println("Not connected");
                } else {
                    ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
                    client.setConnection(null, null);
                    System.out.println("Disconnected");
                }
            }
            case "packs" -> {
                List<String> enabled = List.copyOf(client.method_1520().method_29210());
                for (class_3288 pack : client.method_1520().method_14441()) {
                    System.out.printf("%s \"%s\" %s%n", pack.method_14463(), pack.method_14457().getString(),
                            enabled.contains(pack.method_14463()) ? "enabled" : "disabled");
                }
            }
            case "" -> {
            }
            default -> System.out.println("Unknown action: " + line);
        }
    }
}

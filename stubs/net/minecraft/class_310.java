// Stand-in for the game's client; not the real class. It holds the open screen, the pack manager
// and the connection, and runs the tasks handed to execute when the launcher's client thread asks.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static class_310 instance;

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_3283 packManager;
    private final class_1060 textureManager = new class_1060();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final int guiWidth;
    private final int guiHeight;
    private class_634 networkHandler;
    private class_642 serverEntry;

    public class_310(class_3283 packManager, int guiWidth, int guiHeight) {
        this.packManager = packManager;
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Queues the task for the client thread, whichever thread calls. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, and those they queue; called on the client thread. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /**
     * The game's client also tells the old screen it is removed; this stub only replaces it.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    public class_3283 method_1520() {
        return packManager;
    }

    /** Reloads the resources of the enabled packs; here it prints which packs it loads. */
    public CompletableFuture<Void> method_1521() {
        System.out.println("Reloading resources from packs: " + String.join(", ", packManager.method_29210()));
        return CompletableFuture.completedFuture(null);
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    /** Sets the connection; both are null when not connected, the entry alone in singleplayer. */
    public void setConnection(class_634 handler, class_642 entry) {
        networkHandler = handler;
        serverEntry = entry;
    }

    public class_1060 method_1531() {
        return textureManager;
    }
}

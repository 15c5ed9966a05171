// Stand-in for the game's resource pack source; not the real class: a named source ("builtin",
// "fabric", "file"), which its text form gives.
package net.minecraft;

public final class class_5352 {
    private final String name;

    public class_5352(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

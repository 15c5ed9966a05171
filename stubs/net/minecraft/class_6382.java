// Stand-in for the game's narration message builder; not the real class. Nothing narrates here.
package net.minecraft;

public interface class_6382 {
}

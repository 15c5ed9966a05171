// Stand-in for the game's text renderer; not the real class. The draw context prints text instead
// of drawing it, so this holds nothing.
package net.minecraft;

public class class_327 {
}

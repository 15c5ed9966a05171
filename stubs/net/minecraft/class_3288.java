// Stand-in for the game's resource pack profile; not the real class: its id, display name and source.
package net.minecraft;

public record class_3288(String method_14463, class_2561 method_14457, class_5352 method_29483) {
}

// Stand-in for Fabric API's key binding helper; not the real one.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    /** The client then counts the presses of the binding's key for it. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        return class_304.register(keyBinding);
    }
}

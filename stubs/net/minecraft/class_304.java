// Stand-in for the game's key binding; not the real class. A registered binding counts the presses
// of its key, and method_1436 takes them one at a time.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
    private static final List<class_304> REGISTERED = new CopyOnWriteArrayList<>();

    private final int keyCode;
    private int timesPressed;

    /**
     * Unlike the game's binding, this one ignores the translation key, input type and category.
     */
    public class_304(String translationKey, class_3675.class_307 type, int keyCode, class_11900 category) {
        this.keyCode = keyCode;
    }

    /** Makes the client count the presses of this binding's key. */
    public static class_304 register(class_304 binding) {
        REGISTERED.add(binding);
        return binding;
    }

    /** A press of this key (a GLFW code) reaches every registered binding bound to it. */
    public static void press(int keyCode) {
        for (class_304 binding : REGISTERED) {
            if (binding.keyCode == keyCode) {
                binding.timesPressed++;
            }
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** The category a binding is listed under in the controls. */
    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }
}

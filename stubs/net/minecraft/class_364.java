// Stand-in for the game's GUI element; not the real class: it is drawn, and may take a click.
package net.minecraft;

public interface class_364 {
    default void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    default boolean method_25402(class_11909 click, boolean doubleClick) {
        return false;
    }

    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }

    /** Whether the point lies in the rectangle, its left and top edges included. */
    static boolean within(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}

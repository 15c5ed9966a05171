// Stand-in for the game's draw context; not the real class. It draws no pixels: each fill and text
// is printed with its position and ARGB colour.
package net.minecraft;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("  fill %d,%d to %d,%d %08X%n", x1, y1, x2, y2, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        System.out.printf("  text centred on %d,%d %08X \"%s\"%n", centerX, y, color, text.getString());
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        System.out.printf("  text at %d,%d %08X \"%s\"%n", x, y, color, text);
    }
}

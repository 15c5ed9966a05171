// Stand-in for the game's text field; not the real class: it keeps at most its max length of text,
// and draws its box with the text, or the placeholder while empty.
package net.minecraft;

public class class_342 implements class_364 {
    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;

    /**
     * The message is ignored here, whereas the game's field keeps it as its message.
     */
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** Typed text goes after what is there, as far as the max length allows. */
    public void write(String typed) {
        method_1852(text + typed);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        if (!text.isEmpty()) {
            context.method_25303(textRenderer, text, x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
        } else if (placeholder != null) {
            context.method_25303(textRenderer, placeholder.getString(), x + 4, y + (height - 8) / 2, 0xFF707070);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        return method_25405(click.comp_4798(), click.comp_4799());
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return class_364.within(mouseX, mouseY, x, y, width, height);
    }
}

// Stand-in for the game's scrolling entry list; not the real class. It lays its entries out in rows
// of its item height from its top, centred at its row width; a row that does not fit inside its
// bounds is neither drawn nor found (nothing scrolls here).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries are laid out again from the list's current position on every draw and every lookup, so
 * moving the list takes effect at once; a click selects a row only when it is the left button and
 * the row fits.
 */
public abstract class class_350<E extends class_350.class_351<E>> implements class_364 {
    protected int field_22758;
    private int x;
    private int y;
    private int height;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        this.field_22758 = width;
        this.height = height;
        this.y = y;
        this.itemHeight = itemHeight;
    }

    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    protected void method_25339() {
        entries.clear();
        selected = null;
    }

    public List<E> method_25396() {
        return entries;
    }

    public void method_25313(E entry) {
        selected = entry;
    }

    public E method_25336() {
        return selected;
    }

    public class_364 method_25399() {
        return selected;
    }

    /**
     * The row width here is the whole list width, so rows fill the list; the game's list defaults
     * to 220 pixels instead.
     */
    public int method_25322() {
        return field_22758;
    }

    protected int method_65507() {
        return x + field_22758 - 6;
    }

    protected abstract void method_47399(class_6382 builder);

    /** Sets each entry's bounds and returns how many rows fit. */
    private int layOut() {
        int rowWidth = method_25322();
        int rowX = x + (field_22758 - rowWidth) / 2;
        int shown = 0;
        for (int i = 0; i < entries.size(); i++) {
            class_351<E> entry = entries.get(i);
            entry.x = rowX;
            entry.y = y + i * itemHeight;
            entry.width = rowWidth;
            entry.height = itemHeight;
            if (entry.y + itemHeight <= method_55443()) {
                shown++;
            }
        }
        return shown;
    }

    protected E method_25308(double mouseX, double mouseY) {
        int shown = layOut();
        for (int i = 0; i < shown; i++) {
            if (entries.get(i).method_25405(mouseX, mouseY)) {
                return entries.get(i);
            }
        }
        return null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int shown = layOut();
        for (int i = 0; i < shown; i++) {
            E entry = entries.get(i);
            entry.method_25343(context, mouseX, mouseY, entry.method_25405(mouseX, mouseY), delta);
        }
        if (shown < entries.size()) {
            context.method_25294(method_65507(), y, method_65507() + 6, method_55443(), 0xFF808080);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        E entry = method_25308(click.comp_4798(), click.comp_4799());
        if (entry == null || click.method_74245() != 0) {
            return false;
        }
        method_25313(entry);
        return true;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return class_364.within(mouseX, mouseY, x, y, field_22758, height);
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public void method_53533(int height) {
        this.height = height;
    }

    public int method_55443() {
        return y + height;
    }

    /** An entry of the list, at the bounds the list last laid it out at. */
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        private int x;
        private int y;
        private int width;
        private int height;

        public abstract void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta);

        public int method_73380() {
            return x;
        }

        public int method_73382() {
            return y;
        }

        public int method_73387() {
            return width;
        }

        public int method_73384() {
            return height;
        }

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return class_364.within(mouseX, mouseY, x, y, width, height);
        }
    }
}

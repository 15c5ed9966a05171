// Stand-in for the game's server entry; not the real class: the address the player connected to.
package net.minecraft;

public class class_642 {
    public String field_3761;

    public class_642(String address) {
        this.field_3761 = address;
    }
}

// Stand-in for the game's play network handler; not the real class: it only marks a connection.
package net.minecraft;

public class class_634 {
}

// Stand-in for Minecraft's draw context: prints what it draws.
package net.minecraft;

public class class_332 {
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        System.out.printf("[draw] x=%d y=%d color=%08X shadow=%b %s%n", x, y, color, shadow, text);
    }
}

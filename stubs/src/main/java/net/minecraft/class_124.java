// Stand-in for Minecraft's text formatting: the chat colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1060,
    field_1054,
    field_1061;

    @Override
    public String toString() {
        return new String[] {"green", "yellow", "red"}[ordinal()];
    }
}

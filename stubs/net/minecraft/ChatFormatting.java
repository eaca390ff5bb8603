// Stand-in for the host: text styles, which the text-only host does not draw.
package net.minecraft;

public enum ChatFormatting {
    AQUA, GRAY, DARK_GRAY
}

// Stand-in for the host: the game client, one instance made by the host with its game directory.
package net.minecraft.client;

import java.io.File;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public Player player;
    public Level level;
    public Screen screen;
    /** An EntityHitResult while the crosshair is on an entity, else null. */
    public Object hitResult;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Opens the screen at a GUI size of 427x240; null closes it. */
    public void setScreen(Screen screen) {
        // The size is fixed here, where the host uses the scaled window size.
        this.screen = screen;
        if (screen != null) {
            screen.init(427, 240);
        }
    }

    public static class Options {
        public boolean hideGui;
    }
}

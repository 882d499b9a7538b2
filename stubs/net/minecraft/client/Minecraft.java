// Stand-in for Minecraft's client: its level and player, joined to a server player in this process, and the open screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    /** The GUI size of a 1920 by 1080 window at GUI scale 3. */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public MultiPlayerGameMode gameMode;
    @Nullable
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Joins as this server player: a client copy of its level, and a local player that shares its inventory. */
    public void connect(ServerPlayer serverPlayer) {
        level = new ClientLevel(serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer);
        gameMode = new MultiPlayerGameMode(this);
    }

    public void setScreen(@Nullable Screen newScreen) {
        if (screen != null) {
            screen.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** The stand-in client runs on the caller's thread, so a task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        // Ticks only the level; the real client also ticks its screen and player.
        if (level != null) {
            level.tick();
        }
    }
}

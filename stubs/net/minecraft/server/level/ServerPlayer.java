// Stand-in for Minecraft's ServerPlayer: game mode, menus shown on the client, teleports and its save data.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private int containerCounter;

    public ServerPlayer(ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile, null);
    }

    @Override
    public GameType gameMode() {
        return gameMode.getGameModeForPlayer();
    }

    public boolean setGameMode(GameType mode) {
        return gameMode.changeGameModeForPlayer(mode);
    }

    /** Opens the provider's menu here and, for the client's player, the screen registered for its type. */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        // The game also tells a spectator that the container can't be opened; this returns empty
        // silently.
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        if (client() != null) {
            // The game sends an open-screen packet; here the screen is built directly, and only
            // for the client's own player.
            MenuScreens.create(menu.getType(), Minecraft.getInstance(), menu.containerId, provider.getDisplayName());
        }
        menu.setSynchronizer(this::sendSlotChange);
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    private void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
        LocalPlayer client = client();
        if (client != null && client.containerMenu.containerId == menu.containerId) {
            Slot target = client.containerMenu.getSlot(slot);
            if (!ItemStack.matches(target.getItem(), stack)) {
                target.set(stack.copy());
            }
        }
    }

    /** Closes the menu and the client's menu screen. */
    @Override
    public void closeContainer() {
        doCloseContainer();
        LocalPlayer client = client();
        // The game always sends a close packet; here the client menu resets and its screen closes
        // only when a menu screen is open.
        if (client != null && Minecraft.getInstance().screen instanceof MenuAccess<?>) {
            client.containerMenu = client.inventoryMenu;
            Minecraft.getInstance().setScreen(null);
        }
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public void tick() {
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
            closeContainer();
        }
        containerMenu.broadcastChanges();
    }

    /** A move into another level also moves the client there. */
    @Override
    public boolean teleportTo(ServerLevel destination, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
        boolean changedLevel = destination != level();
        boolean moved = super.teleportTo(destination, x, y, z, relatives, yRot, xRot, setCamera);
        if (changedLevel && client() != null) {
            Minecraft.getInstance().connect(this);
        }
        return moved;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("playerGameType", gameMode().getId());
        output.putString("Dimension", level().dimension().identifier().toString());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setGameMode(GameType.byId(input.getIntOr("playerGameType", GameType.SURVIVAL.getId())));
    }

    @Nullable
    private LocalPlayer client() {
        LocalPlayer client = Minecraft.getInstance().player;
        return client != null && client.serverPlayer == this ? client : null;
    }
}

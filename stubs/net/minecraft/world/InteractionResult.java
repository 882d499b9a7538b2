// Stand-in for Minecraft's InteractionResult: success and failure end an interaction; pass and try-with-empty-hand go on.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_SERVER, CONSUME, FAIL, PASS, TRY_WITH_EMPTY_HAND;

    public boolean consumesAction() {
        return this != PASS && this != TRY_WITH_EMPTY_HAND;
    }
}

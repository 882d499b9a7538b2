// Stand-in for Minecraft's Entity: position, rotation, a 0.6 by 1.8 box, saving and teleporting.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public abstract class Entity {
    private static final Codec<double[]> DOUBLES = Codec.of(values -> {
        ListTag list = new ListTag();
        Arrays.stream(values).forEach(value -> list.add(DoubleTag.valueOf(value)));
        return list;
    }, tag -> ((ListTag) tag).stream().mapToDouble(value -> ((NumericTag) value).box().doubleValue()).toArray());

    public double fallDistance;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private int remainingFireTicks;
    private boolean removed;

    protected Entity(Level level) {
        this.level = level;
    }

    /**
     * The game declares Level here and ServerLevel on ServerPlayer. The mod's code needs both a
     * ServerLevel from a server player and an instanceof test on it, which Java 17 only compiles
     * when the type follows the caller, so the stand-in lets the caller's type decide.
     */
    @SuppressWarnings("unchecked")
    public <L extends Level> L level() {
        return (L) level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public AABB getBoundingBox() {
        return new AABB(x - 0.3D, y, z - 0.3D, x + 0.3D, y + 1.8D, z + 0.3D);
    }

    public double distanceToSqr(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isSpectator() {
        return false;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void clearFire() {
        setRemainingFireTicks(0);
    }

    /** Moves the entity, into another level when one is given. */
    public boolean teleportTo(ServerLevel destination, double tx, double ty, double tz, Set<Relative> relatives, float newYRot, float newXRot, boolean setCamera) {
        if (destination != level) {
            level.removeEntity(this);
            level = destination;
            destination.addFreshEntity(this);
        }
        setPos(relatives.contains(Relative.X) ? x + tx : tx, relatives.contains(Relative.Y) ? y + ty : ty, relatives.contains(Relative.Z) ? z + tz : tz);
        yRot = relatives.contains(Relative.Y_ROT) ? yRot + newYRot : newYRot;
        xRot = relatives.contains(Relative.X_ROT) ? xRot + newXRot : newXRot;
        return true;
    }

    public void saveWithoutId(ValueOutput output) {
        output.store("Pos", DOUBLES, new double[]{x, y, z});
        // The game saves rotation as a list of floats, while this stub widens both angles to
        // doubles.
        output.store("Rotation", DOUBLES, new double[]{yRot, xRot});
        // The game saves the UUID as an array of four ints, while this stub writes its text form.
        output.putString("UUID", uuid.toString());
        // The game writes Fire as a short, while this stub writes an int.
        output.putInt("Fire", remainingFireTicks);
        addAdditionalSaveData(output);
    }

    /**
     * The game refuses a saved position or rotation that is not finite, while this stub loads
     * whatever values it finds.
     */
    public void load(ValueInput input) {
        input.read("Pos", DOUBLES).ifPresent(pos -> setPos(pos[0], pos[1], pos[2]));
        input.read("Rotation", DOUBLES).ifPresent(rotation -> {
            yRot = (float) rotation[0];
            xRot = (float) rotation[1];
        });
        input.getString("UUID").map(UUID::fromString).ifPresent(this::setUUID);
        remainingFireTicks = input.getIntOr("Fire", 0);
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }
}

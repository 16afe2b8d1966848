// Stand-in for Minecraft (the host): an entity with a position, eye height, rotations and a life state.
package net.minecraft.world.entity;

public class Entity {

    private final double eyeHeight;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private boolean alive = true;
    private boolean removed;

    /**
     * The eye height is fixed when the entity is made, whereas in Minecraft it comes from the
     * entity's type and pose.
     */
    public Entity(double eyeHeight) {
        this.eyeHeight = eyeHeight;
    }

    public boolean isAlive() { return alive && !removed; }

    public boolean isRemoved() { return removed; }

    public void kill() { alive = false; }

    public void removeAfterChangingDimensions() { removed = true; }

    public double getX() { return x; }

    public double getEyeY() { return y + eyeHeight; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public float getYHeadRot() { return yHeadRot; }

    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
}

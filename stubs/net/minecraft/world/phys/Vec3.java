// Stand-in for Minecraft (the host): an immutable 3D vector.
package net.minecraft.world.phys;

public class Vec3 {

    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 add(Vec3 other) { return new Vec3(x + other.x, y + other.y, z + other.z); }

    public Vec3 subtract(Vec3 other) { return new Vec3(x - other.x, y - other.y, z - other.z); }

    public Vec3 scale(double factor) { return new Vec3(x * factor, y * factor, z * factor); }

    public double lengthSqr() { return x * x + y * y + z * z; }

    public double length() { return Math.sqrt(lengthSqr()); }

    /** A vector too short to have a direction normalizes to ZERO. */
    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-5 ? ZERO : scale(1.0 / length);
    }

    public Vec3 lerp(Vec3 to, double delta) {
        return new Vec3(x + (to.x - x) * delta, y + (to.y - y) * delta, z + (to.z - z) * delta);
    }

    @Override
    public boolean equals(Object other) {
        // Compares with ==, so 0.0 equals -0.0 and NaN never equals itself, the reverse of
        // Minecraft's Double.compare check.
        return other instanceof Vec3 vec && x == vec.x && y == vec.y && z == vec.z;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        // Rounds to two decimals, unlike Minecraft, which prints each component in full.
        return String.format("(%.2f, %.2f, %.2f)", x, y, z);
    }
}

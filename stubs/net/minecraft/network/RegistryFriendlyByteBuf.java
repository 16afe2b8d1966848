// Stand-in for Minecraft (the host): a byte buffer with separate write and read positions.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {

    /** Fixed capacity, ample for the payloads sent here. */
    private final ByteBuffer bytes = ByteBuffer.allocate(1024);
    private int readerIndex;

    public void writeLong(long value) { bytes.putLong(value); }

    public long readLong() {
        long value = bytes.getLong(readerIndex);
        readerIndex += Long.BYTES;
        return value;
    }

    public void writeInt(int value) { bytes.putInt(value); }

    public int readInt() {
        int value = bytes.getInt(readerIndex);
        readerIndex += Integer.BYTES;
        return value;
    }

    public void writeFloat(float value) { bytes.putFloat(value); }

    public float readFloat() {
        float value = bytes.getFloat(readerIndex);
        readerIndex += Float.BYTES;
        return value;
    }

    public void writeBoolean(boolean value) { bytes.put((byte) (value ? 1 : 0)); }

    public boolean readBoolean() { return bytes.get(readerIndex++) != 0; }
}

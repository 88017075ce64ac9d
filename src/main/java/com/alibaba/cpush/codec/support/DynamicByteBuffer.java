package com.alibaba.cpush.codec.support;

import java.nio.ByteBuffer;

/**
 * A big-endian byte buffer that grows as bytes are put into it. Built on a byte array it reads
 * that array; built on a {@link ByteBuffer} it reads and moves that buffer's own position.
 */
public class DynamicByteBuffer {

    private ByteBuffer buffer;

    public DynamicByteBuffer(byte[] data) {
        this(ByteBuffer.wrap(data));
    }

    public DynamicByteBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static DynamicByteBuffer allocate(int capacity) {
        return new DynamicByteBuffer(ByteBuffer.allocate(capacity));
    }

    private void ensure(int length) {
        if (buffer.remaining() < length) {
            int capacity = Math.max(buffer.capacity() * 2, buffer.position() + length);
            ByteBuffer grown = ByteBuffer.allocate(capacity);
            buffer.flip();
            grown.put(buffer);
            buffer = grown;
        }
    }

    public DynamicByteBuffer put(byte b) {
        ensure(1);
        buffer.put(b);
        return this;
    }

    public DynamicByteBuffer put(byte[] bytes) {
        ensure(bytes.length);
        buffer.put(bytes);
        return this;
    }

    public DynamicByteBuffer putShort(short s) {
        ensure(2);
        buffer.putShort(s);
        return this;
    }

    public DynamicByteBuffer putInt(int i) {
        ensure(4);
        buffer.putInt(i);
        return this;
    }

    public DynamicByteBuffer putLong(long l) {
        ensure(8);
        buffer.putLong(l);
        return this;
    }

    public byte get() {
        return buffer.get();
    }

    public DynamicByteBuffer get(byte[] dst) {
        buffer.get(dst);
        return this;
    }

    public short getShort() {
        return buffer.getShort();
    }

    public int getInt() {
        return buffer.getInt();
    }

    public long getLong() {
        return buffer.getLong();
    }

    public int remaining() {
        return buffer.remaining();
    }

    public boolean hasRemaining() {
        return buffer.hasRemaining();
    }

    public DynamicByteBuffer rewind() {
        buffer.rewind();
        return this;
    }

    /**
     * @return a copy of the bytes before the current position, i.e. what has been written so far
     */
    public byte[] array() {
        byte[] result = new byte[buffer.position()];
        System.arraycopy(buffer.array(), buffer.arrayOffset(), result, 0, result.length);
        return result;
    }
}

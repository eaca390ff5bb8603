// Stand-in for the host: the codecs of plain values on a netty buffer.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ByteBufCodecs {
    /** Seven bits a byte, low bits first, the high bit set while more bytes follow. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                if (shift >= 35) {
                    throw new IllegalStateException("VarInt too big");
                }
                byte next = buffer.readByte();
                value |= (next & 0x7F) << shift;
                if ((next & 0x80) == 0) {
                    return value;
                }
            }
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int rest = value;
            while ((rest & ~0x7F) != 0) {
                buffer.writeByte(rest & 0x7F | 0x80);
                rest >>>= 7;
            }
            buffer.writeByte(rest);
        }
    };

    /** A VarInt byte length, then the UTF-8 bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            byte[] bytes = new byte[VAR_INT.decode(buffer)];
            buffer.readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            // No length limit is checked here; the host's codec refuses strings over 32767
            // characters both ways.
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    public static final StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>() {
        @Override
        public Float decode(ByteBuf buffer) {
            return buffer.readFloat();
        }

        @Override
        public void encode(ByteBuf buffer, Float value) {
            buffer.writeFloat(value);
        }
    };

    private ByteBufCodecs() {
    }

    /** A VarInt size, then the elements; a decoded size over max is refused. */
    public static <V> StreamCodec.CodecOperation<ByteBuf, V, List<V>> list(int max) {
        return element -> new StreamCodec<>() {
            @Override
            public List<V> decode(ByteBuf buffer) {
                int size = VAR_INT.decode(buffer);
                if (size > max) {
                    throw new IllegalStateException("List size " + size + " is over " + max);
                }
                List<V> values = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    values.add(element.decode(buffer));
                }
                return values;
            }

            @Override
            public void encode(ByteBuf buffer, List<V> values) {
                // Encoding does not check max here, while the host's list codec refuses to write
                // an oversized list.
                VAR_INT.encode(buffer, values.size());
                values.forEach(value -> element.encode(buffer, value));
            }
        };
    }
}

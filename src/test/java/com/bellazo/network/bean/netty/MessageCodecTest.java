/*
 * Runs MessageEncoder and MessageDecoder inside an EmbeddedChannel. On the way out, MessageEncoder
 * encodes a message and LengthFieldPrepender puts a 4-byte length in front of it. On the way in,
 * the bytes go to MessageDecoder, built with Integer.MAX_VALUE as the maximum, a 4-byte length at
 * offset 0, no adjustment and 4 bytes stripped. A round trip must keep the code, id and body, and
 * two malformed frames must be refused.
 */
package com.bellazo.network.bean.netty;

import com.bellazo.network.bean.netty.codec.MessageDecoder;
import com.bellazo.network.bean.netty.codec.MessageEncoder;
import com.bellazo.network.bean.netty.message.Message2;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.bellazo.network.bean.netty.util.UuidUtil;

import org.junit.Before;
import org.junit.Test;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.TooLongFrameException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/**
 * MessageEncoder and MessageDecoder in the pipeline NettyClient builds.
 */
public class MessageCodecTest {

    private EmbeddedChannel channel;

    @Before
    public void setUp() {
        // init is called in every setUp, before any MessageCode is encoded or decoded.
        MessageCode.init();
        channel = new EmbeddedChannel(new MessageDecoder(Integer.MAX_VALUE, 0, 4, 0, 4),
                new LengthFieldPrepender(4), new MessageEncoder());
    }

    /**
     * Drains each outbound buffer into one and releases each part once it is copied, so the whole
     * frame, length prefix included, can be written back inbound as one buffer.
     */
    private ByteBuf writtenBytes() {
        ByteBuf all = Unpooled.buffer();
        ByteBuf part;
        while ((part = channel.readOutbound()) != null) {
            all.writeBytes(part);
            part.release();
        }
        return all;
    }

    @Test
    public void encodedMessageDecodesToSameCodeIdAndBody() {
        String id = UuidUtil.generate();
        String body = "{\"content\":\"你好\",\"msgID\":\"" + id + "\"}";
        channel.writeOutbound(new Message2(MessageCode.ChatInfoRequest, id, body));

        // The bytes the encoder side wrote are fed to the decoder side, so the one channel checks
        // both directions.
        channel.writeInbound(writtenBytes());
        Message2 decoded = channel.readInbound();

        assertEquals(MessageCode.ChatInfoRequest, decoded.getMessageCode());
        assertEquals(id, decoded.getMessageId());
        assertEquals(body, decoded.getContent());
    }

    @Test
    public void frameLengthOverMaximumIsRefused() {
        // the 4-byte length is read unsigned, so 0xFFFFFFFF is past Integer.MAX_VALUE
        ByteBuf frame = Unpooled.buffer().writeInt(-1).writeShort(MessageCode.HeartBeatRequest.getCode());
        // The decoder must throw while it reads the length, before the two bytes that follow
        // matter.
        assertThrows(TooLongFrameException.class, () -> channel.writeInbound(frame));
    }

    @Test
    public void bodyLengthBeyondFrameIsRefused() {
        // The frame length 2 + 32 + 4 = 38 covers a 2-byte code, a 32-byte id and a 4-byte body
        // length, taking the generated id to be 32 bytes; the body length then asks for 1000 bytes
        // that the frame does not hold.
        ByteBuf frame = Unpooled.buffer().writeInt(2 + 32 + 4)
                .writeShort(MessageCode.HeartBeatRequest.getCode())
                .writeBytes(UuidUtil.generate().getBytes())
                .writeInt(1000);
        // assertThrows also accepts any subclass of DecoderException, so the test requires only
        // that the frame is refused, not which exception refuses it.
        assertThrows(DecoderException.class, () -> channel.writeInbound(frame));
    }
}

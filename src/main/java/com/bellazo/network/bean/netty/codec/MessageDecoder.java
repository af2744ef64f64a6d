/*
 * Turns one length-prefixed frame into a Message2: the parent strips the 4-byte length, then this
 * class reads a 2-byte type code, gunzips the rest when that type is compressed, and reads a fixed
 * 32-byte id followed by a length-prefixed content string. The frame buffer is released in every
 * case, and a decompressed body is capped at the same maximum as a frame.
 */
package com.bellazo.network.bean.netty.codec;

import com.bellazo.network.bean.netty.message.MessageCode;
import com.bellazo.network.bean.netty.util.StringBufUtil;
import com.bellazo.network.bean.netty.message.Message2;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.TooLongFrameException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 消息解码器
 */
public class MessageDecoder extends LengthFieldBasedFrameDecoder {

    // 解压后的消息同样不得超过帧的最大长度
    private final int maxFrameLength;

    public MessageDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment, int initialBytesToStrip) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip);
        this.maxFrameLength = maxFrameLength;
    }

    @Override
    public Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        Message2 message = null;
        // Null while the bytes for a full frame have not all arrived; then nothing is emitted and
        // Netty calls again when more data comes.
        ByteBuf contentBuf = (ByteBuf) super.decode(ctx, in);
        try {
            if (contentBuf != null && contentBuf.readableBytes() > 0) {
                //将Byte转到message
                message = MessageCode.createNewMessage(contentBuf.readShort());
                // The compression flag comes from the message's type, the same flag the encoder
                // checks, so both sides decide per type code.
                ByteBuf body = decompress(contentBuf, message.getType().isCompression());
                // The id has no length prefix; exactly 32 bytes are read, and a shorter body
                // throws IndexOutOfBoundsException.
                message.setMessageId(StringBufUtil.readString(body, 32));// 读取messageId
                message.setContent(StringBufUtil.readPrefixedString(body));// 读取消息内容
            }
        } finally {
            if (contentBuf != null) {
                contentBuf.release();
            }
        }
        return message;

    }


    private ByteBuf decompress(ByteBuf body, boolean compression) throws IOException {

        if (compression) {// 解压缩
            // 获取消息长度
            int bytesLen = body.readInt();
            // Rejects a negative length or one longer than the remaining bytes before allocating.
            if (bytesLen < 0 || bytesLen > body.readableBytes()) {
                throw new CorruptedFrameException("invalid compressed length: " + bytesLen);
            }
            byte[] bytes = new byte[bytesLen];// 创建字节缓冲区
            body.readBytes(bytes);// 读取所有字节

            // 解压缩
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            GZIPInputStream gzipIn = new GZIPInputStream(bis);
            byte[] buf = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((bytesRead = gzipIn.read(buf, 0, buf.length)) != -1) {
                // Checked before each write: with a limit of 100 and 96 bytes kept, a read of 8
                // gives 104 and throws.
                if (bos.size() + bytesRead > maxFrameLength) {
                    gzipIn.close();
                    throw new TooLongFrameException("decompressed length exceeds " + maxFrameLength);
                }
                bos.write(buf, 0, bytesRead);
            }
            bos.flush();
            gzipIn.close();
            bis.close();
            body = Unpooled.buffer();// 创建ByteBuf
            body.writeBytes(bos.toByteArray());
            bos.close();
        }
        return body;
    }
}

/*
 * Writes a Message2 as a 2-byte type code followed by its id and length-prefixed content, gzipping
 * id and content together behind a 4-byte compressed length when the type asks for compression;
 * the pipeline's prepender then adds the frame length.
 */
package com.bellazo.network.bean.netty.codec;

import com.bellazo.network.bean.netty.util.StringBufUtil;
import com.bellazo.network.bean.netty.message.Message2;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * 消息编码器
 */
public class MessageEncoder extends MessageToByteEncoder {

    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws IOException {
        Message2 message = (Message2) msg;
        encodeMessage(ctx, message, out);
    }

    protected void encodeMessage(ChannelHandlerContext ctx,  Message2 message, ByteBuf out) throws IOException {
        ByteBuf body = out;
        // 消息类型
        body.writeShort(message.getType().getCode());
        if (message.getType().isCompression()) {
            // 消息是否压缩
            body = Unpooled.buffer();
            // 消息Id
            StringBufUtil.writeString(body,message.getMessageId() );
            // 消息内容
            StringBufUtil.writePrefixedString(body,message.getContent());

            // 压缩
            byte[] bytes = new byte[body.readableBytes()];
            body.getBytes(0, bytes);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(bytes);
            // Closing writes the gzip trailer, so toByteArray must come after it.
            gzip.close();
            byte[] rv = bos.toByteArray();
            out.writeInt(rv.length);// 消息长度
            out.writeBytes(rv);// 压缩之后的消息数据
            bos.close();
        } else {

            // 消息Id
            StringBufUtil.writeString(body,message.getMessageId() );
            // 消息内容
            StringBufUtil.writePrefixedString(body,message.getContent());
        }

    }

}

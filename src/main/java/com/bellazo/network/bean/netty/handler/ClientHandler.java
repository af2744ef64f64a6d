/*
 * Netty inbound handler that passes channel events to the NettySocketManager singleton: activation
 * registers the session, each read hands over a Message2, and inactivity closes the session.
 */
package com.bellazo.network.bean.netty.handler;

import com.bellazo.network.bean.netty.NettySocketManager;
import com.bellazo.network.bean.netty.message.Message2;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 客户端消息处理：连接建立后登录，收到的消息交给NettySocketManager
 */
public class ClientHandler extends ChannelInboundHandlerAdapter {

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        NettySocketManager.getInstance().registerSession(ctx, ctx.channel());
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // The cast needs a decoder earlier in the pipeline that produces Message2; any other
        // object throws here and reaches exceptionCaught.
        NettySocketManager.getInstance().handleReceivedMessage((Message2) msg);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        NettySocketManager.getInstance().closeSession();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
        // Closing the channel makes Netty fire channelInactive, so the manager's session is closed
        // as well.
        ctx.close();
    }
}

/*
 * Wraps one Netty channel and its handler context so callers can send messages and close the
 * connection without touching Netty directly.
 */
package com.bellazo.network.bean.netty;

import com.bellazo.common.log.LogUtil;
import com.bellazo.network.bean.netty.enums.SessionCloseReason;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

/**
 * 负责客户端和服务器通信的桥梁
 */
public class NettySession {

    private ChannelHandlerContext context;
    private Channel               channel;
    private String                tag        = "IoSession";
    private String                ipAddr;
    private boolean               reconnected;

    public NettySession(ChannelHandlerContext context, Channel channel){
        this.context = context;
        this.channel = channel;
    }

    /**
     * Returns without writing when the message or channel is null, or the channel is closed or not
     * writable, so nothing is queued here while the outbound buffer is full.
     */
    public void send(Object msg) {
        if (msg == null || channel == null) {
            return;
        }
        if (!channel.isOpen() || !channel.isWritable()) {
            return;
        }
        channel.writeAndFlush(msg);
    }

    public boolean isClosed() {
        // A session whose channel was nulled by close counts as closed.
        return channel == null || !channel.isActive() || !channel.isOpen();
    }

    public void close(SessionCloseReason reason) {
        try {
            if (channel != null) {
                synchronized (channel) {
                    LogUtil.logInfoWithTag(tag, "=close==channel.isOpen()=" + channel.isOpen());
                    // Both the channel and the context get closed; the channel field is nulled
                    // only if it was still open, after which send returns at once.
                    if (channel.isOpen()) {
                        channel.close();
                        channel=null;
                        LogUtil.logInfoWithTag(tag, "=channel.isOpen()=");
                    }
                    if (context != null) {
                        context.close();
                        context=null;
                        LogUtil.logInfoWithTag(tag, "= mChanelContex.close();=");
                    } else {
                        LogUtil.logInfoWithTag(tag, "= mChanelContex=null");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "IoSession [channel=" + channel + ", ipAddr=" + ipAddr + ", reconnected=" + reconnected + "]";
    }

}

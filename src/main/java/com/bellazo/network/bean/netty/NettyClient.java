/*
 * Opens the client's TCP connection on a background thread and holds that thread until the
 * connection closes. connect picks the host, then connectTo builds a one-thread Netty event loop
 * whose pipeline frames and codes Message2 objects for ClientHandler. The idle flag and the group
 * are shared across attempts: idle blocks a second attempt while one runs, and the finally block
 * frees the group and resets idle for the next connect.
 */
package com.bellazo.network.bean.netty;

import android.text.TextUtils;

import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.ui.ImCore;
import com.bellazo.network.bean.netty.codec.MessageDecoder;
import com.bellazo.network.bean.netty.codec.MessageEncoder;
import com.bellazo.network.bean.netty.handler.ClientHandler;
import com.bellazo.network.bean.netty.message.MessageCode;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldPrepender;

import java.net.InetSocketAddress;

/**
 * 负责与服务器建立TCP连接
 */
class NettyClient {

    /**
     * Port for every attempt, whichever host is chosen.
     */
    private static int                 PORT  = 1215;
    private              int           reconnectCount  = 0;
    private boolean                    idle  = true;
    private          EventLoopGroup    group;


    NettyClient() {
        // Runs MessageCode.init() before any channel exists, so it precedes the decoder's type
        // lookups.
        MessageCode.init();
    }

    /**
     * 开启客户端线程
     */
    void connect() {
        // connectTo blocks until the channel closes, hence its own thread; exceptions are only
        // printed, so the caller gets no failure signal.
        new Thread() {

            @Override
            public void run() {
                try {
                    UserInfo2 userInfo = ImCore.getUserInfo();
                    // A non-empty banner path from the user info wins as host; otherwise the
                    // bootstrap config host is used.
                    if (userInfo!=null&&!TextUtils.isEmpty(userInfo.getBannerPath())) {//从服务器缓存获取IP
                        connectTo(userInfo.getBannerPath(), PORT);
                    } else {
                        connectTo(ImCore.getBootstrapConfig().getHost(), PORT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * 连接到服务器，向服务器发起TCP连接请求，并阻塞直到连接关闭
     */
    private void connectTo(String host, int port) {

        if (idle) {
            try {
                idle = false;
                group =  new NioEventLoopGroup(1);
                Bootstrap bootstrap = new Bootstrap();
                bootstrap.group( group)
                        .channel(NioSocketChannel.class)
                        .option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT)
                        .option(ChannelOption.SO_KEEPALIVE, true)
                        .option(ChannelOption.TCP_NODELAY, true)
                        .handler(new ChannelInitializer() {

                            @Override
                            protected void initChannel( Channel channel) {
                                initPipeline((SocketChannel) channel);
                            }

                            protected void initPipeline(SocketChannel ch) {
                                ChannelPipeline pipeline = ch.pipeline();
                                // Reads a 4-byte length at offset 0 and strips it: header 00 00 00
                                // 0A plus 10 bytes gives a 10-byte frame.
                                pipeline.addLast(new MessageDecoder(Integer.MAX_VALUE, 0, 4, 0, 4));
                                // Outbound writes pass ClientHandler, MessageEncoder, then this
                                // prepender, which adds the 4-byte length.
                                pipeline.addLast(new LengthFieldPrepender(4));
                                pipeline.addLast(new MessageEncoder());
                                pipeline.addLast(new ClientHandler());
                            }

                        });
                // Blocks first until the connect completes, then until the channel closes.
                ChannelFuture future = bootstrap.connect(new InetSocketAddress(host, port)).sync();//连接服务端
                future.channel().closeFuture().sync();//等待管道关闭
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success or failure, freeing the event loop and resetting idle so connect
                // can start again.
                shutdown();
                idle = true;
            }
            notifyReconnected();
        }
    }

    /**
     * 重连成功时重置计数并输出提示
     */
    private void notifyReconnected() {
        // Reports only when reconnectCount is positive, then resets it to zero.
        if (reconnectCount > 0) {
            reconnectCount = 0;
            System.err.println("断线重连成功");
        }
    }

    /**
     * 关闭
     */
    public void shutdown() {
        try {
            if (group != null) {
                group.shutdownGracefully();
                group = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

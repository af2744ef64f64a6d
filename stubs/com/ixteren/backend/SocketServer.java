// Stands in for the company's socket server, part of the backend stand-in (Backend.java). It speaks
// the app's framing (4-byte length, then MessageEncoder/MessageDecoder's Message2) and answers the
// socket login, checking the token that the HTTP login issued, and the heartbeat.
package com.ixteren.backend;

import com.bellazo.network.bean.dto.common.CommonResponse;
import com.bellazo.network.bean.dto.login.LoginRequest;
import com.bellazo.network.bean.dto.login.LoginResult;
import com.bellazo.network.bean.netty.codec.MessageDecoder;
import com.bellazo.network.bean.netty.codec.MessageEncoder;
import com.bellazo.network.bean.netty.message.Message2;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.bellazo.network.bean.netty.util.UuidUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldPrepender;

import java.net.InetSocketAddress;

class SocketServer {

    /**
     * Login code on which the app ends its session.
     */
    private static final String CODE_LOGIN_EXPIRED = "100010";

    private final Backend backend;

    private final Gson gson = new Gson();

    private EventLoopGroup group;

    SocketServer(Backend backend) {
        this.backend = backend;
    }

    void start(String host, int port) throws InterruptedException {
        MessageCode.init();
        group = new NioEventLoopGroup(1);
        new ServerBootstrap()
                .group(group)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel channel) {
                        // The same pipeline as NettyClient's.
                        channel.pipeline().addLast(new MessageDecoder(Integer.MAX_VALUE, 0, 4, 0, 4));
                        channel.pipeline().addLast(new LengthFieldPrepender(4));
                        channel.pipeline().addLast(new MessageEncoder());
                        channel.pipeline().addLast(new SessionHandler());
                    }
                })
                .bind(new InetSocketAddress(host, port))
                .sync();
    }

    void stop() {
        group.shutdownGracefully();
    }

    /**
     * One per connection; holds the user once the socket login is accepted.
     */
    private class SessionHandler extends ChannelInboundHandlerAdapter {

        private JsonObject user;

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            Message2 message = (Message2) msg;
            switch (message.getMessageCode()) {
                case LoginRequest:
                    LoginRequest request = gson.fromJson(message.getContent(), LoginRequest.class);
                    user = backend.userByToken(request.getToken());
                    LoginResult result = new LoginResult();
                    result.setResult(user != null);
                    result.setCode(user != null ? "0" : CODE_LOGIN_EXPIRED);
                    result.setEmojiVersion(backend.getEmojiVersion());
                    result.setTimestamp(System.currentTimeMillis());
                    send(ctx, MessageCode.LoginResult, result);
                    break;
                case HeartBeatRequest:
                    CommonResponse response = new CommonResponse(MessageCode.HeartBeatRequest.getCode());
                    response.setResult(user != null);
                    response.setCode(user != null ? "0" : CODE_LOGIN_EXPIRED);
                    send(ctx, MessageCode.CommonResponse, response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }

        private void send(ChannelHandlerContext ctx, MessageCode code, Object body) {
            ctx.writeAndFlush(new Message2(code, UuidUtil.generate(), gson.toJson(body)));
        }
    }
}

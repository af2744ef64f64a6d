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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class SocketServer {

    /**
     * Login code on which the app ends its session.
     */
    private static final String CODE_LOGIN_EXPIRED = "100010";

    private final Backend backend;

    private static final Gson gson = new Gson();

    /**
     * What the other parts of the stand-in answer, by the code of the message received.
     */
    final Map<MessageCode, SocketHandler> handlers = new ConcurrentHashMap<>();

    /**
     * The codes of the messages received, in their order.
     */
    final List<MessageCode> received = new CopyOnWriteArrayList<>();

    /**
     * The connections whose socket login was accepted.
     */
    private final Set<SessionHandler> sessions = ConcurrentHashMap.newKeySet();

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

    boolean push(JsonObject user, MessageCode code, Object body) {
        return push(user, code, UuidUtil.generate(), body);
    }

    boolean push(JsonObject user, MessageCode code, String msgId, Object body) {
        boolean sent = false;
        for (SessionHandler session : sessions) {
            if (session.user == user) {
                session.send(code, msgId, body);
                sent = true;
            }
        }
        return sent;
    }

    /**
     * Closes the user's connections, as when the server or the network drops them.
     */
    void drop(JsonObject user) {
        for (SessionHandler session : sessions) {
            if (session.user == user) {
                sessions.remove(session);
                session.ctx.close();
            }
        }
    }

    /**
     * Answers one kind of socket message of a logged-in connection.
     */
    interface SocketHandler {
        void handle(Session session, Message2 message);
    }

    /**
     * A connection as its handlers see it: its user, and a way to answer.
     */
    interface Session {
        JsonObject user();

        void send(MessageCode code, String msgId, Object body);
    }

    /**
     * One per connection; holds the user once the socket login is accepted.
     */
    private class SessionHandler extends ChannelInboundHandlerAdapter implements Session {

        private JsonObject user;

        private ChannelHandlerContext ctx;

        @Override
        public JsonObject user() {
            return user;
        }

        @Override
        public void send(MessageCode code, String msgId, Object body) {
            ctx.writeAndFlush(new Message2(code, msgId, body instanceof String ? (String) body : gson.toJson(body)));
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            sessions.remove(this);
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            // under the store's lock, as Backend's HTTP requests
            synchronized (backend.getStore()) {
                read(ctx, (Message2) msg);
            }
        }

        private void read(ChannelHandlerContext ctx, Message2 message) {
            this.ctx = ctx;
            received.add(message.getMessageCode());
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
                    if (user != null) {
                        sessions.add(this);
                        // what the server sends after an accepted login (LoginRequest's handler)
                        SocketHandler loggedIn = handlers.get(MessageCode.LoginRequest);
                        if (loggedIn != null) {
                            loggedIn.handle(this, message);
                        }
                    }
                    break;
                case HeartBeatRequest:
                    CommonResponse response = new CommonResponse(MessageCode.HeartBeatRequest.getCode());
                    response.setResult(user != null);
                    response.setCode(user != null ? "0" : CODE_LOGIN_EXPIRED);
                    send(ctx, MessageCode.CommonResponse, response);
                    break;
                default:
                    SocketHandler handler = handlers.get(message.getMessageCode());
                    if (handler != null && user != null) {
                        handler.handle(this, message);
                    }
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

package com.fenlenor.stub;

/*
 * Stand-in for the app's server: starts the REST stand-in (ApiStub) and the match socket stand-in
 * (MatchStub) on one free loopback port and points the app at it through the "fenlenor.server"
 * system property, which RetrofitProvider and SocketManager read. Both share one port because the
 * app carries one setting: socket.io answers under /socket.io/, every other path is the REST API.
 */

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServers {

    /** The one setting the app reads: the REST base URL; the socket URL is its origin. */
    public static final String PROPERTY = "fenlenor.server";
    public static final String API_PATH = "/api/v1/user/";

    public static ApiStub api;
    public static MatchStub match;
    public static String baseUrl;
    public static String socketUrl;
    public static SocketIOServer server;

    /** Starts both stand-ins (once) on a free 127.0.0.1 port, sets the property, returns the base URL. */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        RuntimeException last = null;
        // A port found free may be taken before netty binds it, so a few ports are tried.
        for (int attempt = 0; attempt < 5 && server == null; attempt++) {
            try {
                int port;
                try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                    port = probe.getLocalPort();
                }
                ApiStub newApi = new ApiStub();
                Configuration config = new Configuration();
                config.setHostname("127.0.0.1");
                config.setPort(port);
                config.setAllowCustomRequests(true);
                config.setTransports(Transport.WEBSOCKET, Transport.POLLING);
                config.setPingInterval(5000);
                config.setPingTimeout(10000);
                config.setUpgradeTimeout(5000);
                // Avatar and ticket attachments arrive as one multipart body.
                config.setMaxHttpContentLength(16 * 1024 * 1024);
                SocketIOServer created = new SocketIOServer(config);
                created.setPipelineFactory(new RestPipeline(newApi));
                MatchStub newMatch = new MatchStub(created, newApi);
                created.start();
                api = newApi;
                match = newMatch;
                server = created;
                socketUrl = "http://127.0.0.1:" + port;
                baseUrl = socketUrl + API_PATH;
            } catch (Exception e) {
                last = e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
            }
        }
        if (server == null) {
            throw last != null ? last : new IllegalStateException("stub server did not start");
        }
        System.setProperty(PROPERTY, baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            match.shutdown();
            server.stop();
            server = null;
            System.clearProperty(PROPERTY);
        }
    }

    /** netty-socketio's pipeline with the REST handler placed before its wrong-URL blocker. */
    static final class RestPipeline extends SocketIOChannelInitializer {
        final ApiStub api;

        RestPipeline(ApiStub api) {
            this.api = api;
        }

        @Override
        protected void initChannel(Channel ch) throws Exception {
            super.initChannel(ch);
            ch.pipeline().addBefore(WRONG_URL_HANDLER, "restStub", new RestHandler(api));
        }
    }

    static final class RestHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
        final ApiStub api;

        RestHandler(ApiStub api) {
            this.api = api;
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
            QueryStringDecoder decoder = new QueryStringDecoder(req.uri());
            String path = decoder.path();
            ApiStub.Reply reply;
            if (path.startsWith("/media/") || path.startsWith("/pay/")) {
                byte[] bytes = api.page(path);
                FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                        bytes != null ? HttpResponseStatus.OK : HttpResponseStatus.NOT_FOUND, Unpooled.wrappedBuffer(bytes != null ? bytes : new byte[0]));
                res.headers().set(HttpHeaderNames.CONTENT_TYPE, path.startsWith("/pay/") ? "text/html; charset=utf-8" : "image/jpeg");
                res.headers().set(HttpHeaderNames.CONTENT_LENGTH, res.content().readableBytes());
                ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
                return;
            }
            if (!path.startsWith(API_PATH)) {
                reply = new ApiStub.Reply(404, ApiStub.error("not_found", "unknown path"));
            } else {
                Map<String, String> query = new LinkedHashMap<>();
                for (Map.Entry<String, List<String>> e : decoder.parameters().entrySet()) {
                    query.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
                }
                Map<String, String> parts = new LinkedHashMap<>();
                Map<String, byte[]> files = new LinkedHashMap<>();
                String contentType = req.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
                String body = "";
                if (contentType.startsWith("multipart/")) {
                    HttpPostRequestDecoder form = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
                    try {
                        for (InterfaceHttpData data : form.getBodyHttpDatas()) {
                            if (data instanceof FileUpload) {
                                FileUpload file = (FileUpload) data;
                                parts.put(file.getName(), "file:" + file.getFilename() + ":" + file.getContentType() + ":" + file.length());
                                files.put(file.getName(), file.get());
                            } else if (data instanceof Attribute) {
                                parts.put(data.getName(), ((Attribute) data).getValue());
                            }
                        }
                    } catch (Exception e) {
                        parts.put("_error", String.valueOf(e));
                    } finally {
                        form.destroy();
                    }
                } else {
                    body = req.content().toString(StandardCharsets.UTF_8);
                }
                String auth = req.headers().get(HttpHeaderNames.AUTHORIZATION);
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
                try {
                    reply = api.handle(req.method().name(), path.substring(API_PATH.length()), query, body, parts, files, token);
                } catch (Exception e) {
                    reply = new ApiStub.Reply(500, ApiStub.error("internal", String.valueOf(e)));
                }
            }
            byte[] bytes = reply.json.getBytes(StandardCharsets.UTF_8);
            FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.valueOf(reply.status), Unpooled.wrappedBuffer(bytes));
            res.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
            res.headers().set(HttpHeaderNames.CONTENT_LENGTH, bytes.length);
            // Answers are per user and change with each call, so the app's HTTP cache keeps none.
            res.headers().set(HttpHeaderNames.CACHE_CONTROL, "no-store");
            boolean keepAlive = HttpUtil.isKeepAlive(req);
            if (keepAlive) {
                ctx.writeAndFlush(res);
            } else {
                ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
            }
        }
    }
}

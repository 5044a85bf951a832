package com.naver.glink.android.sdk.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the community's open API and global API servers, which these machines lack. It
 * listens on 127.0.0.1 and is reached as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so
 * the SDK keeps its own URLs; the Host header tells which API a request went to. It answers from
 * the communities that its caller gives it, and records each statistics action.
 */
public class ApiServer
{
    public static class Community
    {
        final String clientId;
        final String clientSecret;
        final int channelId;
        final int noticeMenuId;
        final int eventMenuId;
        final List<Map<String, Object>> channels = new ArrayList<Map<String, Object>>();

        /**
         * channels: a channel id, then its language code, for each channel; the first is the
         * default channel.
         */
        public Community(String clientId, String clientSecret, int channelId, int noticeMenuId, int eventMenuId, Object... channels)
        {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.channelId = channelId;
            this.noticeMenuId = noticeMenuId;
            this.eventMenuId = eventMenuId;
            for (int i = 0; i < channels.length; i += 2)
            {
                Map<String, Object> channel = new LinkedHashMap<String, Object>();
                channel.put("channelId", channels[i]);
                channel.put("langCode", channels[i + 1]);
                this.channels.add(channel);
            }
        }

        Map<String, Object> info(Object channelId)
        {
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("channelId", channelId);
            info.put("noticeMenuId", noticeMenuId);
            info.put("eventMenuId", eventMenuId);
            info.put("channels", channels);
            return info;
        }
    }

    /** "host action" for each statistics action received. */
    public final List<String> statistics = Collections.synchronizedList(new ArrayList<String>());

    private final List<Community> communities;
    private final HttpServer server;

    public ApiServer(Community... communities) throws IOException
    {
        this.communities = Arrays.asList(communities);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        // Each request has at most one query parameter: the language or the action.
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String parameter = rawQuery == null ? null : URLDecoder.decode(rawQuery.substring(rawQuery.indexOf('=') + 1), "UTF-8");

        Community community = null;
        for (Community each : communities)
        {
            if (each.clientId.equals(exchange.getRequestHeaders().getFirst("X-Client-Id"))
                    && each.clientSecret.equals(exchange.getRequestHeaders().getFirst("X-Client-Secret")))
            {
                community = each;
            }
        }

        Object answer = null;
        if (community != null)
        {
            if (path.equals("/cafe/info"))
            {
                answer = community.info(community.channelId);
            }
            else if (path.equals("/cafe/channel"))
            {
                // No language asked: the first channel.
                for (Map<String, Object> channel : community.channels)
                {
                    if (answer == null && (parameter == null || channel.get("langCode").equals(parameter)))
                    {
                        answer = community.info(channel.get("channelId"));
                    }
                }
            }
            else if (path.equals("/cafe/connections"))
            {
                answer = Collections.singletonMap("channels", community.channels);
            }
            else if (path.equals("/cafe/statistics"))
            {
                statistics.add(host + " " + parameter);
                answer = Collections.emptyMap();
            }
        }

        byte[] body = new Gson().toJson(answer != null ? answer : Collections.emptyMap()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(community == null ? 401 : answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}

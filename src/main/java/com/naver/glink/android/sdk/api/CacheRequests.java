/*
 * Keeps three shared, static cached requests: the cafe info, the channel list and the connections.
 * loadCafeResponse runs cafeRequest for a language. Its success handler saves a language setting,
 * then tags the response or copies it into forChannelsRequest, and finally forwards it to the
 * caller's listener. getCafeResponse and getChannelId read only what is cached, and clearAllCaches
 * empties all three.
 */
package com.naver.glink.android.sdk.api;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.api.request.GRequests;
import com.naver.glink.android.sdk.api.request.Request;
import com.naver.glink.android.sdk.api.request.Requests;
import com.naver.glink.android.sdk.c;
import com.naver.glink.android.sdk.model.LanguageCode;
import com.naver.glink.android.sdk.util.g;

public class CacheRequests
{
    public static final CafeCacheRequest cafeRequest = new CafeCacheRequest();
    public static final CacheRequest<Responses.CafeResponse> forChannelsRequest = new CacheRequest<Responses.CafeResponse>()
    {
        @Override
        public Request<Responses.CafeResponse> createRequest()
        {
            // Always built without a language, unlike the cafe request, which passes one for
            // non-local languages.
            return GRequests.cafeRequest(null);
        }
    };
    public static final CacheRequest<GResponses.ConnectionsResponse> connectionsRequest = new CacheRequest<GResponses.ConnectionsResponse>()
    {
        @Override
        public Request<GResponses.ConnectionsResponse> createRequest()
        {
            return GRequests.connectionsRequest();
        }
    };

    public static void loadCafeResponse(final Activity context, final RequestListener<Responses.CafeResponse> listener)
    {
        loadCafeResponse(context, c.d().getLanguage(), listener);
    }

    public static void loadCafeResponse(final Activity context, LanguageCode cafeLangCode, final RequestListener<Responses.CafeResponse> listener)
    {
        // The caller's listener is wrapped, so it runs only after the language and cache side
        // effects below.
        cafeRequest.execute(context, cafeLangCode, listener);
    }

    public static Responses.CafeResponse getCafeResponse()
    {
        return cafeRequest.getCachedResponse();
    }

    public static int getChannelId()
    {
        // -1 when nothing is cached, for example before a load succeeds or after clearAllCaches.
        return getCafeResponse() != null ? getCafeResponse().channelId : -1;
    }

    public static void clearAllCaches()
    {
        // Clearing this also makes getChannelId return -1 until the next successful load.
        cafeRequest.setCachedResponse(null);
        forChannelsRequest.setCachedResponse(null);
        connectionsRequest.setCachedResponse(null);
    }

    private static class CafeCacheRequest extends CacheRequest<Responses.CafeResponse>
    {
        /**
         * Shared by all callers; each execute overwrites it before requesting so that
         * createRequest picks the matching request type, and a later call with another language
         * replaces it for both.
         */
        private LanguageCode cafeLangCode;

        public void execute(final Activity context, final LanguageCode cafeLangCode, final RequestListener<Responses.CafeResponse> listener)
        {
            this.cafeLangCode = cafeLangCode;

            execute(context, this.cafeLangCode.name(), new RequestListener<Responses.CafeResponse>()
            {
                @Override
                public void onSuccess(Responses.CafeResponse response)
                {
                    // A value of -2 in either menu id shows a long toast for each missing id; the
                    // response is still processed and delivered.
                    if (response.noticeMenuId == -2)
                    {
                        Toast.makeText(context, c.a(R.string.not_configured_notice_menu_id), Toast.LENGTH_LONG).show();
                    }

                    if (response.eventMenuId == -2)
                    {
                        Toast.makeText(context, c.a(R.string.not_configured_event_menu_id), Toast.LENGTH_LONG).show();
                    }

                    // Local languages save the requested code itself. Global ones save the
                    // channel's code and keep this response as the cached channel list, even when
                    // the channel is null.
                    if (cafeLangCode.isLocal())
                    {
                        // local인 경우 언어 설정을 cafeLangCode로 저장합니다
                        g.a(context, cafeLangCode.getCode());
                    }
                    else
                    {
                        Responses.Channel channel = response.getChannel();
                        if (channel != null)
                        {
                            // global인 경우 channel의 langCode로 언어 설정을 저장합니다
                            g.a(context, channel.langCode);

                            // 'LanguageCode.NONE' 일 때만 Tag 지정합니다
                            if (cafeLangCode == LanguageCode.NONE)
                            {
                                // The tag is the enum constant's name, such as "KOREAN", not the
                                // code string saved just above.
                                String langCode = channel.getLangCode().name();
                                CafeCacheRequest.this.getCachedResponse().setTag(langCode);
                            }
                        }

                        // global인 경우에만 channel listResponse를 캐시해둡니다
                        CacheRequests.forChannelsRequest.setCachedResponse(response);
                    }

                    // Runs after the language has been saved and before the caller's listener sees
                    // the response.
                    if (c.d().hasLanguageInfo())
                    {
                        c.k();
                    }

                    if (listener != null)
                    {
                        listener.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Responses.CafeResponse response, VolleyError error)
                {
                    // Failures and the final callback pass through unchanged; a null listener is
                    // allowed and simply receives nothing.
                    if (listener != null)
                    {
                        listener.onFailure(response, error);
                    }
                }

                @Override
                public void onFinally(Responses.CafeResponse response, VolleyError error)
                {
                    if (listener != null)
                    {
                        listener.onFinally(response, error);
                    }
                }
            });
        }

        @Override
        public Request<Responses.CafeResponse> createRequest()
        {
            // Local languages use Requests.cafeRequest with no language argument; others go
            // through GRequests with the stored code.
            return this.cafeLangCode.isLocal() ? Requests.cafeRequest() : GRequests.cafeRequest(this.cafeLangCode);
        }
    }
}

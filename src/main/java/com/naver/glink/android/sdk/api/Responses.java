/*
 * Gson models for the cafe API's JSON answers. Response carries a tag kept outside the JSON,
 * CafeResponse picks its current channel out of its channel list, and Channel maps its language
 * code string to a LanguageCode.
 */
package com.naver.glink.android.sdk.api;

import com.naver.glink.android.sdk.model.BaseModel;
import com.naver.glink.android.sdk.model.LanguageCode;

import java.util.List;

public class Responses
{
    /**
     * The tag marks what a cached response was loaded for; it is not part of the JSON.
     */
    public static class Response extends BaseModel
    {
        /**
         * transient keeps Gson from reading or writing it, so a freshly parsed response starts
         * with a null tag.
         */
        private transient String tag;

        public String getTag()
        {
            return tag;
        }

        public void setTag(String tag)
        {
            this.tag = tag;
        }
    }

    public static class CafeResponse extends Response
    {
        public int channelId;
        public int noticeMenuId;
        public int eventMenuId;
        public List<Channel> channels;

        /**
         * The channel whose id is channelId, or null.
         */
        public Channel getChannel()
        {
            // A missing channels array parses as null and is skipped; with duplicate ids, the
            // first match wins.
            if (channels != null)
            {
                for (Channel channel : channels)
                {
                    if (channel.channelId == channelId)
                    {
                        return channel;
                    }
                }
            }
            return null;
        }
    }

    public static class Channel extends BaseModel
    {
        public int channelId;
        public String langCode;

        public LanguageCode getLangCode()
        {
            return LanguageCode.fromCode(langCode);
        }
    }
}

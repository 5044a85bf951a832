/*
 * Holds immutable SDK settings that can only be created through Builder, which starts either from
 * REAL or from an existing instance's values. The constructor derives serverUrls from the build
 * phase, so URLs are never set directly and change only by rebuilding with another phase. The
 * language is resolved from languageInfo, a stored value and defaultLanguage. The local and global
 * checks build on that and resolve it again on every call.
 */
package com.naver.glink.android.sdk;

import com.naver.glink.android.sdk.model.BaseModel;
import com.naver.glink.android.sdk.model.LanguageCode;
import com.naver.glink.android.sdk.util.g;

import java.util.Arrays;

public class SdkConfigure extends BaseModel
{
    public enum BuildPhase
    {
        DEV,
        STAGE,
        REAL
    }

    public static class ClientInfo
    {
        /**
         * Non-zero means enabled; hasAppInfo and hasLanguageInfo treat zero the same as a missing
         * ClientInfo.
         */
        public final int enabled;
        public final String clientId;
        public final String clientSecret;

        public ClientInfo(int enabled, String clientId, String clientSecret)
        {
            this.enabled = enabled;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }
    }

    public static class ServerUrls
    {
        public final String openApiUrl;
        public final String cafeUrl;
        public final String legacyOpenApiUrl;
        public final String globalApiUrl;
        public final String photoUploadUrl;
        public final String plugUrl;

        ServerUrls(String openApiUrl,
                   String cafeUrl,
                   String legacyOpenApiUrl,
                   String globalApiUrl,
                   String photoUploadUrl,
                   String plugUrl)
        {
            this.openApiUrl = openApiUrl;
            this.cafeUrl = cafeUrl;
            this.legacyOpenApiUrl = legacyOpenApiUrl;
            this.globalApiUrl = globalApiUrl;
            this.photoUploadUrl = photoUploadUrl;
            this.plugUrl = plugUrl;
        }

        /**
         * Each phase maps to a fixed set of six hosts, and REAL uses HTTPS for all but the legacy
         * API host. A null phase makes the switch throw NullPointerException before any case runs.
         */
        static ServerUrls forBuildPhase(BuildPhase buildPhase)
        {
            ServerUrls urls;
            switch (buildPhase)
            {
                case DEV:
                    urls = new ServerUrls(
                            "http://dev.openapi.naver.com",
                            "http://dev.up.cafe.naver.com",
                            "http://dev.openapi.naver.com",
                            "http://dev-global.apis.naver.com",
                            "http://test.upphoto.naver.com",
                            "http://beta.plug.phinf.naver.net");
                    break;
                case STAGE:
                    urls = new ServerUrls(
                            "http://stg.openapi.naver.com",
                            "http://up.cafe.naver.com",
                            "http://stg.openapi.naver.com",
                            "http://stg-global.apis.naver.com",
                            "http://g-public2.upphoto.naver.com",
                            "http://g-plug.pstatic.net");
                    break;
                case REAL:
                    urls = new ServerUrls(
                            "https://openapi.naver.com",
                            "https://up.cafe.naver.com",
                            "http://openapi.naver.com", /* legacy openapi는 http */
                            "https://global.apis.naver.com",
                            "https://g-public2.upphoto.naver.com",
                            "https://g-plug.pstatic.net");
                    break;
                default:
                    throw new IllegalArgumentException("buildPhase 파라미터가 잘못되었습니다.");
            }
            return urls;
        }
    }

    public final BuildPhase buildPhase;
    public final ServerUrls serverUrls;

    public final ClientInfo appInfo;
    public final ClientInfo languageInfo;
    public final String defaultLanguage;

    private SdkConfigure(Builder builder)
    {
        this.buildPhase = builder.buildPhase;
        // Recomputed from the phase on each build, so a Builder copied from an instance never
        // carries stale URLs.
        this.serverUrls = ServerUrls.forBuildPhase(this.buildPhase);

        this.appInfo = builder.appInfo;
        this.languageInfo = builder.languageInfo;
        this.defaultLanguage = builder.defaultLanguage;
    }

    /**
     * 언어 사용 여부, 저장된 언어 설정, 기본 언어 값을 고려하여 최종적인 언어코드를 반환
     */
    public LanguageCode getLanguage()
    {
        LanguageCode languageCode;
        // Without enabled languageInfo the result is always KOREAN, ignoring any stored or default
        // language. Otherwise a non-null stored value wins over defaultLanguage: for example, with
        // stored null and defaultLanguage "en", "en" is passed to LanguageCode.fromCode.
        if (hasLanguageInfo() == false)
        {
            languageCode = LanguageCode.KOREAN;
        }
        else
        {
            String storedLanguage = g.a(c.j());
            String targetLanguage = storedLanguage != null ? storedLanguage : this.defaultLanguage;
            languageCode = LanguageCode.fromCode(targetLanguage);
        }
        return languageCode;
    }

    public boolean isApiHost(String apiHost)
    {
        String openApiUrl = this.serverUrls.openApiUrl;
        String legacyOpenApiUrl = this.serverUrls.legacyOpenApiUrl;
        // Uses exact string equality against the two API hosts, so a trailing slash or a different
        // scheme does not match. In REAL the two hosts differ only by scheme, so both the https
        // and http forms match.
        return Arrays.asList(openApiUrl, legacyOpenApiUrl).contains(apiHost);
    }

    public boolean isLocalLanguage()
    {
        return getLanguage().isLocal();
    }

    public boolean isGlobalLanguage()
    {
        // Each call runs getLanguage again rather than caching its result.
        return isLocalLanguage() == false;
    }

    public boolean hasAppInfo()
    {
        return this.appInfo != null && this.appInfo.enabled != 0;
    }

    public boolean hasLanguageInfo()
    {
        return this.languageInfo != null && this.languageInfo.enabled != 0;
    }

    /**
     * toBuilder(null) gives a fresh Builder; a non-null original seeds every setting from it.
     */
    public static Builder toBuilder(SdkConfigure original)
    {
        return new Builder(original);
    }

    /**
     * Both ClientInfo entries are disabled, the phase is REAL and defaultLanguage is null, so
     * getLanguage returns KOREAN and hasAppInfo is false.
     */
    public static SdkConfigure createDefault()
    {
        return
            toBuilder(null)
                .setAppInfo(new ClientInfo(0,"",""))
                .setLanguageInfo(new ClientInfo(0,"",""))
                .build();
    }

    public static class Builder
    {
        /**
         * Default used when toBuilder gets null; otherwise the original's phase replaces it.
         */
        private BuildPhase buildPhase = BuildPhase.REAL;
        private ClientInfo appInfo;
        private ClientInfo languageInfo;
        private String defaultLanguage;

        /**
         * Copies references only; ClientInfo fields are final, so the copy and the original cannot
         * diverge through them.
         */
        private Builder(SdkConfigure original)
        {
            if (original != null)
            {
                this.buildPhase = original.buildPhase;
                this.appInfo = original.appInfo;
                this.languageInfo = original.languageInfo;
                this.defaultLanguage = original.defaultLanguage;
            }
        }

        public Builder setBuildPhase(BuildPhase buildPhase)
        {
            this.buildPhase = buildPhase;
            return this;
        }

        public Builder setAppInfo(ClientInfo appInfo)
        {
            this.appInfo = appInfo;
            return this;
        }

        public Builder setLanguageInfo(ClientInfo languageInfo)
        {
            this.languageInfo = languageInfo;
            return this;
        }

        public Builder setDefaultLanguage(String defaultLanguage)
        {
            this.defaultLanguage = defaultLanguage;
            return this;
        }

        /**
         * No validation is done: a null appInfo or languageInfo is accepted and simply reads as
         * disabled.
         */
        public SdkConfigure build()
        {
            return new SdkConfigure(this);
        }
    }
}

package com.naver.glink.android.sdk.model;

/**
 * KOREAN is the only local language; NONE means no language.
 */
public enum LanguageCode
{
    NONE(""),
    KOREAN("ko"),
    ENGLISH("en"),
    JAPANESE("ja"),
    CHINESE("zh");

    private final String code;

    LanguageCode(String code)
    {
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }

    public boolean isLocal()
    {
        return this == KOREAN;
    }

    /**
     * NONE for null or an unknown code.
     */
    public static LanguageCode fromCode(String code)
    {
        for (LanguageCode languageCode : values())
        {
            if (languageCode.code.equals(code))
            {
                return languageCode;
            }
        }
        return NONE;
    }
}

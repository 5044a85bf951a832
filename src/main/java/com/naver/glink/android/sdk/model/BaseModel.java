package com.naver.glink.android.sdk.model;

/**
 * Base class of the SDK's configuration and response models.
 */
public class BaseModel
{
}

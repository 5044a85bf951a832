/*
 * Response types for the global API; ConnectionsResponse adds no fields to Response.
 */
package com.naver.glink.android.sdk.api;

public class GResponses
{
    public static class ConnectionsResponse extends Responses.Response
    {
    }
}

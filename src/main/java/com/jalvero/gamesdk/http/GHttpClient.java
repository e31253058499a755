package com.jalvero.gamesdk.http;

/**
 * The SDK's former HTTP client; AsyncHttpRunner keeps one, and requests now go through OKHttp and
 * HttpHandler.
 */
public class GHttpClient {
}

/*
 * Holds the API key pair that MyApplication passes to the access-token request.
 */
package com.jy365.jinhuazhuanji;

public class Config {
    public static final String apiKey = "jhzj-api-key";
    public static final String secretKey = "jhzj-secret-key";
}

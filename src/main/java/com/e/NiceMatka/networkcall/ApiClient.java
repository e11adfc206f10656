/*
 * A second way to reach CommonUrl.getGoogleApi, returning its client unchanged.
 */
package com.e.NiceMatka.networkcall;

public class ApiClient {
    public static IGoogleApi getClient() {
        return CommonUrl.getGoogleApi();
    }
}

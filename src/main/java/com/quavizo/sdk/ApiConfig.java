/*
 * The paths carry no leading slash because baseUrl ends with one, so baseUrl + path has exactly
 * one separator.
 */
package com.quavizo.sdk;

/**
 * Where ApiRequest posts: baseUrl + path.
 */
public class ApiConfig {

    public static String baseUrl = "https://sdk.game.example/";

    public static String initPath = "api/init";

    public static String verifyTokenPath = "api/verifytoken";
}

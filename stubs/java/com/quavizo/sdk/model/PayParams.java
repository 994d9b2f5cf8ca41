/*
 * Stand-in for the channel's billing service (not rebuilt here): what a payment carries.
 */
package com.quavizo.sdk.model;

public class PayParams {

    public String extendsinfo;
    public String username;
    public String token;
    public String serverid;
    public float amount;
}

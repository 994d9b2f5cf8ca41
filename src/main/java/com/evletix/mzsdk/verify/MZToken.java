package com.evletix.mzsdk.verify;

/** The token of the deprecated onAuthResult callback, which nothing in this game sends. */
public class MZToken {
}

package com.zenviria.net;

/** Portrait row of the (unused) MultiUserInfo reply. */
public class TxUrl {
}

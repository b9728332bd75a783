/*
 * Checked exception type that adds nothing beyond Exception except a serial version id.
 */
package com.netease.neliveplayer.exceptions;

public class NEMediaException extends Exception {

    private static final long serialVersionUID = 7234796519009099506L;
}

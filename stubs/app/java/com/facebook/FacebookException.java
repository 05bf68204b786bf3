// Stand-in for Facebook's exception type (sign-in service; no registry serves it here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

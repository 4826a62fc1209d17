package com.bradeto.erecording.service;

/**
 * The PIN is checked against the group given by its UUID string, and a boolean result is returned.
 */
public interface SignInService {

    boolean signIn(String pin, String groupUUID);
}

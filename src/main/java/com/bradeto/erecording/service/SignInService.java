package com.bradeto.erecording.service;

/**
 * The phone number and PIN are checked against a group, then a member, and a boolean result is returned.
 */
public interface SignInService {

    boolean signIn(String phoneNumber, String pin);
}

/*
 * Declares one query: the social fund amount carried forward for a group, given its UUID.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;

import java.util.UUID;

public interface SocialFundService {

    Money getSocialFundCarriedForward(UUID groupUUID);
}

package com.fentarex.utils;

import android.content.Context;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

public class DeveloperAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {
    private static final String developerProvider = "<DEVELOPER_PROVIDER_NAME>";
    private static final String accountId = "<AWS_ACCOUNT_ID>";


    /**
     * Only accountId and identityPoolId reach the superclass. This parameter shadows the static
     * accountId, and context and region are not stored.
     */
    public DeveloperAuthenticationProvider(String accountId, String identityPoolId, Context context, Regions region) {
        super(accountId, identityPoolId);
    }

    // Developer provider name registered with the identity pool

    @Override
    public String getProviderName() {
        return developerProvider;
    }

    /**
     * Clears the token before update, so the client gets the current identityId paired with the
     * cleared token.
     */
    @Override
    public String refresh() {

        // Override the existing token
        setToken(null);

        // Update 'this' provider token on the client
        update(identityId, token);
        return token;
    }

    /**
     * Always overwrites identityId with "cachedIdentityId", so both branches return that value and
     * any earlier id is lost.
     */
    @Override
    public String getIdentityId() {

        // Fixed placeholder identity ID
        identityId = "cachedIdentityId";

        if (identityId == null) {
            return identityId;
        }
        else {
            return identityId;
        }
    }
}

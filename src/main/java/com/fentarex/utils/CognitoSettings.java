/*
 * Holds Cognito user pool settings, seeded with a pool id and the AP_SOUTH_1 region and changeable
 * through setters. getUserPool builds a new CognitoUserPool from whatever values the fields hold
 * at that moment, so any setters must run before it. The public context field has no setter and
 * must be assigned directly before getUserPool is called.
 */
package com.fentarex.utils;

import android.content.Context;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.regions.Regions;

public class CognitoSettings {
   private String userPoolId =  "<COGNITO_POOL_ID>";
   private String clientId = "";
   private String clientSecret = "";
   private Regions cognitoRegion = Regions.AP_SOUTH_1;
   public Context context;

   public void setClientId(String clientId) {
      this.clientId = clientId;
   }

   public Regions getCognitoRegion() {
      return cognitoRegion;
   }

   public String getClientId() {
      return clientId;
   }

   public void setCognitoRegion(Regions cognitoRegion) {
      this.cognitoRegion = cognitoRegion;
   }

   public String getClientSecret() {
      return clientSecret;
   }

   public String getUserPoolId() {
      return userPoolId;
   }

   public void setClientSecret(String clientSecret) {
      this.clientSecret = clientSecret;
   }

   public void setUserPoolId(String userPoolId) {
      this.userPoolId = userPoolId;
   }


   public CognitoUserPool getUserPool() {
      return new CognitoUserPool(context, userPoolId, clientId, clientSecret, cognitoRegion);
   }
}

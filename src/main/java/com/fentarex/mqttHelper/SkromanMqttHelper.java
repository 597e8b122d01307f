/*
 * Wraps an asynchronous Paho MQTT Android client that connects to a broker, subscribes to a fixed
 * command topic at QoS 1 and publishes retained QoS 1 messages. The constructor builds the client
 * with a fresh random client id and installs a callback. One of the connect methods then opens the
 * connection; connect2 and connect3 also chain a subscribe and a publish onto a successful
 * connect. Incoming messages are stored in message_arrived, and with the setCallbackRes callback
 * also in encodedPayload; getSubsribeValue and setCallbackRes read these back later. A static
 * decrypt helper and an SSL socket factory builder stand apart from this connection flow.
 */
package com.fentarex.mqttHelper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import com.fentarex.api.Api;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.json.JSONObject;

public class SkromanMqttHelper extends Service {
 /**
  * One client instance is shared by every method, and each connect call reuses it, so the client
  * id and default broker address are fixed at construction.
  */
 public MqttAndroidClient mqttAndroidClient;
    /**
     * This is replaced on every connect call; it is public, so callers can inspect the options
     * used last.
     */
    public MqttConnectOptions mqttConnectOptions;
    /**
     * funSubscribeTopic subscribes to this topic after each successful connect; funPublishTopic
     * publishes to the same literal topic string rather than reading this field.
     */
    String topic = "SK-Blaze/command/L1";
    String clientId;
    /**
     * It starts empty. Each publish method overwrites it with the bytes of payload, and the
     * setCallbackRes callback overwrites it with each incoming message's raw bytes, so its content
     * depends on which of these happened last.
     */
    byte[] encodedPayload = new byte[0];
    /**
     * The publish methods only copy this string's UTF-8 bytes into encodedPayload; what they
     * actually publish is their message argument.
     */
    String payload="1:L:0;2:L:0;3:L:0;1:F:1:1;1:M:0";
    String testIp = "tcp://broker.hivemq.com:1883";
    String ServerURl = "tcp://mqtt-server.example:1883";
    /**
     * Holds the latest message text from any subscribed topic, written by whichever callback is
     * installed; it starts empty and each new message overwrites the previous one.
     */
    public String message_arrived="";
    /**
     * The client receives this broker URI at construction; connect2 and connect3 rely on it
     * because they set no server URIs of their own.
     */
    String ipAddress = Api.ipAddress;
    Context context;
    /**
     * Creating the client does not connect; a connect method must be called afterwards.
     * generateClientId gives each instance a different id, so with clean session off, a
     * broker-side session belongs to this instance only.
     */
    public SkromanMqttHelper(final Context context){
        this.context=context;
        clientId = MqttClient.generateClientId();
        mqttAndroidClient = new MqttAndroidClient(context, ipAddress, clientId);
        // The default callback logs connection events and stores each message as text in
        // message_arrived. setCallback and setCallbackRes replace it later, because the client
        // keeps a single callback.
        mqttAndroidClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                Log.e("Mqtt_callback:",""+serverURI);

            }

            @Override
            public void connectionLost(Throwable cause) {
                Log.e("Mqtt_connectionLost:",""+cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                Log.e("MessageArrived_m:",""+message);
                message_arrived = message.toString();

            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                Log.e("Mqtt_delivery:",""+token);

            }
        });
    }

 /**
  * Connects to serverURI instead of the constructor's address by making it the only server URI in
  * the options; on success it enables the offline buffer and subscribes to topic. The result
  * arrives asynchronously, so the method returns before the connection is open, and failures are
  * only logged.
  */
 public void connect(String serverURI, Context context){

     mqttConnectOptions= new MqttConnectOptions();
     // Keep-alive is in seconds, so 10000 lets the link sit idle for about 2 h 47 min before a
     // ping is due.
     mqttConnectOptions.setKeepAliveInterval(10000);
     // With clean session off, the broker keeps this client id's subscriptions and queued QoS 1
     // messages across disconnects, while automatic reconnect re-establishes the link after a
     // drop.
     mqttConnectOptions.setCleanSession(false);
     mqttConnectOptions.setAutomaticReconnect(true);
     mqttConnectOptions.setServerURIs(new String[]{serverURI});
    try {
        mqttAndroidClient.connect(mqttConnectOptions,context, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                // Connection Success
                DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                // These are set only after a successful connect. Once set, up to 100 outgoing
                // messages are buffered in memory while disconnected and are lost if the process
                // ends; with deleteOldestMessages false, further publishes are refused once 100
                // are held, instead of the oldest being dropped.
                disconnectedBufferOptions.setBufferEnabled(true);
                disconnectedBufferOptions.setBufferSize(100);
                disconnectedBufferOptions.setPersistBuffer(false);
                disconnectedBufferOptions.setDeleteOldestMessages(false);
                mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                // This runs only after the connection succeeds, because a subscribe on an
                // unconnected client fails.
                funSubscribeTopic();

            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                // Connection Failure
                Log.e("Mqtt","Failed to connect to: " + serverURI + exception.toString());
            }
        });
    } catch (MqttException e) {
        // Only errors thrown while starting the connect land here; later connection failures are
        // reported to onFailure.
        e.printStackTrace();
    }
}

 /**
  * Same connection setup as connect, but against the constructor's broker address; once connected
  * it subscribes to topic and then publishes messageSend as text to publishTopic, so nothing is
  * published if the connection fails.
  */
 public void connect2(final String messageSend,final String publishTopic, final Context context){
     mqttConnectOptions= new MqttConnectOptions();
     mqttConnectOptions.setKeepAliveInterval(10000);
     mqttConnectOptions.setCleanSession(false);
     mqttConnectOptions.setAutomaticReconnect(true);
    try {
        mqttAndroidClient.connect(mqttConnectOptions,context, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                // Connection Success
                DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                disconnectedBufferOptions.setBufferEnabled(true);
                disconnectedBufferOptions.setBufferSize(100);
                disconnectedBufferOptions.setPersistBuffer(false);
                disconnectedBufferOptions.setDeleteOldestMessages(false);
                mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                funSubscribeTopic();
                // The publish is chained into onSuccess so that it only runs on a live connection.
                funPublishSingleLight(context,messageSend,publishTopic);

            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                // Connection Failure
                Log.e("Mqtt","Failed to connect to: " + ipAddress + exception.toString());
            }
        });
    } catch (MqttException e) {
        e.printStackTrace();
    }
}

 /**
  * Byte-array variant of connect2 with identical setup; the payload is published through
  * funPublishTopic2 as raw bytes, with no text encoding.
  */
 public void connect3(final byte[] messageSend,final String publishTopic, final Context context){
     mqttConnectOptions= new MqttConnectOptions();
     mqttConnectOptions.setKeepAliveInterval(10000);
     mqttConnectOptions.setCleanSession(false);
     mqttConnectOptions.setAutomaticReconnect(true);
    try {
        mqttAndroidClient.connect(mqttConnectOptions,context, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                // Connection Success
                DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                disconnectedBufferOptions.setBufferEnabled(true);
                disconnectedBufferOptions.setBufferSize(100);
                disconnectedBufferOptions.setPersistBuffer(false);
                disconnectedBufferOptions.setDeleteOldestMessages(false);
                mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                funSubscribeTopic();
                funPublishTopic2(context,messageSend,publishTopic);

            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                // Connection Failure
                Log.e("Mqtt","Failed to connect to: " + ipAddress + exception.toString());
            }
        });
    } catch (MqttException e) {
        e.printStackTrace();
    }
}
 /**
  * Builds a TLS socket factory that trusts the certificates in a PKCS12 keystore read from the
  * stream. No key managers are passed, so no client certificate is presented, and a null
  * SecureRandom selects the default source.
  */
 public SSLSocketFactory getSSLSocketFactory(InputStream keyStoreInputStream, String keyPassword)
            throws MqttSecurityException {
        try {
                KeyStore trustStore = KeyStore.getInstance("PKCS12");

                // A null keyPassword throws NullPointerException here, which is outside the caught
                // types; this method reads the stream but does not close it.
                trustStore.load(keyStoreInputStream, keyPassword.toCharArray());

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                trustManagerFactory.init(trustStore);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagers, null);
                SSLSocketFactory factory = sslContext.getSocketFactory();
                return factory;

        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Each checked setup failure is rethrown as MqttSecurityException with the original as
            // its cause, so callers handle a single exception type.
            throw new MqttSecurityException(e);
        }
    }
/**
 * Replaces the client's current callback with one that behaves like the constructor's, storing
 * message text in message_arrived, and differs only in its log tag.
 */
public void setCallback(){
    mqttAndroidClient.setCallback(new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            Log.e("Mqtt_callback:",""+serverURI);

        }

        @Override
        public void connectionLost(Throwable cause) {
            Log.e("Mqtt_connectionLost:",""+cause);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            Log.e("MessageArrived_ap:",""+message);
            message_arrived = message.toString();
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.e("Mqtt_delivery:",""+token);

        }
    });
}

// Returns the payload stored so far; messages arriving later update encodedPayload.
public byte[] setCallbackRes(){
        // A one-element array lets the anonymous callback write a value, because captured locals
        // must be effectively final.
        final String[] value_retun = {"NA"};
    mqttAndroidClient.setCallback(new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            Log.e("Mqtt_callback:",""+serverURI);

        }

        @Override
        public void connectionLost(Throwable cause) {
            Log.e("Mqtt_connectionLost:",""+cause);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            Log.e("MessageArrived:",""+message);
            // Order matters: encodedPayload and message_arrived are updated before the JSON parse,
            // so a non-JSON payload makes JSONObject throw after those fields are set and before
            // value_retun is written.
            String payloadString = new String(message.getPayload(),"utf8");
            encodedPayload = message.getPayload();
            message_arrived = payloadString;
            Log.e("MessageArrived_bt:",""+payloadString);
            JSONObject json = new JSONObject(new String(message.getPayload()));
            Log.e("MessageArrived_js:",""+json);
            value_retun[0] =payloadString;

        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.e("Mqtt_delivery:",""+token);

        }
    });
    // For example, this returns the default payload bytes if a publish ran last, or an empty array
    // if no publish or message has happened yet.
    return encodedPayload;
}

/**
 * Publishes message to the fixed command topic. Like the other publish methods, it first resets
 * encodedPayload to the default payload bytes.
 */
public void funPublishTopic(final Context context,String message){
    try {
        encodedPayload = payload.getBytes("UTF-8");
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        MqttMessage mqttMessage = new MqttMessage(message.getBytes());
        // Retained at QoS 1: the broker keeps this as the topic's last message for future
        // subscribers, and delivery is at least once, so receivers may see duplicates.
        mqttMessage.setRetained(true);
        mqttMessage.setQos(1);
        Log.e("Message:",""+mqttMessage);
        // The publish is asynchronous; success or failure reaches only the log through this
        // listener, and the method itself returns nothing.
        mqttAndroidClient.publish("SK-Blaze/command/L1", mqttMessage, context, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Log.e("PublishMQtt",""+asyncActionToken.toString());
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                Log.e("PublishMQtt","Not Publish ");
            }
        });
    } catch (UnsupportedEncodingException | MqttException e) {
        e.printStackTrace();
        Log.e("MqttPubExp:",""+e.toString());
    }
}

    /**
     * Same as funPublishTopic but sent to the given topic; a null message throws
     * NullPointerException from getBytes, which is not caught here.
     */
    public void funPublishSingleLight(final Context context,String message,String topic){
        try {
            encodedPayload = payload.getBytes("UTF-8");
            MqttMessage mqttMessage = new MqttMessage(message.getBytes());
            mqttMessage.setRetained(true);
            mqttMessage.setQos(1);
            Log.e("Message:", "" + mqttMessage);
            mqttAndroidClient.publish(topic, mqttMessage, context, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.e("PublishMQttLight", "" + asyncActionToken.toString());
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e("PublishMQtt", "Not Publish ");
                }
            });
        } catch (UnsupportedEncodingException | MqttException e) {
            e.printStackTrace();
            Log.e("MqttPubExp:", "" + e.toString());
        }
    }

    /**
     * Sends the byte array as given, with no charset conversion, to the given topic, using the
     * same retained QoS 1 settings.
     */
    public void funPublishTopic2(final Context context,byte[] message,String topic){
        try {
            encodedPayload = payload.getBytes("UTF-8");
            MqttMessage mqttMessage = new MqttMessage(message);
            mqttMessage.setRetained(true);
            mqttMessage.setQos(1);
            Log.e("Message:",""+mqttMessage);
            mqttAndroidClient.publish(topic, mqttMessage, context, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.e("PublishMQtt",""+asyncActionToken.toString());
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e("PublishMQtt","Not Publish ");
                }
            });
        } catch (UnsupportedEncodingException | MqttException e) {
            e.printStackTrace();
            Log.e("MqttPubExp:",""+e.toString());
        }
    }
/**
 * Subscribes to the topic field at QoS 1, so the broker delivers matching messages at least once;
 * the outcome reaches only the log.
 */
public void funSubscribeTopic(){
      try {
          IMqttToken subToken = mqttAndroidClient.subscribe(topic, 1);
          subToken.setActionCallback(new IMqttActionListener() {
              @Override
              public void onSuccess(IMqttToken asyncActionToken) {
                  Log.e("SubscribeTo:","Topic:"+topic);
              }

              @Override
              public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                  Log.e("SubscribeToExp:","Topic:"+exception);
              }
          });
      } catch (MqttException e) {
          e.printStackTrace();
      }
}
/**
 * Subscribes to any topic the caller gives, and the parameter shadows the topic field. Messages
 * from it go to whichever callback is installed, so they also overwrite message_arrived.
 */
public void funSubscribeTopic2(String topic,Context context){
    try {
        mqttAndroidClient.subscribe(topic, 1, context, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Log.e("MQTT_Subscription:","OnSuccess:"+asyncActionToken);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                Log.e("MQTT_Subscription_F:","On_Failture:"+asyncActionToken);
            }
        });
    } catch (MqttException e) {
        e.printStackTrace();
    }
}
/**
 * Returns the empty string until a message arrives, and after that only the most recent message
 * text, whichever subscribed topic it came from.
 */
public String getSubsribeValue(){
        return message_arrived;
}

    static String IV = "AAAAAAAA";
    static String encryptionKey = "YOUR_ENCRYPTION_KEY";

    /**
     * Decrypts with a Blowfish cipher in CBC mode with PKCS5 padding from the provider named BC.
     * It uses the UTF-8 bytes of key as the secret and of IV as the initialization vector, then
     * decodes the plaintext as UTF-8. Failures such as a missing provider, bad padding or a wrong
     * key propagate to the caller unchanged.
     */
    public static String decrypt(byte[] text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding", "BC");
        SecretKeySpec skeyspec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        IvParameterSpec ivparameterspec = new IvParameterSpec(IV.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, skeyspec,ivparameterspec);
        byte[] decrypted = cipher.doFinal(text);
        return new String(decrypted, "UTF-8");
    }

    /**
     * Returning null means nothing can bind to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

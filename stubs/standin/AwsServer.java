/*
 * Stands in for the AWS services the app's device screen (ViewHomeWiseDevicesActivity) calls through
 * the real AWS Android SDK: Cognito identity GetId and GetCredentialsForIdentity (AWS JSON 1.1, header
 * X-Amz-Target AWSCognitoIdentityService.<operation>), and IoT CreateKeysAndCertificate
 * (POST /keys-and-certificate) and AttachPrincipalPolicy (PUT /principal-policies/<policy>, header
 * x-amzn-iot-principal). Those services cannot be had here; this small HTTPS server answers the JSON
 * the SDK reads (request signatures are not checked). CreateKeysAndCertificate hands out a fresh RSA
 * key and a certificate issued by the local test CA of scripts/aws-certs.sh, the CA whose client
 * certificates the broker's TLS listener (scripts/mosquitto.conf) asks for, as AWS IoT's own
 * endpoint asks for the certificates it issued. Errors answer HTTP 400 with {"__type","message"}.
 *
 * Start on its own (as root, for port 443), from the project's folder:
 *   mvn -B -q compile exec:java -Dexec.mainClass=standin.AwsServer
 * Settings: aws.standin.address (default 127.0.0.1), aws.standin.port (443), aws.standin.dir (key
 * material, default target/aws, made there by scripts/aws-certs.sh when missing). The SDK reaches
 * it when the JVM maps cognito-identity.ap-south-1.amazonaws.com, iot.ap-south-1.amazonaws.com and
 * the IoT endpoint to that address (-Djdk.net.hosts.file) and trusts <dir>/truststore.p12
 * (-Djavax.net.ssl.trustStore, password "standin"). Test runs (com.fentarex.StandIns) start it so,
 * as a process of its own: the JDK's TLS server fails in a JVM where Robolectric put Conscrypt first.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AwsServer {

    private static final String REGION = "ap-south-1";
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer https;
    private final Path dir;
    /** Identity id to identity pool id. */
    private final Map<String, String> identities = new HashMap<>();
    private final Set<String> certificateArns = new HashSet<>();
    private int certificates;

    /** Makes the key material when missing, then serves HTTPS until the process ends. */
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(System.getProperty("aws.standin.dir", "target/aws"));
        script(dir);
        AwsServer s = new AwsServer(System.getProperty("aws.standin.address", "127.0.0.1"), Integer.getInteger("aws.standin.port", 443), dir);
        System.out.println("AWS stand-in listening on https://" + s.https.getAddress().getHostString() + ":" + s.https.getAddress().getPort() + "/");
    }

    private AwsServer(String address, int port, Path dir) throws Exception {
        this.dir = dir;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("server.p12").toFile())) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(address, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::serve);
        https.start();
    }

    private static void script(Path dir, String... args) throws IOException, InterruptedException {
        String[] command = new String[3 + args.length];
        command[0] = "bash";
        command[1] = "scripts/aws-certs.sh";
        command[2] = dir.toString();
        System.arraycopy(args, 0, command, 3, args.length);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("scripts/aws-certs.sh failed: " + out);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            JsonObject reply;
            synchronized (this) {
                if (target != null && target.startsWith("AWSCognitoIdentityService.")) {
                    reply = cognito(target.substring("AWSCognitoIdentityService.".length()), gson.fromJson(body, JsonObject.class));
                } else if (method.equals("POST") && path.equals("/keys-and-certificate")) {
                    reply = createKeysAndCertificate();
                } else if (method.equals("PUT") && path.startsWith("/principal-policies/")) {
                    reply = attachPrincipalPolicy(path.substring("/principal-policies/".length()),
                            ex.getRequestHeaders().getFirst("x-amzn-iot-principal"));
                } else {
                    reply = error("UnknownOperationException", method + " " + path);
                }
            }
            boolean failed = reply.has("__type");
            if (failed) ex.getResponseHeaders().set("x-amzn-ErrorType", reply.get("__type").getAsString());
            System.out.println("AWS stand-in: " + (target != null ? target : method + " " + path) + (failed ? " -> " + reply : ""));
            send(ex, failed ? 400 : 200, gson.toJson(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, gson.toJson(error("InternalFailure", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private JsonObject cognito(String operation, JsonObject in) {
        if (operation.equals("GetId")) {
            String pool = in.has("IdentityPoolId") ? in.get("IdentityPoolId").getAsString() : "";
            if (!pool.matches("[\\w-]+:[0-9a-f-]+")) return error("ValidationException", "1 validation error detected: Value '" + pool + "' at 'identityPoolId' failed to satisfy constraint");
            String id = REGION + ":" + UUID.randomUUID();
            identities.put(id, pool);
            JsonObject out = new JsonObject();
            out.addProperty("IdentityId", id);
            return out;
        }
        if (operation.equals("GetCredentialsForIdentity")) {
            String id = in.has("IdentityId") ? in.get("IdentityId").getAsString() : "";
            if (!identities.containsKey(id)) return error("ResourceNotFoundException", "Identity '" + id + "' not found.");
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", "ASIA" + hex(8).toUpperCase());
            credentials.addProperty("SecretKey", hex(20));
            credentials.addProperty("SessionToken", hex(64));
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            JsonObject out = new JsonObject();
            out.addProperty("IdentityId", id);
            out.add("Credentials", credentials);
            return out;
        }
        return error("UnknownOperationException", operation);
    }

    private JsonObject createKeysAndCertificate() throws Exception {
        String name = "client-" + (++certificates);
        script(dir, "client", name);
        String pem = Files.readString(dir.resolve(name + ".pem"));
        byte[] der = CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII))).getEncoded();
        String id = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(der));
        String arn = "arn:aws:iot:" + REGION + ":000000000000:cert/" + id;
        certificateArns.add(arn);
        JsonObject keyPair = new JsonObject();
        keyPair.addProperty("PublicKey", Files.readString(dir.resolve(name + ".pub")));
        keyPair.addProperty("PrivateKey", Files.readString(dir.resolve(name + ".key")));
        JsonObject out = new JsonObject();
        out.addProperty("certificateArn", arn);
        out.addProperty("certificateId", id);
        out.addProperty("certificatePem", pem);
        out.add("keyPair", keyPair);
        return out;
    }

    private JsonObject attachPrincipalPolicy(String policy, String principal) {
        if (principal == null || !certificateArns.contains(principal)) return error("ResourceNotFoundException", "The certificate given in the principal does not exist.");
        if (policy.isEmpty()) return error("InvalidRequestException", "policyName is required");
        System.out.println("AWS stand-in: policy " + policy + " attached to " + principal);
        return new JsonObject();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static JsonObject error(String type, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("__type", type);
        out.addProperty("message", message);
        return out;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}

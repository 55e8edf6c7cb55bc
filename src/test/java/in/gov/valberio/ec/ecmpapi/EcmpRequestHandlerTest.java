/*
 * Checks EcmpRequestHandler.doPostEncrypted end to end with a fresh 2048-bit RSA pair. Its public
 * half is written, base64-encoded, to cidr/PublicKeys.cer in the test classes folder and reloaded
 * by the client. The local handler unmarshals the ApiRequestMessage and decrypts both its data and
 * its security parameters with decrypt. It records what it found in received, then answers with a
 * TokenResponse encrypted under the key from the X-Response-Key header. The test asserts the
 * server's view and the decrypted reply. A second test expects a 500 answer to doPostJson to raise
 * EcmpApiException.
 */
package in.gov.valberio.ec.ecmpapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import in.gov.valberio.ec.ecmpapi.json.mandatorybiometriccheck.MandatoryBiometricCheckRequest;
import in.gov.valberio.ec.ecmpapi.json.mandatorybiometriccheck.MandatoryBiometricCheckResponse;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiRequestMessage;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiResponseMessage;
import in.gov.valberio.ec.ecmpapi.xml.qssitv.Result;
import in.gov.valberio.ec.ecmpapi.xml.qssitv.TokenRequest;
import in.gov.valberio.ec.ecmpapi.xml.qssitv.TokenResponse;
import in.gov.valberio.ec.ecmpapi.xml.security.SecurityParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Security;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

/**
 * An encrypted ECMP call against a local server that plays the central server's part: it
 * decrypts the request with its private key, checks the hashes and the checksum, and answers with
 * a reply encrypted under the session key that the client sent.
 */
public class EcmpRequestHandlerTest {

    /**
     * Length in bytes of a SHA-256 digest, used for both hashes and for the eid.
     */
    private static final int HASH = 32;
    /**
     * Length of the header marker that ends each encrypted block.
     */
    private static final int MARKER = EcmpApiSecurityConstants.HEADER1_DATA.length;

    /**
     * Unmarshals by declared type, so the document's root element need not be mapped to the class.
     */
    private static <T> T read(byte[] xml, Class<T> type) throws Exception {
        return JAXBContext.newInstance(type).createUnmarshaller()
                .unmarshal(new StreamSource(new ByteArrayInputStream(xml)), type).getValue();
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    /** The server's side of RequestEncryptionHelper: AES part, wrapped key, eid, public key, hash, marker. */
    private static byte[] decrypt(byte[] data, PrivateKey key, int rsaLength, int publicKeyLength) throws Exception {
        // The layout is AES part, wrapped key (rsaLength), eid (32), public key (publicKeyLength),
        // hash (32), marker. Only the AES part varies, so it is what remains. For 1000 bytes with
        // rsaLength 256 and publicKeyLength 300: 1000-256-32-300-32 = 380, minus MARKER.
        int aesLength = data.length - rsaLength - HASH - publicKeyLength - HASH - MARKER;
        // The outer hash covers everything before it: the AES part, wrapped key, eid and public
        // key.
        byte[] encrypted = Arrays.copyOfRange(data, 0, data.length - HASH - MARKER);
        assertArrayEquals("hash of the encrypted part", sha256(encrypted),
                Arrays.copyOfRange(data, encrypted.length, encrypted.length + HASH));
        // The eid follows the wrapped key. It serves as the OAEP label, and its first 16 bytes
        // serve as the AES IV, so a changed eid breaks both the unwrap and the decryption.
        byte[] eid = Arrays.copyOfRange(data, aesLength + rsaLength, aesLength + rsaLength + HASH);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING", "BC");
        rsa.init(Cipher.DECRYPT_MODE, key, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, new PSource.PSpecified(eid)));
        // Unwrapping with the server's private key yields the AES session key.
        byte[] sessionKey = rsa.doFinal(Arrays.copyOfRange(data, aesLength, aesLength + rsaLength));
        Cipher aes = Cipher.getInstance("AES/CFB/NoPadding", "BC");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new IvParameterSpec(eid, 0, 16));
        // CFB with no padding keeps the ciphertext as long as the plain text plus its hash, which
        // the length arithmetic above relies on.
        byte[] plainAndHash = aes.doFinal(Arrays.copyOfRange(data, 0, aesLength));
        // The last 32 bytes are the SHA-256 of the plain text that precedes them.
        byte[] plain = Arrays.copyOfRange(plainAndHash, 0, plainAndHash.length - HASH);
        assertArrayEquals("hash of the plain text", sha256(plain), Arrays.copyOfRange(plainAndHash, plain.length, plainAndHash.length));
        return plain;
    }

    @Test
    public void encryptedRequestIsReadByTheServerAndItsEncryptedReplyIsDecrypted() throws Exception {
        // Adds the BC provider only when it is missing, since both the handler below and decrypt
        // ask for "BC" by name.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit modulus makes the wrapped key 256 bytes, the rsaLength given to decrypt.
        generator.initialize(2048);
        KeyPair serverKeys = generator.generateKeyPair();
        byte[] publicKey = serverKeys.getPublic().getEncoded();
        Path classes = Paths.get(EcmpRequestHandlerTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Files.createDirectories(classes.resolve("cidr"));
        Files.write(classes.resolve("cidr/PublicKeys.cer"), Base64.getEncoder().encode(publicKey));
        // Clears the cached keys so that the client reads the file just written, not a key left by
        // another test.
        EcmpApiServiceStandInTest.forgetPublicKeys();

        // The handler fills three slots: the uid, token plus station code, and whether the session
        // key and checksum matched.
        String[] received = new String[3];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/uidclientintegrationserver/requestToken", exchange -> {
            try {
                ApiRequestMessage message = read(exchange.getRequestBody().readAllBytes(), ApiRequestMessage.class);
                TokenRequest request = read(decrypt(message.getData(), serverKeys.getPrivate(), 256, publicKey.length), TokenRequest.class);
                SecurityParameters security = read(decrypt(message.getSecurityParameters(), serverKeys.getPrivate(), 256, publicKey.length), SecurityParameters.class);
                // The header carries the key the reply must be encrypted under, and it must equal
                // the session key inside the security parameters.
                byte[] responseKey = Base64.getDecoder().decode(exchange.getRequestHeaders().getFirst("X-Response-Key"));
                received[0] = request.getUid();
                received[1] = security.getToken() + "/" + security.getStationCode();
                received[2] = Arrays.equals(responseKey, security.getSessionKey())
                        && security.getChecksum().equals(new EcmpApiHashGenerator().generateHashHexString(message.getData())) ? "ok" : "mismatch";

                TokenResponse reply = new TokenResponse();
                reply.setToken(4711);
                reply.setIncrementor(3);
                reply.setResult(Result.SUCCESS);
                ByteArrayOutputStream replyXml = new ByteArrayOutputStream();
                // Wrapped in a JAXBElement so the root element gets the namespace and name given
                // here.
                JAXBContext.newInstance(TokenResponse.class).createMarshaller().marshal(
                        new JAXBElement<>(new QName("http://www.valberio.gov.in/client-integration/token-api/1.0", "TokenResponse"), TokenResponse.class, reply), replyXml);
                // The reply uses AES/ECB/PKCS7Padding under the response key, so the client must
                // decrypt it the same way.
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(responseKey, "AES"));
                ApiResponseMessage envelope = new ApiResponseMessage();
                envelope.setResult(in.gov.valberio.ec.ecmpapi.xml.api.Result.SUCCESS);
                envelope.setData(aes.doFinal(replyXml.toByteArray()));
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                JAXBContext.newInstance(ApiResponseMessage.class).createMarshaller().marshal(new JAXBElement<>(
                        new QName("http://www.valberio.gov.in/client-integration/client-integration-api/1.0", "ApiResponseMessage"),
                        ApiResponseMessage.class, envelope), body);
                exchange.sendResponseHeaders(200, body.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body.toByteArray());
                }
            } catch (Exception e) {
                // Any failure in the handler is printed and answered with a bodyless 500, so the
                // client's call fails instead of waiting for a body.
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            }
            // Closes the exchange on both the success and the failure path.
            exchange.close();
        });
        server.start();
        try {
            EcmpRequestHandler handler = new EcmpRequestHandler();
            handler.setServiceUrls("http://127.0.0.1:" + server.getAddress().getPort());
            handler.setDistributionKey("distribution-key-of-the-test");
            ClientInformation client = new ClientInformation();
            client.setRegistrarId("R1");
            client.setAgencyId("A1");
            client.setStationId("S1");
            client.setMachineCode("M1");
            client.setVersion("1.0");
            handler.setClientInformation(client);
            TokenRequest request = new TokenRequest();
            request.setUid("999988887777");
            request.setBiometrics(new byte[] { 1, 2, 3 });

            // "12" travels in the security parameters, which is why the server sees "12/S1" with
            // station S1.
            TokenResponse response = handler.doPostEncrypted("/uidclientintegrationserver/requestToken", request, "12", TokenResponse.class);

            assertEquals("999988887777", received[0]);
            assertEquals("12/S1", received[1]);
            // "ok" means the header key equalled the session key and the checksum matched.
            assertEquals("ok", received[2]);
            // Token 4711 comes back only if the client decrypted and unmarshalled the reply.
            assertEquals(Integer.valueOf(4711), response.getToken());
            assertEquals(Result.SUCCESS, response.getResult());
        } finally {
            server.stop(0);
        }
    }

    @Test(expected = EcmpApiException.class)
    public void jsonPostAnsweredWithServerErrorFailsWithEcmpApiException() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ecmp/mandatorybiometriccheckV2", exchange -> {
            // -1 sends no body, so the client sees only the status.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            EcmpRequestHandler handler = new EcmpRequestHandler();
            handler.setServiceUrls("http://127.0.0.1:" + server.getAddress().getPort());
            handler.setDistributionKey("distribution-key-of-the-test");
            handler.setClientInformation(new ClientInformation());
            MandatoryBiometricCheckResponse response = handler.doPostJson("/ecmp/mandatorybiometriccheckV2",
                    new MandatoryBiometricCheckRequest("uid", "999988887777"), MandatoryBiometricCheckResponse.class);
        } finally {
            server.stop(0);
        }
    }
}

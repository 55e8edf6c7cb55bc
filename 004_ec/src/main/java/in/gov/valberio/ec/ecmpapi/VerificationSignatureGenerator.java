/*
 * Signs an outgoing request with HMAC-SHA256 under a Base64-encoded distribution key and returns
 * the Base64-encoded MAC. The signed message covers client identification, URI path, query string
 * and body. generate fills a SignatureGenerationData, validate requires all five entries, and
 * getMessage concatenates four of them with no separators. The distribution key is only the HMAC
 * key and is not part of the message.
 */
package in.gov.valberio.ec.ecmpapi;

import java.net.URI;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

class VerificationSignatureGenerator {

	/**
	 * Generate signature for the content given.
	 * 
	 * @param body
	 * @param clientIdentification
	 * @param uri
	 * @param distributionKey
	 * @return signature
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	String generate(String body, String clientIdentification, URI uri, String distributionKey)
			throws NoSuchAlgorithmException, InvalidKeyException {
		Dictionary<String, Object> params = new Hashtable<String, Object>();
		params.put("distributionKey", distributionKey);
		params.put("headers", clientIdentification);
		// For an opaque URI, getPath returns null, which Hashtable.put rejects with
		// NullPointerException.
		params.put("uriPath", uri.getPath());
		// A missing query becomes an empty string so that validate passes and the concatenation
		// still works. getPath and getQuery return decoded text, so any verifier must sign the
		// decoded forms too.
		params.put("queryParams", (uri.getQuery() != null) ? uri.getQuery() : "");
		params.put("body", body);
		SignatureGenerationData signatureGenerationData = new SignatureGenerationData(params);
		return generateSignature(signatureGenerationData);
	}

	/**
	 * Validate signatureGenerationData.
	 * 
	 * @param signature
	 * @return true if the data is valid. Returns false otherwise.
	 */
	private boolean validate(final SignatureGenerationData signature) {
		Dictionary<String, Object> signatureParams = signature.getParameter();
		if (signatureParams == null || signatureParams.isEmpty()) {
			return false;
		}

		// Each required entry is checked separately; any one missing makes generateSignature
		// throw.
		if (signatureParams.get("distributionKey") == null) {
			return false;
		}
		if (signatureParams.get("headers") == null) {
			return false;
		}
		if (signatureParams.get("uriPath") == null) {
			return false;
		}
		if (signatureParams.get("queryParams") == null) {
			return false;
		}
		if (signatureParams.get("body") == null) {
			return false;
		}
		return true;
	}

	private String generateSignature(final SignatureGenerationData signatureGenerationData)
			throws InvalidKeyException, NoSuchAlgorithmException {

		if (!this.validate(signatureGenerationData)) {
			throw new IllegalArgumentException("signatureGenerationData is missing required parameters");
		}
		Dictionary<String, Object> signatureParams = signatureGenerationData.getParameter();
		String key = (String) signatureParams.get("distributionKey");
		String message = this.getMessage(signatureGenerationData);

		byte[] messageBytes = this.hmacsha256(key, message);
		return this.base64Encode(messageBytes);
	}

	private String base64Encode(byte[] message) {
		byte[] bytesEncoded = Base64.encodeBase64(message);
		return new String(bytesEncoded);
	}

	private byte[] hmacsha256(String secret, String message) throws NoSuchAlgorithmException, InvalidKeyException {

		String algorithm = "HmacSHA256";
		Mac sha256_HMAC = Mac.getInstance(algorithm);
		// As with the session signer, the key text is Base64-decoded, and the raw bytes become the
		// HMAC key.
		byte[] decodedKey = Base64.decodeBase64(secret.getBytes());
		SecretKeySpec secret_key = new SecretKeySpec(decodedKey, algorithm);
		sha256_HMAC.init(secret_key);
		// The message bytes use the platform default charset.
		return sha256_HMAC.doFinal(message.getBytes());

	}

	private String getMessage(SignatureGenerationData signature) {

		// The signed message is headers, path, query and body concatenated
		Dictionary<String, Object> signatureParams = signature.getParameter();
		String header = (String) signatureParams.get("headers");
		String uriPath = (String) signatureParams.get("uriPath");
		String queryParams = (String) signatureParams.get("queryParams");
		String body = (String) signatureParams.get("body");
		// No separators are inserted: path "/a", query "b=1" and body "{}" become "/ab=1{}" after
		// the header. A verifier must rebuild exactly this string.
		return String.join("", header, uriPath, queryParams, body);
	}

}

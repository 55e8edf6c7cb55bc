/*
 * Computes an HMAC-SHA256 signature over a request body, keyed by a Base64-encoded session key,
 * and returns it Base64-encoded. generate packs both values into SignatureGenerationData.
 * generateSignature checks that both are present, then signs the message that getMessage builds
 * from the body. Hashtable.put rejects null values with NullPointerException, so a null body or
 * key fails inside generate before validate runs.
 */
package in.gov.valberio.ec.ecmpapi;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class SessionVerificationSignatureGenerature {


String generate(String body,String sessionKey) throws NoSuchAlgorithmException, InvalidKeyException{

		Dictionary<String, Object> params = new Hashtable<String, Object>();
		params.put("sessionKey", sessionKey);
        params.put("body", body);
		SignatureGenerationData signatureGenerationData = new SignatureGenerationData(params);
		return generateSignature(signatureGenerationData);
	}

	private boolean validate(final SignatureGenerationData signature) {
        Dictionary<String, Object> signatureParams = signature.getParameter();
        if(signatureParams==null||signatureParams.isEmpty()){
        	 return false;
        }
           
    	if(signatureParams.get("sessionKey")==null){
    		return false;
    	}
    	if(signatureParams.get("body")==null){
    		return false;
    	}	
        return true;
    }

	private String generateSignature(final SignatureGenerationData signatureGenerationData)
			throws InvalidKeyException, NoSuchAlgorithmException {

		// Incomplete data stops with IllegalArgumentException before any key handling.
		if (!this.validate(signatureGenerationData)) {
			throw new IllegalArgumentException("signatureGenerationData is missing required parameters");
		}
		Dictionary<String, Object> signatureParams = signatureGenerationData.getParameter();
		String key = (String) signatureParams.get("sessionKey");
		String message = this.getMessage(signatureGenerationData);

		byte[] messageBytes = this.hmacsha256(key, message);
		return this.base64Encode(messageBytes);
	}

	private String base64Encode(byte[] message) {
		byte[] bytesEncoded = Base64.encodeBase64(message);
		// Base64 output is ASCII, so the platform charset does not change the resulting string.
		return new String(bytesEncoded);
	}

	private byte[] hmacsha256(String secret, String message) throws NoSuchAlgorithmException, InvalidKeyException {

		String algorithm = "HmacSHA256";
		Mac sha256_HMAC = Mac.getInstance(algorithm);
		// The key string must be Base64 text; its decoded raw bytes, not the text, form the HMAC
		// key.
		byte[] decodedKey = Base64.decodeBase64(secret.getBytes());
		SecretKeySpec secret_key = new SecretKeySpec(decodedKey, algorithm);
		sha256_HMAC.init(secret_key);

		// getBytes uses the platform default charset, so a body containing non-ASCII characters
		// gives different bytes, and so a different signature, under different default encodings.
		return sha256_HMAC.doFinal(message.getBytes());
	}
	
private String getMessage(SignatureGenerationData signature) {
		
		// The signed message is the body alone
		Dictionary<String, Object> signatureParams = signature.getParameter();
		String body = (String) signatureParams.get("body");
		// With a single element, String.join returns the body unchanged.
		return String.join("", body);
	}	

}

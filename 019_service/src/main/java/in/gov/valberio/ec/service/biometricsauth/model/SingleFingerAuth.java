package in.gov.valberio.ec.service.biometricsauth.model;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;

/**
 * One finger captured on a non-registered device and matched against the operator's template in
 * the local verification service.
 */
public class SingleFingerAuth extends NonRDAuth<SingleFingerAuth> {

	static final String AUTH_ERROR_KEY = "msg-stat:Login.finger.auth.failed";

	public SingleFingerAuth(IResourceBundleContext rbCtx) {
		super(rbCtx, AUTH_ERROR_KEY);
	}
}

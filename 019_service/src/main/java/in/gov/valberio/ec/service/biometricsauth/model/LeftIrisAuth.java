package in.gov.valberio.ec.service.biometricsauth.model;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;

/**
 * The left iris captured on a non-registered device and matched against the operator's template
 * in the local verification service.
 */
public class LeftIrisAuth extends NonRDAuth<LeftIrisAuth> {

	static final String AUTH_ERROR_KEY = "msg-stat:Login.iris.auth.failed";

	public LeftIrisAuth(IResourceBundleContext rbCtx) {
		super(rbCtx, AUTH_ERROR_KEY);
	}
}

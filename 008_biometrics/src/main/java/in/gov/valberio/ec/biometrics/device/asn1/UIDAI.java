package in.gov.valberio.ec.biometrics.device.asn1;

import org.bn.annotations.ASN1Module;

/**
 *******************************************************************************
 * ASN.1 module <tt>UIDAI</tt>.
 *******************************************************************************
**/
@ASN1Module ( name = "UIDAI", isImplicitTags = true )
public class UIDAI {
	
}

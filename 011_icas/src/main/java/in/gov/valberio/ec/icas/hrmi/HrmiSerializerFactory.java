package in.gov.valberio.ec.icas.hrmi;

import com.caucho.hessian.io.SerializerFactory;

/**
 * Serializer factory for the HRMI server. It resolves the classes named in a call with the loader
 * that holds the HRMI and service classes, not with whatever context loader the pool thread that
 * handles the connection carries.
 */
public class HrmiSerializerFactory extends SerializerFactory {

    public HrmiSerializerFactory() {
        super(HrmiSerializerFactory.class.getClassLoader());
    }
}

/*
 * Supplies the RFC 3339 date pattern used by the metadata timestamp writers.
 */
package in.gov.valberio.ec.escapi.packet.metadata;

public enum MetaDataDateFormats {
	
	RFC_3339_DATE_FORMAT {
		@Override
		public String getFormat() {
			return "yyyy-MM-dd'T'HH:mm:ssXXX";
		}
		
	};
	
	public abstract String getFormat();
}

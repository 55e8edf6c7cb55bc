package in.gov.valberio.ec.ui.operatordisclosure;

import in.gov.valberio.ec.ui.vrol._PacketTableCellRenderer;

/**
 * Draws a cell of the uploaded packets list as the packet list of the enrolments view does.
 */
class _PacketTableCellRenderers extends _PacketTableCellRenderer {

	private static final long serialVersionUID = 1L;
}

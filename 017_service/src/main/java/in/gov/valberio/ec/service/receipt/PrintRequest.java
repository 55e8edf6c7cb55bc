package in.gov.valberio.ec.service.receipt;

import java.util.HashMap;
import java.util.Map;

/**
 * What a receipt printer needs: the values to fill in the template (varMap), the locale of the
 * receipt (e.g. "en_IN"), its type, the print job's name, and the template path for types that
 * have no template of their own.
 */
public class PrintRequest {

    private final Map<String, Object> varMap = new HashMap<>();
    private String locale;
    private ReceiptType receiptType;
    private String jobName;
    private String template;

    public Map<String, Object> getVarMap() {
        return varMap;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public ReceiptType getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(ReceiptType receiptType) {
        this.receiptType = receiptType;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}

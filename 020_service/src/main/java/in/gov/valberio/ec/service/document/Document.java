/*
 * Holds one proof document's attributes, which DocumentService filters on to build proof lists:
 * id, display name, document type, mode, age group, citizenship or foreign type, scan page count
 * and two flags. The constructors chain: the one taking a region list calls the one taking a page
 * count, which calls the base one. The two constructors taking foreignType set it in place of the
 * citizenship type, leaving citizenShipType null. Only constructors assign fields; no setters
 * exist.
 */
package in.gov.valberio.ec.service.document;

import java.util.ArrayList;
import java.util.List;

public class Document {

    private final String documentId;
    private final String documentName;
    private final DocumentType docType;
    private final ModeType modeType;
    private final AgeGroup ageGroup;
    private CitizenShipType citizenShipType;
    private String foreignType;
    /**
     * Any constructor that does not set these fields leaves their defaults: one scan page, both
     * flags false and an empty region list.
     */
    private int scanPages = 1;
    private boolean isVerifiable = false;
    private boolean digilockerAvailability = false;
    private List<String> captureFields = new ArrayList<String>();

    /**
     * The given list is stored as is, replacing the default empty list, so a null roiList makes
     * getRegionsOfInterest return null.
     */
    public Document(String documentId, String documentName, DocumentType docType, ModeType modeType, AgeGroup ageGroup, CitizenShipType citizenShipType, int scanPages, List<String> roiList){
        this(documentId, documentName, docType, modeType, ageGroup, citizenShipType, scanPages);
        this.captureFields = roiList;
    }

    public Document(String documentId, String documentName, DocumentType docType, ModeType modeType, AgeGroup ageGroup, CitizenShipType citizenShipType, int scanPages){
        this(documentId, documentName, docType, modeType, ageGroup, citizenShipType);
        this.scanPages = scanPages;
    }


    public Document(String documentId, String documentName, DocumentType docType, ModeType modeType, AgeGroup ageGroup, CitizenShipType citizenShipType) {
        this.documentId = documentId;
        this.documentName = documentName;
        this.docType = docType;
        this.modeType = modeType;
        this.ageGroup = ageGroup;
        this.citizenShipType = citizenShipType;
    }

    /**
     * citizenShipType stays null here, so belongsToCitizenShipType returns false for any non-null
     * argument and DocumentService.getDocuments leaves documents built this way out of every list.
     */
    public Document(String documentId, String documentName, DocumentType docType, ModeType modeType, AgeGroup ageGroup, String foreignType, int scanPages) {
        this.documentId = documentId;
        this.documentName = documentName;
        this.docType = docType;
        this.modeType = modeType;
        this.ageGroup = ageGroup;
        this.foreignType= foreignType;
        this.scanPages = scanPages;

    }

    public Document(String documentId, String documentName, DocumentType docType, ModeType modeType, AgeGroup ageGroup, String foreignType, int scanPages, boolean digilockerAvailability, boolean isVerifiable) {
        this.documentId = documentId;
        this.documentName = documentName;
        this.docType = docType;
        this.modeType = modeType;
        this.ageGroup = ageGroup;
        this.foreignType= foreignType;
        this.scanPages = scanPages;
        this.digilockerAvailability = digilockerAvailability;
        this.isVerifiable = isVerifiable;
   }

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public DocumentType getDocType() {
        return docType;
    }

    public ModeType getModeType() {
        return modeType;
    }

    public AgeGroup getAgeGroup() {
        return ageGroup;
    }

    public String getForeignType() {
        return foreignType;
    }

    public CitizenShipType getCitizenShipType() {
        return citizenShipType;
    }

    /**
     * NRC_AND_NON_NRC matches either type; otherwise the enum must be identical. For example, a
     * document of type NRC matches NRC but not NON_NRC.
     */
    public boolean belongsToCitizenShipType(CitizenShipType type) {
        return citizenShipType == CitizenShipType.NRC_AND_NON_NRC || citizenShipType == type;
    }

    public int getScanPages() {
        return scanPages;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this document.
     */
    public List<String> getRegionsOfInterest() {
        return captureFields;
    }

    @Override
    public String toString() {
        return String.format("(%s, %s, %s, %s, %s, %s, %d, %b %b),", documentId, documentName, modeType, docType, ageGroup, citizenShipType, scanPages, digilockerAvailability, isVerifiable);
    }

}

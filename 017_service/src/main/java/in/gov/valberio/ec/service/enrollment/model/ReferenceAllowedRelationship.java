package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Used for obtaining relationships allowed for person whose relatives details
 * is added during enrollment.
 */
public class ReferenceAllowedRelationship extends EnrolmentModelBase<ReferenceAllowedRelationship> {

    /* list of all relationship types */
    private List<RelationshipType> masterList = new ArrayList<RelationshipType>();
    /* list of allowed relationship types */
    private List<RelationshipType> allowedRelationships = new ArrayList<RelationshipType>();
    /* reference to gender of person for evaluation */
    private Gender gender = Gender.NOT_GIVEN;

    /**
     * Constructor.
     * 
     * @param enrollmentService
     */
    ReferenceAllowedRelationship(final EnrollmentService enrollmentService) {
        super(enrollmentService);

        this.loadRelationshipList();
    }

    /**
     * Loads all the relationship types in the master list.
     */
    private void loadRelationshipList() {

        // The insertion order is the order callers receive, with NOT_GIVEN always first.
        this.masterList = new ArrayList<RelationshipType>() {
            {
                this.add(RelationshipType.NOT_GIVEN);
                this.add(RelationshipType.FATHER);
                this.add(RelationshipType.MOTHER);
                this.add(RelationshipType.SPOUSE);
                this.add(RelationshipType.SIBILLINGS);
                this.add(RelationshipType.CHILDANDWARD);
                this.add(RelationshipType.LEGAL_GUARDIAN);
                this.add(RelationshipType.MOTHER_FATHER);

            }
        };

        // Until loadRelativeRelationshipList runs, the allowed list is the master list object
        // itself. After that it is always a new filtered list.
        this.allowedRelationships = this.masterList;
    }

    /**
     * @return the gender
     */
    public Gender getGender() {
        return this.gender;
    }

    /**
     * Setting the gender alone does not recompute the allowed relationships.
     */
    public void setGender(final Gender gender) {
        this.gender = gender;
    }

    /**
     * @return the allowedRelationshipList
     */
    public List<RelationshipType> getAllowedRelationshipList() {
        return this.allowedRelationships;
    }

    /**
     * This evaluates relative relationship field list.
     * 
     * <pre>
     * Minors of 5 years or more, age group BETWEEN5TO18, residents below 5 years
     * (or with no age group) and adults in new enrolments - all types except
     * spouse, siblings, child / ward and mother-father.
     * Otherwise - all types except mother-father.
     * </pre>
     * 
     * @param gender
     * @param ageDob
     * @param age
     */

    void loadRelativeRelationshipList(final Gender gender, final AgeDob ageDob, final String age) {

        // The gender is stored but does not affect the filtering below.
        this.gender = gender;

        // The && binds first, so this reads (minor and at least 5) or the group string is
        // BETWEEN5TO18. The age string must be non-null, because equals is called on it.
        if (ageDob.isMinor() && ageDob.getAge() >= 5 || age.equals("BETWEEN5TO18")) {

            this.allowedRelationships = this.masterList.stream().filter(r -> !(r
                    .equals(RelationshipType.SIBILLINGS)
                    || r.equals(RelationshipType.CHILDANDWARD)
                    || r.equals(RelationshipType.SPOUSE))&& (!r
                            .equals(RelationshipType.MOTHER_FATHER)))
                    .collect(Collectors.toList());

        } else if (age.equals("BELOW5") || age.equals("") || ageDob.getAge() < 5){
            
            this.allowedRelationships = this.masterList.stream().filter(r -> !(r
                    .equals(RelationshipType.SIBILLINGS)
                    || r.equals(RelationshipType.CHILDANDWARD)
                    || r.equals(RelationshipType.SPOUSE))&& (!r
                            .equals(RelationshipType.MOTHER_FATHER)))
                    .collect(Collectors.toList());

        }else if (ageDob.isAdult() && !this.enrollmentService.isUpdateEnrollment()) {
            this.allowedRelationships = this.masterList.stream().filter(r -> !(r
                    .equals(RelationshipType.SIBILLINGS)
                    || r.equals(RelationshipType.CHILDANDWARD)
                    || r.equals(RelationshipType.SPOUSE))&& (!r
                            .equals(RelationshipType.MOTHER_FATHER)))
                    .collect(Collectors.toList());
        } else {
            // An adult in an update enrolment gets seven types, everything except MOTHER_FATHER,
            // so SPOUSE, SIBILLINGS and CHILDANDWARD are allowed.
            this.allowedRelationships = this.masterList.stream().filter(r -> (!r
                    .equals(RelationshipType.MOTHER_FATHER)))
                    .collect(Collectors.toList());
        }
    }

}

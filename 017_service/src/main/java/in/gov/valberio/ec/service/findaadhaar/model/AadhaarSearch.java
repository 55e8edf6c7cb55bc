package in.gov.valberio.ec.service.findaadhaar.model;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.Verhoeff;
import in.gov.valberio.ec.service.ModelBase;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.service.enrollment.model.MsgKeysILV;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

/**
 * The resident search of the Find/Print Aadhaar tab: by identifier (resident number, or enrolment
 * number with its date and time) or by demographic details. The search is valid when every field
 * of the chosen kind passes its rule; the validity listeners hear each change.
 */
public class AadhaarSearch extends ModelBase<AadhaarSearch> {

    /** Pincode and district: one of the two is needed (the older tab's message). */
    private static final String MANDATORY_EITHER = "msg-stat:PrintAadhaarTab.mandatory.either";
    private static final Pattern EMAIL = Pattern.compile(
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    private final IdentifierSearch identifierSearch;
    private final DemographicsSearch demographicsSearch;
    private boolean identifierSelected = true;

    public AadhaarSearch(IResourceBundleContext rbCtx) {
        super(rbCtx);
        identifierSearch = new IdentifierSearch();
        demographicsSearch = new DemographicsSearch();
        // the rules read other fields, so the fields are first checked once all exist
        identifierSearch.clear();
        demographicsSearch.clear();
    }

    public IdentifierSearch getIdentifierSearch() {
        return identifierSearch;
    }

    public DemographicsSearch getDemographicsSearch() {
        return demographicsSearch;
    }

    public boolean isIdentifierSelected() {
        return identifierSelected;
    }

    /** Search by identifier; its fields start empty, as the form does. */
    public void selectIdentifier() {
        identifierSelected = true;
        identifierSearch.clear();
        revalidate();
    }

    /** Search by demographic details; its fields start empty, as the form does. */
    public void selectDemoGraphics() {
        identifierSelected = false;
        demographicsSearch.clear();
        revalidate();
    }

    private void revalidate() {
        setValid(identifierSelected ? identifierSearch.isValid() : demographicsSearch.isValid());
    }

    private ValidatableModel field(Function<String, Object> rule) {
        ValidatableModel model = new ValidatableModel(rbCtx, rule);
        model.addValidationCallBack(m -> revalidate());
        return model;
    }

    private static boolean blankOrZero(String value) {
        return StringUtils.isBlank(value) || !StringUtils.isNumeric(value) || StringUtils.containsOnly(value, "0");
    }

    /** Names and care-of: two characters at least, a letter, not starting with ". ( )" or a space. */
    private static Object nameRule(String value) {
        if (value.length() < 2) {
            return MsgKeysILV.INVALID_LENGTH;
        }
        if (!value.matches(".*[a-zA-Z]+.*") || Stream.of(".", "(", ")", " ").anyMatch(value::startsWith)) {
            return MsgKeysILV.INVALID_INPUT;
        }
        return null;
    }

    /** Search by resident number (UID) or by enrolment number and its date and time. */
    public class IdentifierSearch {
        private final ValidatableModel uid = field(value -> {
            if (StringUtils.isBlank(value)) {
                return MsgKeysILV.MANDATORY;
            }
            if (value.startsWith("0") || value.startsWith("1")) {
                return MsgKeysILV.ZERO;
            }
            return Verhoeff.validate(value) ? null : MsgKeysILV.UID;
        });
        private final ValidatableModel enrolId = field(value -> blankOrZero(value) ? MsgKeysILV.MANDATORY : null);
        /** ddMMyyyyHHmmss, as the date field gives it: a real time, not in the future. */
        private final ValidatableModel enrolmentDate = field(value -> {
            if (blankOrZero(value)) {
                return MsgKeysILV.MANDATORY;
            }
            SimpleDateFormat format = new SimpleDateFormat(ECMPDateFormats.FULL_DATE_FORMAT1.getFormat());
            try {
                Date date = format.parse(value);
                return format.format(date).equals(value) && !date.after(new Date()) ? null : MsgKeysILV.DATE;
            } catch (ParseException e) {
                return MsgKeysILV.DATE;
            }
        });
        private boolean uidSelected;

        public ValidatableModel getUid() {
            return uid;
        }

        public ValidatableModel getEnrolId() {
            return enrolId;
        }

        public ValidatableModel getEnrolmentDate() {
            return enrolmentDate;
        }

        public boolean isUidSelected() {
            return uidSelected;
        }

        public void selectUid() {
            uidSelected = true;
            clear();
            revalidate();
        }

        public void selectEnrolId() {
            uidSelected = false;
            clear();
            revalidate();
        }

        boolean isValid() {
            return uidSelected ? uid.isValid() : enrolId.isValid() && enrolmentDate.isValid();
        }

        void clear() {
            Stream.of(uid, enrolId, enrolmentDate).forEach(model -> model.setValue(null));
        }
    }

    /** Search by name, gender and address, with the optional details that narrow it. */
    public class DemographicsSearch {
        private final ValidatableModel name = field(value -> StringUtils.isBlank(value) ? MsgKeysILV.MANDATORY : nameRule(value));
        private final ValidatableModel gender = field(value -> StringUtils.isBlank(value) ? MsgKeysILV.MANDATORY : null);
        private final ValidatableModel careOf = field(value -> StringUtils.isBlank(value) ? null : nameRule(value));
        private final ValidatableModel mobile = field(value -> StringUtils.isNotBlank(value) && value.length() < 10 ? MsgKeysILV.MOBILE_LENGTH : null);
        private final ValidatableModel email = field(value -> {
            if (StringUtils.isBlank(value)) {
                return null;
            }
            if (value.indexOf('@') < 0 || value.indexOf('.') < 0) {
                return MsgKeysILV.EMAIL_MANCHAR;
            }
            return EMAIL.matcher(value).matches() ? null : MsgKeysILV.EMAIL_INVALID;
        });
        private final ValidatableModel yob = field(value -> StringUtils.isBlank(value) || value.matches("\\d{4}") ? null : MsgKeysILV.DOB_YEAR);
        private final ValidatableModel yobType = field(value -> null);
        private final ValidatableModel state = field(value -> null);
        /** A six-digit pincode or a district is needed; with a district, a pincode given must have six digits. */
        private final ValidatableModel pinCode = field(value -> {
            boolean hasDistrict = StringUtils.isNotBlank(getDistrict().getValue());
            if (StringUtils.isNotBlank(value) && value.length() != 6) {
                return hasDistrict ? MsgKeysILV.ADDR_PIN : MANDATORY_EITHER;
            }
            return StringUtils.isBlank(value) && !hasDistrict ? MANDATORY_EITHER : null;
        });
        private final ValidatableModel district = field(value -> StringUtils.isBlank(value)
                && StringUtils.length(getPinCode().getValue()) != 6 ? MANDATORY_EITHER : null);

        public ValidatableModel getName() {
            return name;
        }

        public ValidatableModel getGender() {
            return gender;
        }

        public ValidatableModel getCareOf() {
            return careOf;
        }

        public ValidatableModel getMobile() {
            return mobile;
        }

        public ValidatableModel getEmail() {
            return email;
        }

        public ValidatableModel getYob() {
            return yob;
        }

        public ValidatableModel getYobType() {
            return yobType;
        }

        public ValidatableModel getState() {
            return state;
        }

        public ValidatableModel getPinCode() {
            return pinCode;
        }

        public ValidatableModel getDistrict() {
            return district;
        }

        private List<ValidatableModel> all() {
            return Arrays.asList(name, gender, careOf, mobile, email, yob, yobType, state, pinCode, district);
        }

        boolean isValid() {
            return all().stream().allMatch(ValidatableModel::isValid);
        }

        void clear() {
            all().forEach(model -> model.setValue(null));
        }
    }
}

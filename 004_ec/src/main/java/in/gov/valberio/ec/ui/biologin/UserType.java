/*
 * Four user role constants, with no fields or methods of their own.
 */
package in.gov.valberio.ec.ui.biologin;

public enum UserType {
    OPERATOR, RESIDENT, HOF, SUPERVISOR;
}

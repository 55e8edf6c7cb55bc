package in.gov.valberio.ec.service.enrollment.model;

/**
 * An operation on three arguments that returns nothing, like {@link java.util.function.BiConsumer}
 * for three.
 */
@FunctionalInterface
public interface TriConsumer<A, B, C> {

    void accept(A a, B b, C c);
}

/*
 * Predicate that keeps only present Optionals; any input that is not an Optional fails at the
 * cast.
 */
package app.tile.internal;

import java.util.Optional;
import java.util.function.Predicate;

public final class PresentPredicate implements Predicate {
    @Override // java.util.function.Predicate
    public final boolean test(Object optional) {
        return ((Optional) optional).isPresent();
    }
}

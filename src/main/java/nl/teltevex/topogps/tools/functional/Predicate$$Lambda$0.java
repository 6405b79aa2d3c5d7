package nl.teltevex.topogps.tools.functional;

/**
 * Complement of the wrapped predicate. Negating it again adds another wrapper rather than
 * unwrapping.
 */
final class Predicate$$Lambda$0 implements Predicate {
  private final Predicate predicate;

  Predicate$$Lambda$0(Predicate predicate) {
    this.predicate = predicate;
  }

  @Override
  public Predicate and(Predicate andPredicate) {
    return Predicate$$CC.and(this, andPredicate);
  }

  @Override
  public Predicate negate() {
    return Predicate$$CC.negate(this);
  }

  @Override
  public boolean test(Object t) {
    return Predicate$$CC.negateTest(this.predicate, t);
  }
}

package nl.teltevex.topogps.tools.functional;

/**
 * Conjunction tested in order. Calling and on it nests another wrapper, so chained predicates test
 * left to right.
 */
final class Predicate$$Lambda$1 implements Predicate {
  private final Predicate predicate;
  private final Predicate andPredicate;

  Predicate$$Lambda$1(Predicate predicate, Predicate predicate2) {
    this.predicate = predicate;
    this.andPredicate = predicate2;
  }

  @Override
  public Predicate and(Predicate otherPredicate) {
    return Predicate$$CC.and(this, otherPredicate);
  }

  @Override
  public Predicate negate() {
    return Predicate$$CC.negate(this);
  }

  @Override
  public boolean test(Object t) {
    return Predicate$$CC.andTest(this.predicate, this.andPredicate, t);
  }
}

package nl.teltevex.topogps.tools.functional;

import android.support.annotation.NonNull;

/**
 * Helpers behind and/negate. They return wrapper predicates that evaluate on every test call, not
 * stored results.
 */
public abstract class Predicate$$CC {
  static boolean negateTest(Predicate predicate, Object t) {
    return !predicate.test(t);
  }

  public static Predicate negate(Predicate predicate) {
    return new Predicate$$Lambda$0(predicate);
  }

  public static Predicate and(@NonNull Predicate predicate, Predicate andPredicate) {
    return new Predicate$$Lambda$1(predicate, andPredicate);
  }

  /**
   * && skips andPredicate when predicate fails.
   */
  static boolean andTest(@NonNull Predicate predicate, Predicate andPredicate, Object t) {
    return predicate.test(t) && andPredicate.test(t);
  }
}

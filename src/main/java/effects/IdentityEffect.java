package effects;

import app.effect.Filter;

/**
 * Passes its input on unchanged (the base filter's copying shader).
 */
public class IdentityEffect extends Filter {
}
